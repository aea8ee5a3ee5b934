package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.os.Bundle;

/**
 * interface for gift voucher steps implemented by the fragments
 *
 */
public interface GiftVoucherStep
{
	/**
	 * Implementations here always return null and hand the data to the host listener instead.
	 */
	Bundle submit(); // passes the entered data on to the parent

	/**
	 * Returns false after telling the user which input is wrong.
	 */
	boolean validate(); // checks the entered input

	void onClear(); // clears the step's state
}
