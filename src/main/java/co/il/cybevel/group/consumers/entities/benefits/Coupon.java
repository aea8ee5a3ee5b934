/*
 * Holds one coupon offer as parsed by Gson and parcelled between Android components, together with
 * the user's own coupon instance when one exists. Nullable Integer fields cross the Parcel as a
 * presence byte (0 for null, 1 followed by the int), strings go as they are, and the nested
 * UserCoupon goes through writeValue and readValue; the Parcel constructor must read back in the
 * exact writeToParcel order. The IOfferDescriptor methods derive display behaviour from the type
 * string and from whether userCoupon is set.
 */
package co.il.cybevel.group.consumers.entities.benefits;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import co.il.cybevel.group.consumers.R;

public class Coupon implements Parcelable, IOfferDescriptor {

	@Expose
	@SerializedName("id")
	private Integer id;

	@Expose
	@SerializedName("typeId")
	private Integer typeId;

	@Expose
	@SerializedName("type")
	private String type;

	@Expose
	@SerializedName("imageUrl")
	private String imageUrl;

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("description")
	private String description;

	@Expose
	@SerializedName("startDate")
	private String startDate;

	@Expose
	@SerializedName("endDate")
	private String endDate;

	@Expose
	@SerializedName("points")
	private Integer points;

	@Expose
	@SerializedName("actionDeepLink")
	private String deepLink;

	@Expose
	@SerializedName("actionDeepLinkTitle")
	private String deepLinkTitle;

	@Expose
	@SerializedName("expiredInXDays")
	private Integer expiredInXDays;

	@SerializedName("userCoupon")
	private UserCoupon userCoupon;

	@SerializedName("disclaimer")
	private String disclaimer;

	@SerializedName("disclaimerRedeemed")
	private String disclaimerRedeemed;


	protected Coupon(Parcel in) {
		// A 0 byte means the value was null; otherwise the int follows, e.g. bytes 1 then 42 give
		// id 42.
		id = in.readByte() == 0 ? null : in.readInt();
		typeId = in.readByte() == 0 ? null : in.readInt();
		type = in.readString();
		imageUrl = in.readString();
		title = in.readString();
		description = in.readString();
		startDate = in.readString();
		endDate = in.readString();
		points = in.readByte() == 0 ? null : in.readInt();
		deepLink = in.readString();
		deepLinkTitle = in.readString();
		expiredInXDays = in.readByte() == 0 ? null : in.readInt();
		// The class loader lets readValue find UserCoupon's CREATOR; a null written by writeValue
		// reads back as null.
		userCoupon = (UserCoupon) in.readValue(UserCoupon.class.getClassLoader());
		disclaimer = in.readString();
		disclaimerRedeemed = in.readString();
	}

	public String getDeepLink() {
		return this.deepLink;
	}

	public String getDeepLinkTitle() {
		return this.deepLinkTitle;
	}

	 public String getDescription() {
		return this.description;
	}

	public String getDisclaimer() {
		return this.disclaimer;
	}

	public String getDisclaimerRedeemed() {
		return this.disclaimerRedeemed;
	}

	public String getEndDate() {
		return this.endDate;
	}

	@Override
	public String getExpiredDate() {
		return this.endDate;
	}

	/**
	 * Unboxes expiredInXDays, so it throws NullPointerException when the JSON or Parcel left it
	 * null; the same holds for getId, getPoints and getTypeId.
	 */
	public int getExpiredInXDays() {
		return this.expiredInXDays;
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public String getImageUrl() {
		return this.imageUrl;
	}


	/**
	 * Only External and ExternalNonUnique coupons get lobby text: the description, a newline, then
	 * a status string that reads as waiting when a userCoupon is attached and as click-to-activate
	 * otherwise; every other type returns null. type must be non-null because equals is called on
	 * it.
	 */
	@Override
	public String getLobbyDescription(Context context) {
		if (type.equals(PersonalBenefitsTypes.EXTERNAL) || type.equals(PersonalBenefitsTypes.EXTERNAL_NON_UNIQUE)) {
			String stamp = context.getString(R.string.strauss_external_coupon_click_to_activate);
			if (userCoupon != null)
				stamp = context.getString(R.string.strauss_external_coupon_is_waiting);
			return this.description + "\n" + stamp;
		}
		return null;
	}

	 @Override
	public double getPoints() {
		return points;
	}

	@Override
	public String getStartDate() {
		return this.startDate;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	public String getType() {
		return this.type;
	}

	public int getTypeId() {
		return typeId;
	}

	public UserCoupon getUserCoupon() {
		return this.userCoupon;
	}

	public void setDeepLink(String deepLink) {
		this.deepLink = deepLink;
	}

	public void setDeepLinkTitle(String deepLinkTitle) {
		this.deepLinkTitle = deepLinkTitle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	 public void setDisclaimerRedeemed(String disclaimerRedeemed) {
		this.disclaimerRedeemed = disclaimerRedeemed;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setExpiredInXDays(Integer expiredInXDays) {
		this.expiredInXDays = expiredInXDays;
	}

	public void setId(Integer id) {
		this.id = id;
	}


	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public void setPoints(Integer points) {
		this.points = points;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public void setUserCoupon(UserCoupon userCoupon) {
		this.userCoupon = userCoupon;
	}

	/**
	 * True only when the type is not External and no userCoupon is attached, e.g. an
	 * ExternalNonUnique coupon with no userCoupon returns true, while any coupon with a userCoupon
	 * returns false; type must be non-null here too.
	 */
	@Override
	public boolean showExpiration() {
		return (!type.equals(PersonalBenefitsTypes.EXTERNAL) && userCoupon == null);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each nullable Integer writes a presence byte first so the reader knows whether an int
		// follows.
		if (id == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(id);
		}
		if (typeId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(typeId);
		}
		dest.writeString(type);
		dest.writeString(imageUrl);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(startDate);
		dest.writeString(endDate);
		if (points == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(points);
		}
		dest.writeString(deepLink);
		dest.writeString(deepLinkTitle);
		if (expiredInXDays == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(expiredInXDays);
		}
		// writeValue records a type tag with the object, which readValue in the Parcel constructor
		// uses to rebuild the UserCoupon.
		dest.writeValue(userCoupon);
		dest.writeString(disclaimer);
		dest.writeString(disclaimerRedeemed);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
		@Override
		public Coupon createFromParcel(Parcel in) {
			return new Coupon(in);
		}

		@Override
		public Coupon[] newArray(int size) {
			return new Coupon[size];
		}
	};
}
