/*
 * Holds one campaign offer, filled by Gson from the JSON keys named in each @SerializedName and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * read and write the same eleven fields in the same order, since Parcel data carries no field
 * names. As an IOfferDescriptor it feeds generic offer display: endDate doubles as the expiry
 * date, showExpiration always answers true and no lobby description is given.
 */
package co.il.cybevel.group.consumers.entities.benefits;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Campaign implements Parcelable, IOfferDescriptor {
	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("type")
	private String type;

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("description")
	private String description;

	@Expose
	@SerializedName("moreInfoLink")
	private String moreInfoLink;

	@Expose
	@SerializedName("imageUrl")
	private String imageUrl;

	@Expose
	@SerializedName("isFinished")
	private boolean isFinished;

	@Expose
	@SerializedName("startDate")
	private String startDate;

	@Expose
	@SerializedName("endDate")
	private String endDate;

	@Expose
	@SerializedName("points")
	private int points;

	@Expose
	@SerializedName("defaultPoints")
	private int defaultPoints;


	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
	 * at the same position in both.
	 */
	protected Campaign(Parcel in) {
		id = in.readInt();
		type = in.readString();
		title = in.readString();
		description = in.readString();
		moreInfoLink = in.readString();
		imageUrl = in.readString();
		// The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
		// as true.
		isFinished = in.readByte() != 0;
		startDate = in.readString();
		endDate = in.readString();
		points = in.readInt();
		defaultPoints = in.readInt();
	}


	public int getDefaultPoints() {
		return this.defaultPoints;
	}

	public String getDescription() {
		return this.description;
	}

	public String getEndDate() {
		return this.endDate;
	}

	/**
	 * Returns the same endDate as getEndDate, so a campaign's end date is what the offer interface
	 * reports as its expiry.
	 */
	@Override
	public String getExpiredDate() {
		return this.endDate;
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

	/**
	 * The int points widen to double to fit the interface, e.g. 150 returns 150.0.
	 */
	@Override
	public double getPoints() {
		return this.points;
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

	public boolean isIsFinished() {
		return this.isFinished;
	}

	public void setDefaultPoints(int defaultPoints) {
		this.defaultPoints = defaultPoints;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setId(int id) {
		this.id = id;
	}


	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public void setMoreInfoLink(String moreInfoLink) {
		this.moreInfoLink = moreInfoLink;
	}

	public void setPoints(int points) {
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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(type);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(moreInfoLink);
		dest.writeString(imageUrl);
		dest.writeByte((byte) (isFinished ? 1 : 0));
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeInt(points);
		dest.writeInt(defaultPoints);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this to rebuild Campaign objects and arrays from a Parcel; it must stay a
	 * public static field named CREATOR.
	 */
	public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
		@Override
		public Campaign createFromParcel(Parcel in) {
			return new Campaign(in);
		}

		@Override
		public Campaign[] newArray(int size) {
			return new Campaign[size];
		}
	};

	/**
	 * Campaigns supply no extra lobby text, so callers get null and must handle it.
	 */
	@Override
	public String getLobbyDescription(Context context) {
		return null;
	}

	@Override
	public boolean showExpiration() {
		return true;
	}
}
