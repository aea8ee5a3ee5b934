package co.il.cybevel.group.consumers.activities.gifts;

import co.il.cybevel.group.consumers.entities.gifts.Address;

/**
 * Receives the address the address form saved: a new one, or an edited one.
 */
public interface AddressSelectionListener {

    /**
     * Called for a newly added address.
     */
    void onAddressSelected(Address address);

    /**
     * Called instead when an existing address was changed.
     */
    void onAddressEdited(Address address);
}
