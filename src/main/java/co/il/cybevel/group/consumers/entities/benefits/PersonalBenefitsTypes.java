/*
 * String values for offer type fields; Coupon compares its type against EXTERNAL and
 * EXTERNAL_NON_UNIQUE with equals, so spelling and case must match the JSON exactly.
 */
package co.il.cybevel.group.consumers.entities.benefits;

public final class PersonalBenefitsTypes {

	public static String BENEFIT = "Benefit";
	public static String COUPON = "Coupon";
	public static String EXTERNAL = "External";
	public static String EXTERNAL_NON_UNIQUE = "ExternalNonUnique";
	public static String LOTTERY = "Lottery";
	public static String CAMPAIGN = "Campaign";

}
