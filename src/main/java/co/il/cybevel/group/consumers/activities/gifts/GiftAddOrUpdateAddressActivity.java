/*
 * Shows a gift address form and returns its result to the fragment that opened it. The form is
 * prefilled with a passed address or, when none is passed, with the session user's name and mobile
 * phone. The form reports back through the two listener methods, and each sends RESULT_OK with the
 * address and a new-or-not flag, then closes the screen.
 */
package co.il.cybevel.group.consumers.activities.gifts;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.entities.gifts.Address;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftAddressFormFragment;

public class GiftAddOrUpdateAddressActivity extends BaseActivity implements AddressSelectionListener {

    /**
     * Private key, written only by start and read in onCreate.
     */
    private static final String EXTRA_ADDRESS = "extra_address";
    /**
     * Result keys are public so the calling fragment can read the returned extras.
     */
    public static final String RESULT_ADDRESS = "result_address";
    public static final String RESULT_IS_NEW = "result_is_new";

    /**
     * The result arrives in the fragment's onActivityResult under requestCode; a null address
     * opens the screen in add mode.
     */
    public static void start(int requestCode, Fragment fragment, Address address){
        Intent intent = new Intent(fragment.getContext(), GiftAddOrUpdateAddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS, address);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The form hands a saved update of an existing address here; it is returned with
     * RESULT_IS_NEW false, so the lobby replaces it by id, and the screen closes.
     */
    @Override
    public void onAddressSelected(Address address) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_ADDRESS, address);
        intent.putExtra(RESULT_IS_NEW, false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The form hands a newly created address here; it is reported with RESULT_IS_NEW true, so the
     * lobby adds it.
     */
    @Override
    public void onAddressEdited(Address address) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_ADDRESS, address);
        intent.putExtra(RESULT_IS_NEW, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_gifts_redesign_address_activity);
        ButterKnife.bind(this);

        // Null when start was given no address, which selects the add branch below.
        Address address = getIntent().getParcelableExtra(EXTRA_ADDRESS);

        if (address != null) {
            updateToolbar(true, getString(R.string.strauss_gift_address_edit));
        } else {
            updateToolbar(true, getString(R.string.strauss_gift_address_add));
            
            //Set default user details
            UserInfo userInfo = userSession.getUserInfo();
            address = new Address();
            address.setFirstName(userInfo.getFirstName());
            address.setLastName(userInfo.getLastName());
            address.setMobilePhone(userInfo.getMobilePhone());
            // City and street ids are set to 0 explicitly; the user info supplies only name and
            // phone.
            address.setCityId(0);
            address.setStreetId(0);
        }

        // On recreation the fragment manager restores the existing form, so it is added only on
        // first creation; commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            GiftAddressFormFragment fragment = GiftAddressFormFragment.newInstance(address);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        }
    }

}
