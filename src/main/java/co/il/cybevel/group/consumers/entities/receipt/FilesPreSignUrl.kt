/*
 * Pairs a key with a pre-signed URL string, both read from JSON by Gson.
 */
package co.il.cybevel.group.consumers.entities.receipt

import com.google.gson.annotations.SerializedName

data class FilesPreSignUrl(
    @SerializedName("key") val key: String,
    @SerializedName("preSignUrl") val preSignUrl: String)
