/*
 * Holds one gift record that Gson builds from JSON using the @SerializedName keys, and carries it
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and CREATOR.createFromParcel reads them back in exactly that order. Any field added, removed or
 * reordered must therefore change in both places. Nullable Int and Boolean fields travel as a
 * presence flag followed by the value, while Strings and the string list use Parcel's own null
 * handling. The point getters and type checks work out derived values from the raw fields.
 */
package co.il.cybevel.group.consumers.entities.gifts

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

data class Gift(

        @Expose @SerializedName("id")                                   var id: Int,
        @Expose @SerializedName("name")                                 var name: String?,
        @Expose @SerializedName("descriptionTitle")                     var descriptionTitle: String?,
        @Expose @SerializedName("description")                          var description: String?,
        @Expose @SerializedName("descriptionTitle2")                    var descriptionTitle2: String?,
        @Expose @SerializedName("description2")                         var description2: String?,
        @Expose @SerializedName("descriptionTitle3")                    var descriptionTitle3: String?,
        @Expose @SerializedName("description3")                         var description3: String?,
        @Expose @SerializedName("points")                               var points: Int?,
        @Expose @SerializedName("deliveryPoints")                       var onlyDeliveryPoints: Int?,
        @Expose @SerializedName("contributionDeliveryPoints")           var onlyContributionPoints: Int?,
        @Expose @SerializedName("imageURL")                             var imageURL: String?,
        @Expose @SerializedName("bigImageURL")                          var bigImageURL: String?,
        @Expose @SerializedName("bigImageAlt")                          val bigImageAlt: String?,
        @Expose @SerializedName("items")                                var items: List<String>? = ArrayList(),
        @Expose @SerializedName("type")                                 var type: String?,
        @Expose @SerializedName("stockCount")                           var stockCount: Int?,
        @Expose @SerializedName("giftLimitedSupplyNote")                var giftLimitedSupplyNote: String?,
        @Expose @SerializedName("moreInfoLink")                         var moreInfoLink: String?,
        @Expose @SerializedName("moreInfoName")                         val moreInfoName: String?,
        @Expose @SerializedName("moreInfoDeepLink")                     var moreInfoDeepLink: String?,
        @Expose @SerializedName("categoriesIds")                        var categoriesIds: List<Int?>? = ArrayList(),
        @Expose @SerializedName("isNew")                                var isNew: Boolean?,
        @Expose @SerializedName("isFavorite")                           var favorite: Boolean,
        @Expose @SerializedName("participateCount")                     var participateCount: Int?,
        @Expose @SerializedName("giftPreOrderInfoDescription")          var giftPreOrderInfoDescription: String?,
        @Expose @SerializedName("giftPostOrderInfoDescription")         var giftPostOrderInfoDescription: String?,
        @Expose @SerializedName("isTargeted")                           var targeted: Boolean?,
        @Expose @SerializedName("expiredDate")                          var expiredDate: String?,
        @Expose @SerializedName("numberOfDaysForUserGiftExpiration")    var numberOfDaysForUserGiftExpiration: Int?

) : Parcelable {

    // Returns null when onlyContributionPoints is null, and otherwise adds it to points, so points
    // must be set whenever onlyContributionPoints is. For example, points 100 and
    // onlyContributionPoints 20 give 120.
    fun getContributionDeliveryPoints(): Int? = onlyContributionPoints?.plus(points!!)

    // Works the same way as getContributionDeliveryPoints but uses onlyDeliveryPoints. For
    // example, points 100 and onlyDeliveryPoints 30 give 130, and a null onlyDeliveryPoints gives
    // null.
    fun getDeliveryPoints(): Int? = onlyDeliveryPoints?.plus(points!!)

    // True when type equals any one of the three GiftTypes constants; a null type gives false.
    val isBuyMeVoucher: Boolean
        get() = type == GiftTypes.BUYME_VOUCHER || type == GiftTypes.TAPUZNET || type == GiftTypes.VIRTUAL_VOUCHER

    // True for either of the two GiftTypes constants; a null type gives false.
    val isPackage: Boolean
        get() = type == GiftTypes.PACKAGE || type == GiftTypes.VOUCHER


    // Returns 0 because the parcel holds no file descriptors.
    override fun describeContents(): Int = 0

    // Nullable values are preceded by a 0/1 flag telling whether a value follows.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The sequence of writes here is the wire format that createFromParcel consumes one value
        // at a time.
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(descriptionTitle)
        dest.writeString(description)
        dest.writeString(descriptionTitle2)
        dest.writeString(description2)
        dest.writeString(descriptionTitle3)
        dest.writeString(description3)

        // If points is 100 this writes 1 and then 100; if it is null it writes only 0, and the
        // reader then skips the second read.
        if (points == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(points!!)
        }

        if (onlyDeliveryPoints == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(onlyDeliveryPoints!!)
        }

        if (onlyContributionPoints == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(onlyContributionPoints!!)
        }

        dest.writeString(imageURL)
        dest.writeString(bigImageURL)
        dest.writeString(bigImageAlt)
        // A null list is written so that createStringArrayList gives back null rather than an
        // empty list.
        dest.writeStringList(items)
        dest.writeString(type)

        if (stockCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(stockCount!!)
        }

        dest.writeString(giftLimitedSupplyNote)
        dest.writeString(moreInfoLink)
        dest.writeString(moreInfoName)
        dest.writeString(moreInfoDeepLink)

        // The list is written as a flag, then its size, then a flag and value for each element.
        // For example, [3, null] becomes 1, 2, 1, 3, 0, and a null list becomes a single 0.
        if (categoriesIds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(categoriesIds!!.size)
            categoriesIds!!.forEach { value ->
                if (value == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(value)
                }
            }
        }

        if (isNew == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean is stored as 1 or 0 after its presence flag, and the reader treats any
            // nonzero value as true.
            dest.writeInt(if (isNew!!) 1 else 0)
        }

        // favorite is non-nullable, so it has no presence flag; exactly one int is written, and
        // the reader must read exactly one.
        dest.writeInt(if (favorite) 1 else 0)

        if (participateCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(participateCount!!)
        }

        dest.writeString(giftPreOrderInfoDescription)
        dest.writeString(giftPostOrderInfoDescription)

        // targeted uses the same flag-then-1/0 layout as isNew, so null, false and true stay
        // distinct: 0, then 1 0, then 1 1.
        if(targeted == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (targeted!!) 1 else 0)
        }

        dest.writeString(expiredDate)

        if (numberOfDaysForUserGiftExpiration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(numberOfDaysForUserGiftExpiration!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Gift> = object : Parcelable.Creator<Gift> {
            // Kotlin evaluates named arguments in the order they are written, so each read pulls
            // the next value in writeToParcel's order. For flagged fields the flag is read first,
            // and the value read happens only when the flag is nonzero. categoriesIds reads a
            // count and then one flagged element per entry into a list presized to that count.
            override fun createFromParcel(`in`: Parcel): Gift = Gift(
                    id = `in`.readInt(),
                    name = `in`.readString(),
                    descriptionTitle = `in`.readString(),
                    description = `in`.readString(),
                    descriptionTitle2 = `in`.readString(),
                    description2 = `in`.readString(),
                    descriptionTitle3 = `in`.readString(),
                    description3 = `in`.readString(),
                    points = if (`in`.readInt() == 0) null else `in`.readInt(),
                    onlyDeliveryPoints = if (`in`.readInt() == 0) null else `in`.readInt(),
                    onlyContributionPoints = if (`in`.readInt() == 0) null else `in`.readInt(),
                    imageURL = `in`.readString(),
                    bigImageURL = `in`.readString(),
                    bigImageAlt = `in`.readString(),
                    items = `in`.createStringArrayList(),
                    type = `in`.readString(),
                    stockCount = if (`in`.readInt() == 0) null else `in`.readInt(),
                    giftLimitedSupplyNote = `in`.readString(),
                    moreInfoLink = `in`.readString(),
                    moreInfoName = `in`.readString(),
                    moreInfoDeepLink = `in`.readString(),
                    categoriesIds = if (`in`.readInt() == 0) null else { val count = `in`.readInt(); val list = ArrayList<Int?>(count); for (i in 0 until count) { list.add(if (`in`.readInt() == 0) null else `in`.readInt()) }; list },
                    isNew = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    favorite = `in`.readInt() != 0,
                    participateCount = if (`in`.readInt() == 0) null else `in`.readInt(),
                    giftPreOrderInfoDescription = `in`.readString(),
                    giftPostOrderInfoDescription = `in`.readString(),
                    targeted = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    expiredDate = `in`.readString(),
                    numberOfDaysForUserGiftExpiration = if (`in`.readInt() == 0) null else `in`.readInt()
            )

            // Allocates the typed array that Parcel fills when it reads an array of Gift.
            override fun newArray(size: Int): Array<Gift?> = arrayOfNulls(size)
        }
    }

}
