/*
 * Holds a user's own instance of a coupon, with its code, dates, points and a code image, parsed
 * by Gson and nested inside Coupon both in JSON and in Parcels. Seven Integer fields may be null,
 * so each crosses the Parcel as a presence byte (0 for null, 1 followed by the int), while the
 * five strings are written directly. The Parcel constructor and writeToParcel share one fixed
 * field order, and any new field must be added at the same position in both.
 */
package co.il.cybevel.group.consumers.entities.benefits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCoupon implements Parcelable {

	@Expose
	@SerializedName("id")
	private Integer id;

	@Expose
	@SerializedName("couponId")
	private Integer couponId;

	@Expose
	@SerializedName("userId")
	private Integer userId;

	@Expose
	@SerializedName("inviterUserId")
	private Integer inviterUserId;

	@Expose
	@SerializedName("code")
	private String code;

	@Expose
	@SerializedName("applySourceType")
	private Integer applySourceType;

	@Expose
	@SerializedName("dateCreated")
	private String dateCreated;

	@Expose
	@SerializedName("dateUsed")
	private String dateUsed;

	@Expose
	@SerializedName("expiryDate")
	private String expiryDate;

	@Expose
	@SerializedName("rewardingPoints")
	private Integer rewardingPoints;

	@Expose
	@SerializedName("inviterRewardingPoints")
	private Integer inviterRewardingPoints;

	/**
	 * Bound to the JSON key codeBase64Image, so the Java name differs from the wire name; the
	 * value is kept as the received string.
	 */
	@Expose
	@SerializedName("codeBase64Image")
	private String couponCodeImage;


	/**
	 * A 0 byte leaves the field null; a 1 byte is followed by the int, e.g. 1 then 7 sets couponId
	 * to 7. The order id, couponId, userId, inviterUserId, code, applySourceType and so on must
	 * match writeToParcel.
	 */
	protected UserCoupon(Parcel in) {
		id = in.readByte() == 0 ? null : in.readInt();
		couponId = in.readByte() == 0 ? null : in.readInt();
		userId = in.readByte() == 0 ? null : in.readInt();
		inviterUserId = in.readByte() == 0 ? null : in.readInt();
		code = in.readString();
		applySourceType = in.readByte() == 0 ? null : in.readInt();
		dateCreated = in.readString();
		dateUsed = in.readString();
		expiryDate = in.readString();
		rewardingPoints = in.readByte() == 0 ? null : in.readInt();
		inviterRewardingPoints = in.readByte() == 0 ? null : in.readInt();
		couponCodeImage = in.readString();
	}

	public Integer getApplySourceType() {
		return this.applySourceType;
	}

	public String getCode() {
		return this.code;
	}

	public String getCouponCodeImage() {
		return couponCodeImage;
	}


	public Integer getCouponId() {
		return this.couponId;
	}

	public String getDateCreated() {
		return this.dateCreated;
	}

	public String getDateUsed() {
		return this.dateUsed;
	}

	public String getExpiryDate() {
		return this.expiryDate;
	}

	public Integer getId() {
		return this.id;
	}

	public Integer getInviterRewardingPoints() {
		return this.inviterRewardingPoints;
	}

	/**
	 * Returns the Integer typed as Object, so callers need a cast or toString to use it, and get
	 * null when it is unset.
	 */
	public Object getInviterUserId() {
		return this.inviterUserId;
	}

	public Integer getRewardingPoints() {
		return this.rewardingPoints;
	}

	public Integer getUserId() {
		return this.userId;
	}

	public void setApplySourceType(Integer applySourceType) {
		this.applySourceType = applySourceType;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCouponCodeImage(String couponCodeImage) {
		this.couponCodeImage = couponCodeImage;
	}

	public void setCouponId(Integer couponId) {
		this.couponId = couponId;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setDateUsed(String dateUsed) {
		this.dateUsed = dateUsed;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setInviterRewardingPoints(Integer inviterRewardingPoints) {
		this.inviterRewardingPoints = inviterRewardingPoints;
	}

	public void setInviterUserId(Integer inviterUserId) {
		this.inviterUserId = inviterUserId;
	}

	public void setRewardingPoints(Integer rewardingPoints) {
		this.rewardingPoints = rewardingPoints;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes 0 alone for a null id, or 1 followed by the value, matching the reader's check.
		if (id == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(id);
		}
		if (couponId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(couponId);
		}
		if (userId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(userId);
		}
		if (inviterUserId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(inviterUserId);
		}
		// Strings need no presence byte because Parcel.writeString carries null itself.
		dest.writeString(code);
		if (applySourceType == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(applySourceType);
		}
		dest.writeString(dateCreated);
		dest.writeString(dateUsed);
		dest.writeString(expiryDate);
		if (rewardingPoints == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(rewardingPoints);
		}
		if (inviterRewardingPoints == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(inviterRewardingPoints);
		}
		// The code image string goes last, so it is also read last in the Parcel constructor.
		dest.writeString(couponCodeImage);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Used by Android and by Coupon's readValue to rebuild UserCoupon objects from a Parcel.
	 */
	public static final Creator<UserCoupon> CREATOR = new Creator<UserCoupon>() {
		@Override
		public UserCoupon createFromParcel(Parcel in) {
			return new UserCoupon(in);
		}

		@Override
		public UserCoupon[] newArray(int size) {
			return new UserCoupon[size];
		}
	};
}
