package co.il.cybevel.group.consumers.activities.gifts;

import co.il.cybevel.group.consumers.entities.gifts.Address;
import co.il.cybevel.group.consumers.entities.gifts.BlessCardOptions;
import co.il.cybevel.group.consumers.entities.gifts.BoxitSearchResult;
import co.il.cybevel.group.consumers.entities.gifts.Orginization;

/**
 * The gift order screen as the steps of the order (send options, card, address, organization,
 * pick-up point) drive it.
 */
public interface GiftOrderView {

    /**
     * Boxed Integers may arrive null, so implementations must check before unboxing.
     */
    void updatePoints(Integer points, Integer deliveryPoints);

    void showBlessCardOptions(BlessCardOptions blessCardOptions);

    void confirmBlessCardAddress(BlessCardOptions blessCardOptions, Address selectedAddress);

    void showOrganization(Orginization org);

    void showBoxitResult(BoxitSearchResult result);

    void showBoxitPreview(BoxitSearchResult boxitSearchResult);

    /**
     * Five strings in a fixed order: swapping two of them still compiles.
     */
    void submitOrderDetails(String senderName, String receiverName, String userPhoneNumber, String receiverEmail, String cardMessage);

    /**
     * Takes the same phone number and email that submitOrderDetails receives.
     */
    void showError(String userPhoneNumber, String receiverEmail);

    void setSubmitEnabled(boolean isEnabled);

    void setRefreshing(boolean refresh);

    void showProgress();

    void hideProgress();

    void showEmptyState();

    void clearForm();

    void clearSelection();

    void navigateBack();
}
