/*
 * Holds a PDF's MD5, name, byte size and created/modified date strings, and flattens them into an
 * Android Parcel so the object can pass between components. A Parcel stores values without names,
 * so writeToParcel and CREATOR.createFromParcel must handle the same five fields in the same
 * order.
 */
package co.il.cybevel.group.consumers.entities.receipt

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

data class PdfDocumentInfo(
    val docFileMD5        : String,
    val docFileName       : String,
    val docFileSize       : Long,
    val docFileDateCreated: String?,
    val docFileDateModified: String
) : Parcelable {
    override fun describeContents(): Int { return 0 }

    /**
     * Only the created date may be null; writeString accepts null, and the reader keeps that value
     * nullable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.docFileMD5)
        parcel.writeString(this.docFileName)
        parcel.writeLong(this.docFileSize)
        parcel.writeString(this.docFileDateCreated)
        parcel.writeString(this.docFileDateModified)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PdfDocumentInfo> = object : Parcelable.Creator<PdfDocumentInfo> {
            override fun createFromParcel(parcel: Parcel): PdfDocumentInfo {
                // Reads the fields back in write order; each !! throws if a non-null field comes
                // back null.
                return PdfDocumentInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PdfDocumentInfo?> { return arrayOfNulls(size) }
        }
    }
}
