/*
 * Pairs a campaign id with a barcode string, serialised by Gson under campaignId and barcode and
 * parcelled as an int followed by a string. The public no-arg constructor lets callers build an
 * empty item and fill it through the setters.
 */
package co.il.cybevel.group.consumers.entities.benefits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignParticipateItem implements Parcelable {
	@Expose
	@SerializedName("campaignId")
	private int campaignId;

	@Expose
	@SerializedName("barcode")
	private String barcode;


	public CampaignParticipateItem() {
	}

	public String getBarcode() {
		return this.barcode;
	}


	public int getCampaignId() {
		return this.campaignId;
	}


	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(campaignId);
		dest.writeString(barcode);
	}

	/**
	 * Reads the int then the string, matching the order writeToParcel uses; swapping them would
	 * misread the Parcel.
	 */
	protected CampaignParticipateItem(Parcel in) {
		campaignId = in.readInt();
		barcode = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CampaignParticipateItem> CREATOR = new Creator<CampaignParticipateItem>() {
		@Override
		public CampaignParticipateItem createFromParcel(Parcel in) {
			return new CampaignParticipateItem(in);
		}

		@Override
		public CampaignParticipateItem[] newArray(int size) {
			return new CampaignParticipateItem[size];
		}
	};
}
