/*
 * Holds one key and pre-signed URL pair under ocrPreSignUrl, plus a list of further pairs, all
 * read from JSON by Gson.
 */
package co.il.cybevel.group.consumers.entities.receipt

import com.google.gson.annotations.SerializedName

data class UploadPreSignedUrls(
    @SerializedName("ocrPreSignUrl")    val ocrPreSignUrl   : FilesPreSignUrl,
    @SerializedName("filesPreSignUrls") val filesPreSignUrls: List<FilesPreSignUrl>)
