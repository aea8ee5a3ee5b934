/*
 * Common read-only view of an offer implemented by Campaign, Coupon and PersonalBenefit; getPoints
 * returns a double, and getStartDate or getLobbyDescription may return null.
 */
package co.il.cybevel.group.consumers.entities.benefits;

import android.content.Context;

public interface IOfferDescriptor {

	public int getId();
	public String getImageUrl();
	public double getPoints();
	public String getTitle();
	public String getStartDate();
	public String getExpiredDate();
	public boolean showExpiration();
	public String getLobbyDescription(Context context);
}
