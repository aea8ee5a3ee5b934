/*
 * Holds one personal benefit offer, parsed by Gson and parcelled as nine fields in a fixed order
 * that the Parcel constructor and writeToParcel must share. It maps onto IOfferDescriptor with
 * name as the title, expiredDate as the expiry, no start date and no lobby text, and
 * showExpiration always answers true.
 */
package co.il.cybevel.group.consumers.entities.benefits;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalBenefit implements Parcelable, IOfferDescriptor {
	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("description")
	private String description;

	@Expose
	@SerializedName("imageUrl")
	private String imageUrl;

	@Expose
	@SerializedName("moreInfoLink")
	private String moreInfoLink;

	@Expose
	@SerializedName("points")
	private int points;

	@Expose
	@SerializedName("expiredDate")
	private String expiredDate;

	@Expose
	@SerializedName("actionDeepLinkTitle")
	private String actionDeepLinkTitle;

	@Expose
	@SerializedName("actionDeepLink")
	private String actionDeepLink;


	/**
	 * Reads in the exact order writeToParcel writes: id, name, description, imageUrl,
	 * moreInfoLink, points, expiredDate, then the deep link title before the deep link.
	 */
	protected PersonalBenefit(Parcel in) {
		id = in.readInt();
		name = in.readString();
		description = in.readString();
		imageUrl = in.readString();
		moreInfoLink = in.readString();
		points = in.readInt();
		expiredDate = in.readString();
		actionDeepLinkTitle = in.readString();
		actionDeepLink = in.readString();}

	public String getActionDeepLink() {
		return this.actionDeepLink;
	}

	public String getActionDeepLinkTitle() {
		return this.actionDeepLinkTitle;
	}

	public String getDescription() {
		return this.description;
	}

	@Override
	public String getExpiredDate() {
		return this.expiredDate;
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public String getImageUrl() {
		return this.imageUrl;
	}

	public String getMoreInfoLink() {
		return this.moreInfoLink;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * The int points widen to double for the interface, e.g. 75 becomes 75.0.
	 */
	@Override
	public double getPoints() {
		return this.points;
	}

	/**
	 * Delegates to getName, so the JSON name key supplies the title reported for this offer.
	 */
	@Override
	public String getTitle() {
		return getName();
	}

	public void setActionDeepLink(String actionDeepLink) {
		this.actionDeepLink = actionDeepLink;
	}

	public void setActionDeepLinkTitle(String actionDeepLinkTitle) {
		this.actionDeepLinkTitle = actionDeepLinkTitle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public void setId(int id) {
		this.id = id;
	}


	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMoreInfoLink(String moreInfoLink) {
		this.moreInfoLink = moreInfoLink;
	}


	public void setName(String name) {
		this.name = name;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(imageUrl);
		dest.writeString(moreInfoLink);
		dest.writeInt(points);
		dest.writeString(expiredDate);
		// The title is written before the link, mirroring the read order in the Parcel
		// constructor.
		dest.writeString(actionDeepLinkTitle);
		dest.writeString(actionDeepLink);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android rebuilds PersonalBenefit objects and arrays through this public static CREATOR
	 * field.
	 */
	public static final Creator<PersonalBenefit> CREATOR = new Creator<PersonalBenefit>() {
		@Override
		public PersonalBenefit createFromParcel(Parcel in) {
			return new PersonalBenefit(in);
		}

		@Override
		public PersonalBenefit[] newArray(int size) {
			return new PersonalBenefit[size];
		}
	};

	@Override
	public String getLobbyDescription(Context context) {
		// no extra info
		return null;
	}

	/**
	 * This type has no start date; callers reading start dates through IOfferDescriptor receive
	 * null.
	 */
	@Override
	public String getStartDate() {
		return null;
	}

	@Override
	public boolean showExpiration() {
		return true;
	}
}
