/*
 * Holds one HTTP response's status code, body, message, timing and headers, and moves it across
 * Android Parcels. writeToParcel writes the fields in a fixed order and CREATOR reads them back in
 * that same order, so the two must always change together. Headers travel as a count followed by
 * key and list pairs. Builder collects values through chained setters, and build() substitutes an
 * empty map for unset headers; error() uses the builder to make a response with zero duration.
 */
package com.salesforce.marketingcloud.http

import android.os.Parcel
import android.os.Parcelable
import core.model.annotation.DataModel

/**
 * Data model for an HTTP response.
 */
@DataModel
class Response internal constructor(
    val code: Int,
    val body: String?,
    val message: String?,
    val startTimeMillis: Long,
    val endTimeMillis: Long,
    val headers: Map<String, List<String>>
) : Parcelable {


    /**
     * True only for codes 200 through 299 inclusive; for example 204 passes, while 199, 300 and
     * the builder's default of 0 do not.
     */
    val isSuccessful: Boolean
        get() = code in 200..299

    /**
     * Milliseconds from start to end; this is negative if the end time precedes the start time,
     * and 0 for responses made by error().
     */
    fun getDuration(): Long = endTimeMillis - startTimeMillis

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel exactly: code, body, message, start, end, header
     * count, then each key followed by its value list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(body)
        dest.writeString(message)
        dest.writeLong(startTimeMillis)
        dest.writeLong(endTimeMillis)
        // The count tells the reader how many key and list pairs follow; for example, two headers
        // write 2 and then two pairs.
        dest.writeInt(headers.size)
        headers.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeStringList(value)
        }
    }

    /**
     * Builder for [Response]s
     */
    class Builder {
        /**
         * Unset fields keep these defaults, so a response built without setCode has code 0 and is
         * not successful.
         */
        private var code: Int = 0
        private var startTimeMillis: Long = 0
        private var endTimeMillis: Long = 0
        private var body: String? = null
        private var message: String? = null
        /**
         * Stays null until setHeaders is called; build() turns null into an empty map.
         */
        private var headers: Map<String, List<String>>? = null

        fun setCode(code: Int) = apply { this.code = code }
        fun setStartTimeMillis(startTimeMillis: Long) = apply { this.startTimeMillis = startTimeMillis }
        fun setEndTimeMillis(endTimeMillis: Long) = apply { this.endTimeMillis = endTimeMillis }
        fun setBody(body: String) = apply { this.body = body }
        fun setMessage(message: String) = apply { this.message = message }
        fun setHeaders(headers: Map<String, List<String>>) = apply { this.headers = headers }
        /**
         * Each call creates a new Response from the current fields, so the builder can be reused
         * and still holds earlier setter values.
         */
        fun build(): Response = Response(
            code = code,
            message = message,
            body = body,
            startTimeMillis = startTimeMillis,
            endTimeMillis = endTimeMillis,
            headers = headers.orEmpty()
        )
    }

    internal companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Response> = object : Parcelable.Creator<Response> {
            // Keys and values are stored as read, including nulls
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Response {
                // Named arguments are evaluated in the order written here, which mirrors the write
                // order in writeToParcel.
                return Response(
                    code = source.readInt(),
                    body = source.readString(),
                    message = source.readString(),
                    startTimeMillis = source.readLong(),
                    endTimeMillis = source.readLong(),
                    headers = mutableMapOf<String?, List<String>?>().apply {
                        // Reads the header count first and then that many pairs; a count of 0
                        // yields an empty map.
                        repeat(source.readInt()) {
                            // A repeated key replaces the list stored for it earlier.
                            put(source.readString(), source.createStringArrayList())
                        }
                    } as Map<String, List<String>>

                )
            }

            override fun newArray(size: Int): Array<Response?> = arrayOfNulls(size)
        }

        fun newBuilder(): Builder {
            return Builder()
        }


        @JvmStatic
        fun error(message: String, code: Int): Response {
            val now = System.currentTimeMillis()
            return newBuilder()
                .setCode(code)
                .setMessage(message)
                .setStartTimeMillis(now)
                .setEndTimeMillis(now)
                .build()
        }
    }
}
