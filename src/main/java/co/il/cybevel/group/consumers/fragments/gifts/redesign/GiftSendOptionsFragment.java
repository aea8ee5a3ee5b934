/*
 * Shows the ways a chosen gift can be sent and tracks which one the user picks, as one step of a
 * gift order whose host activity implements GiftOrderView. The gift and its order metadata arrive
 * as fragment arguments. The view is inflated once and gets one row per order type: plain rows for
 * vouchers, and richer rows for packages, where the general and pickup types share one row holding
 * a pickup choice (index 0) and a delivery choice (index 1). Every row click goes through one
 * shared listener, which leaves only the clicked row checked. It then compares the relevant points
 * against the family balance and either passes them to the host or slides in a warning that
 * disables Continue. Continue runs validate and then submit, which calls the host method for the
 * chosen type and returns the type key in a Bundle.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.GiftOrderView;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.components.SecondaryGiftOption;
import co.il.cybevel.group.consumers.entities.KeyValuePair;
import co.il.cybevel.group.consumers.entities.gifts.Gift;
import co.il.cybevel.group.consumers.entities.gifts.GiftTypes;
import co.il.cybevel.group.consumers.entities.gifts.OrderMetaData;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftSendOptionsFragment extends BaseFragment implements GiftVoucherStep
{
    /**
     * Class.toString() puts "class " in front of the name, so the tag is "class " followed by the
     * fully qualified class name.
     */
    public static final String TAG = GiftSendOptionsFragment.class.toString();

    /**
     * Keys under which newInstance stores the arguments; onCreate must read them back with the
     * same keys.
     */
    private static String ARG_GIFT = "gift_args";
    private static String ARG_GIFT_METADATA = "gift_metadata_args";
    private static String ARG_GIFT_ID = "gift_id_args";
    /**
     * Key under which submit returns the chosen order type key to the host.
     */
    private static final String DELIVERY_TYPE_PARAM = "delivery_type_param";

    /**
     * Kept across onCreateView calls, so a second call reuses the inflated hierarchy, its rows and
     * the current selection instead of building them again.
     */
    private View rootView;

    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;

    @BindView(R.id.optionsContainer)
    LinearLayout optionsContainer;

    @BindView(R.id.whereToSendTitle)
    TextView whereToSendTitle;

    @BindView(R.id.warnButton)
    Button warnButton;

    @BindView(R.id.warnButton2)
    Button warnButton2;

    @BindView(R.id.emojiImage)
    ImageView emojiImage;

    @BindView(R.id.warnTitleText)
    TextView warnTitleText;

    @BindView(R.id.warnContainer)
    ViewGroup warnContainer;

    @BindView(R.id.btnContinue)
    Button btnContinue;

    /**
     * Positions of the pickup and delivery choices in secondaryOptions; selectOption compares its
     * argument with these, and the checked handlers pass 0 and 1 directly.
     */
    private static final int OPTION_LOCATION_PICKUP = 0;
    private static final int OPTION_LOCATION_DELIVERY = 1;
    private static final int OPTION_LOCATION_OTHER = 2;

    private Gift gift;
    private OrderMetaData orderMetaData;
    /**
     * Main-row check boxes in the order they were added, rebuilt on each populateOptions; the
     * click listener walks this list to uncheck every row before checking the clicked one.
     */
    private ArrayList<CheckBox> checkBoxes;

    private GiftOrderView giftOrderView;

    /**
     * Secondary area of the shared general/pickup row; becoming non-null on the first general or
     * pickup type is what stops a second such type from adding another row.
     */
    private LinearLayout advancedSelections;
    /**
     * Pickup choice at index 0 and delivery choice at index 1, both taken from the shared row;
     * stays null for vouchers and for packages with no general or pickup type.
     */
    private ArrayList<SecondaryGiftOption> secondaryOptions;

    /**
     * The clicked row or its check box, whichever took the click; both carry the same KeyValuePair
     * tag, which submit reads. It stays null until something is selected, and validate checks for
     * that.
     */
    View selectedView;

    /**
     * Stores the gift and metadata as Parcelable arguments so onCreate can read them back,
     * including after the system recreates the fragment.
     */
    public static GiftSendOptionsFragment newInstance(Gift gift, OrderMetaData orderMetaData)
    {
        Bundle args = new Bundle();
        args.putParcelable(ARG_GIFT, gift);
        args.putParcelable(ARG_GIFT_METADATA, orderMetaData);

        GiftSendOptionsFragment fragment = new GiftSendOptionsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The host must implement GiftOrderView; any other host makes this cast throw
        // ClassCastException on attach.
        giftOrderView = (GiftOrderView)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Expects the arguments that newInstance sets; a fragment built without them has null
        // arguments and fails here.
        gift = getArguments().getParcelable(ARG_GIFT);
        orderMetaData = getArguments().getParcelable(ARG_GIFT_METADATA);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Rows are built only on the first call, so populateOptions never runs twice on one
        // hierarchy and no duplicate rows appear.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.strauss_gifts_send_options_layout, container, false);
            ButterKnife.bind(this, rootView);

            setupListeners();
            populateOptions();
        }

        return rootView;
    }

    @SuppressLint("SetTextI18n")
    private synchronized void populateOptions()
    {
        // With either Parcelable missing, no rows are built and the loading spinner stays visible,
        // because this return skips the line that hides it.
        if ((orderMetaData == null) || (gift == null))
        {
            return;
        }

        checkBoxes = new ArrayList<>();

        // Vouchers get plain rows and packages get the richer layout. A gift that is neither gets
        // no rows but still goes through the points checks below.
        if (gift.isBuyMeVoucher())
        {
            populateSimpleOptions();
        }
        else if (gift.isPackage())
        {
            populateAdvancedOptions();
        }

        // Balance gate before any default selection. For example, a 300-point gift against 250
        // family points disables Continue, marks the host as refreshing and leaves nothing
        // selected. The order-limit check runs only when the points suffice.
        int balatxPoints = userStore.getUserInfo().getFamilyPoints();
        if (gift.getPoints() > balatxPoints)
        {
            btnContinue.setEnabled(false);
            giftOrderView.setRefreshing(true);
        }
        else if ((orderMetaData.getGiftOrderLimit() != null) && (orderMetaData.getGiftOrderLimit().isAllowed() == false))
        {
            btnContinue.setEnabled(false);
            giftOrderView.setRefreshing(true);
            // The limit message gets a single button that finishes the activity, with no second
            // button and the smiley emoji.
            showWarningWithActions(orderMetaData.getGiftOrderLimit().getMessage(),
                              getString(R.string.strauss_gift_popup_product_request_from_ok_thanks),
                              view -> closeScreen(view),
                              null,  null,
                              R.drawable.app_helpn_smiley_yellow);
        }
        else
        {
            selectDefaultOption();
        }

        // Hidden on every path that reaches here, including the two that disable Continue.
        loadingProgress.setVisibility(View.GONE);
    }

    private void closeScreen(View view)
    {
        // Ends the whole host activity, not just this step; the view parameter only lets the
        // method fit a click listener.
        getActivity().finish();
    }

    /**
     * Checks the first row keyed general or pickup and records its check box as selectedView. The
     * check box carries the same tag as its row, so submit works either way. In voucher mode
     * secondaryOptions is null, so only the check box is set.
     */
    private void selectDefaultOption()
    {
        // Any exception inside the loop is swallowed, which leaves whatever was applied before it
        // in place and shows nothing to the user.
        try
        {
            for (CheckBox checkBox : checkBoxes)
            {
                KeyValuePair tagKeyValuePair = (KeyValuePair) checkBox.getTag();

                if (tagKeyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeGeneral)) ||
                        tagKeyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypePickup)))
                {
                    checkBox.setChecked(true);
                    selectedView = checkBox;

                    // Leaves an existing secondary pick untouched. Otherwise pickup is chosen when
                    // visible, because index 0 is tested first, and delivery is the fallback.
                    if (!hasSelectedSecondaryOption() && (secondaryOptions != null))
                    {
                        if (secondaryOptions.get(0).getVisibility() == View.VISIBLE)
                        {
                            secondaryOptions.get(0).setCheckBoxSelected(true);
                        }
                        else
                        {
                            secondaryOptions.get(1).setCheckBoxSelected(true);
                        }
                    }

                    break;
                }
            }
        }
        catch (Exception ignored) {}
    }

    /**
     * Runs for every main row and its check box. It resets all rows and checks the clicked one,
     * then works out the points for the chosen type. Continue is enabled first, so any warning
     * shown later in the same click disables it again.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            btnContinue.setEnabled(true);
            giftOrderView.setRefreshing(false);

            selectedView = null;

            for (CheckBox checkBox : checkBoxes)
            {
                // Unchecks every row, including the clicked one, so only the box checked below
                // stays on.
                checkBox.setChecked(false);
                checkBox.setFocusable(false);
            }

            selectedView = view;

            // View.findViewById also matches the view itself, so this finds the box whether the
            // click landed on the row or on the box directly.
            CheckBox checkBox = view.findViewById(R.id.setDefaultchkbox);

            checkBox.setChecked(true);
            checkBox.setFocusable(true);

            String key = ((KeyValuePair)selectedView.getTag()).getKey();
            // The family balance that every warning below is compared against.
            int balatxPoints = userStore.getUserInfo().getFamilyPoints();

            if (gift.isPackage())
            {
                // On the shared row, one secondary choice must be checked: pickup if visible,
                // otherwise delivery. secondaryOptions is read without a null check here; in
                // package mode a row with these keys exists only after that list has been built.
                if (key.equals(Integer.toString(OrderMetaData.GiftOrderTypeGeneral)) || key.equals(Integer.toString(OrderMetaData.GiftOrderTypePickup)))
                {
                    if (!hasSelectedSecondaryOption())
                    {
                        if (secondaryOptions.get(0).getVisibility() == View.VISIBLE)
                        {
                            secondaryOptions.get(0).setCheckBoxSelected(true);
                        }
                        else
                        {
                            secondaryOptions.get(1).setCheckBoxSelected(true);
                        }
                    }
                }
                else
                {
                    // Any other type clears both secondary choices and restores the plain next
                    // text, which selectOption may have switched to the next-and-submit text.
                    if (secondaryOptions != null)
                    {
                        for (SecondaryGiftOption option : secondaryOptions)
                        {
                            option.setCheckBoxSelected(false);
                        }
                    }

                    btnContinue.setText(R.string.app_gift_next);
                }

                if (key.equals(Integer.toString(OrderMetaData.GiftOrderTypeAmuta)))
                {
                    // Warns only when contribution delivery points are set and exceed the balance;
                    // for example, 500 against 400 warns. The host gets -1 and the
                    // contribution-only points either way.
                    if (gift.getContributionDeliveryPoints() != null && gift.getContributionDeliveryPoints() > balatxPoints)
                    {
                        showWarning(getString(R.string.strauss_gift_insufficient_points));
                    }
                    giftOrderView.updatePoints(-1, gift.getOnlyContributionPoints());
                }
                else if (key.equals(Integer.toString(OrderMetaData.GiftOrderTypePickup)) ||
                    key.equals(Integer.toString(OrderMetaData.GiftOrderTypeGift)) ||
                    key.equals(Integer.toString(OrderMetaData.GiftOrderTypeGeneral)))
                {
                    // Delivery choice checked. For example, delivery 500 against a balance of 400
                    // warns: if the base points of 300 fit the balance, the
                    // pickup-not-with-delivery message is used, otherwise the insufficient-points
                    // one. The host gets the delivery total and the delivery-only part.
                    if (secondaryOptions != null && secondaryOptions.get(1).isDefaultChecked())
                    {
                        if (gift.getDeliveryPoints() != null && gift.getDeliveryPoints() > balatxPoints)
                        {
                            if (gift.getPoints() != null && gift.getPoints() <= balatxPoints)
                            {
                                showWarning(getString(R.string.strauss_gift_pickup_not_with_delivery));
                            }
                            else
                            {
                                showWarning(getString(R.string.strauss_gift_insufficient_points));
                            }
                        }

                        giftOrderView.updatePoints(gift.getDeliveryPoints(), gift.getOnlyDeliveryPoints());
                    }
                    else if (secondaryOptions != null && secondaryOptions.get(0).isDefaultChecked())
                    {
                        // Pickup choice checked: only the base points are compared, and the host
                        // gets them with no delivery-only part.
                        if (gift.getPoints() > balatxPoints)
                        {
                            showWarning(getString(R.string.strauss_gift_insufficient_points));
                        }

                        giftOrderView.updatePoints(gift.getPoints(), null);
                    }
                    else
                    {
                        // Neither secondary choice is checked, which is the case for the gift type
                        // because its row clears them. The test matches the delivery one but uses
                        // the friend variant of the message.
                        if (gift.getDeliveryPoints() != null && gift.getDeliveryPoints() > balatxPoints)
                        {
                            if (gift.getPoints() != null && gift.getPoints() <= balatxPoints)
                            {
                                showWarning(getString(R.string.strauss_gift_pickup_not_with_delivery_friend));
                            }
                            else
                            {
                                showWarning(getString(R.string.strauss_gift_insufficient_points));
                            }
                        }

                        giftOrderView.updatePoints(gift.getDeliveryPoints(), gift.getOnlyDeliveryPoints());
                    }
                }
            }
            else
            {
                // Plain voucher rows only compare the base points and push nothing to the host.
                if (gift.getPoints() > balatxPoints)
                {
                    showWarning(getString(R.string.strauss_gift_insufficient_points));
                }
            }
         }
    };

    /**
     * Called from the secondary choices' checked handlers. Clears both choices, checks the one
     * asked for and, when that choice has a saved address, switches Continue to the
     * next-and-submit text. The shared row's check box comes from the tag set in
     * populateAdvancedOptions.
     */
    private void selectOption(int locationId)
    {
        SecondaryGiftOption secondaryGiftOption = null;
        CheckBox checkBox = null;

        for (SecondaryGiftOption option : secondaryOptions)
        {
            option.setCheckBoxSelected(false);
        }

        // Any other value leaves both choices cleared and performs no click.
        if (locationId == OPTION_LOCATION_PICKUP)
        {
            secondaryGiftOption = secondaryOptions.get(0);
            checkBox = (CheckBox)secondaryGiftOption.getTag();

            if (orderMetaData.getPickupAddress() != null)
            {
                btnContinue.setText(R.string.app_gift_next_and_submit);
            }
        } else if (locationId == OPTION_LOCATION_DELIVERY)
        {
            secondaryGiftOption = secondaryOptions.get(1);
            checkBox = (CheckBox)secondaryGiftOption.getTag();

            if (orderMetaData.getDeliveryAddress() != null)
            {
                btnContinue.setText(R.string.app_gift_next_and_submit);
            }
        }

        if (secondaryGiftOption != null)
        {
            secondaryGiftOption.setCheckBoxSelected(true);
        }

        if (checkBox != null)
        {
            checkBox.setChecked(true);
            // performClick runs optionClickListener for the shared row, so the selection, points
            // and warnings are worked out again for the new choice. The listener ends with the box
            // checked, whatever the click's own toggle did.
            checkBox.performClick();
        }
    }

    private void setupListeners()
    {
        // Continue always goes through validate before submit, so on this path submit never sees a
        // null selectedView.
        btnContinue.setOnClickListener(view -> onContinueClicked(view));
    }

    /**
     * Builds package rows from the metadata types, in their given order. Whichever of general or
     * pickup comes first creates the shared row; the later one only fills in its own secondary
     * choice on it. The Amuta and gift types each get their own row with a points subtitle, and
     * any other key adds no row.
     */
    private void populateAdvancedOptions()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        for (KeyValuePair keyValuePair : orderMetaData.getTypes())
        {
            // Inflated with no parent and added later with WRAP_CONTENT params. For the second of
            // general or pickup, this view is built and then dropped, and the shared list is used
            // instead.
            View optionView = layoutInflater.inflate(R.layout.app_gifts_redesign_gift_send_option, null);

            TextView titleText = optionView.findViewById(R.id.titleText);
            TextView subTitleText = optionView.findViewById(R.id.subTitleText);
            CheckBox setDefaultCheckBox = optionView.findViewById(R.id.setDefaultchkbox);

            LinearLayout linearLayout = optionView.findViewById(R.id.advancedSelections);

            // option1 becomes the pickup choice and option2 the delivery choice, by their
            // positions in secondaryOptions.
            SecondaryGiftOption secondaryGiftOption1 = linearLayout.findViewById(R.id.option1);
            SecondaryGiftOption secondaryGiftOption2 = linearLayout.findViewById(R.id.option2);

            // The secondary area is hidden on every row and made visible only on the shared one.
            linearLayout.setVisibility(View.GONE);

            if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeGeneral)) ||
                keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypePickup)))
            {
                // General and pickup share one option row holding both secondary choices
                if (advancedSelections == null)
                {
                    advancedSelections = linearLayout;
                    secondaryOptions = new ArrayList<>();
                    secondaryOptions.add(0, secondaryGiftOption1);
                    secondaryOptions.add(1, secondaryGiftOption2);

                    // Both choices carry the shared row's check box, so selectOption can check and
                    // click it from either choice.
                    secondaryGiftOption1.setTag(setDefaultCheckBox);
                    secondaryGiftOption2.setTag(setDefaultCheckBox);

                    // Each choice stays hidden until its own type is handled below, so a package
                    // offering only pickup shows only the pickup choice. The default-selection
                    // code tests this visibility.
                    secondaryGiftOption1.setVisibility(View.GONE);
                    secondaryGiftOption2.setVisibility(View.GONE);

                    advancedSelections.setVisibility(View.VISIBLE);

                    checkBoxes.add(setDefaultCheckBox);
                    setDefaultCheckBox.setOnClickListener(optionClickListener);
                    setDefaultCheckBox.setTag(keyValuePair);
                    optionView.setOnClickListener(optionClickListener);
                    optionView.setTag(keyValuePair);

                    optionsContainer.addView(optionView, params);
                }

                subTitleText.setVisibility(View.GONE);

                if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeGeneral)))
                {
                    // Delivery label with the delivery-only points formatted. It is replaced by
                    // the no-points label when that amount is 0 or the gift's type is VOUCHER.
                    String priceText = getString(R.string.app_redesign_gift_order_delivery_gift, app.bundle.NumberFormatter.format(gift.getOnlyDeliveryPoints()));

                    if (gift.getOnlyDeliveryPoints() == 0 || gift.getType().equals(GiftTypes.VOUCHER))
                    {
                        priceText = getString(R.string.app_redesign_gift_order_delivery_gift_no_points);
                    }

                    // With a saved delivery address, the choice shows the address description and
                    // gets both a click handler and a checked handler. Without one, it gets only
                    // the checked handler and no address line.
                    if (orderMetaData.getDeliveryAddress() != null)
                    {
                        secondaryOptions.get(1).setOptions(priceText, orderMetaData.getDeliveryAddress().getAddressDescription(),
                                view -> onDeliveryAddressClick(view),
                                (buttonView, isChecked) -> onDeliveryWithAddressChecked(buttonView, isChecked));
                    }
                    else
                    {
                        secondaryOptions.get(1).setOptions(priceText, null, null, (buttonView, isChecked) -> onDeliveryChecked(buttonView, isChecked));
                    }

                    secondaryOptions.get(1).setVisibility(View.VISIBLE);
                }
                else
                {
                    // The pickup label is the same in both branches; a saved pickup address adds
                    // its full address and a click handler.
                    String pickUpAddress = getString(R.string.app_gift_option_self_pickup_super_pharm);

                    if (orderMetaData.getPickupAddress() != null)
                    {
                        secondaryOptions.get(0).setOptions(pickUpAddress, orderMetaData.getPickupAddress().getFullAddress(),
                                view -> onPickupAddressClick(view),
                                (buttonView, isChecked) -> onPickupWithAddressChecked(buttonView, isChecked));
                    }
                    else
                    {
                        secondaryOptions.get(0).setOptions(pickUpAddress, null, null, (buttonView, isChecked) -> onPickupChecked(buttonView, isChecked));
                    }

                    secondaryOptions.get(0).setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeAmuta)))
                {
                    // Uses the first organization's title, so this type needs at least one
                    // organization in the metadata, or get(0) throws. A contribution of 0 points
                    // switches to the label without points.
                    String priceText = getString(R.string.app_redesign_gift_order_organization_to,
                            orderMetaData.getOrginizations().get(0).getTitle(), app.bundle.NumberFormatter.format(gift.getOnlyContributionPoints()));

                    if (gift.getOnlyContributionPoints() == 0)
                    {
                        priceText = getString(R.string.app_redesign_gift_order_organization_to_no_points, orderMetaData.getOrginizations().get(0).getTitle());
                    }

                    titleText.setText(keyValuePair.getValue());
                    subTitleText.setText(priceText);

                    checkBoxes.add(setDefaultCheckBox);
                    setDefaultCheckBox.setOnClickListener(optionClickListener);
                    setDefaultCheckBox.setTag(keyValuePair);
                    optionView.setOnClickListener(optionClickListener);
                    optionView.setTag(keyValuePair);

                    optionsContainer.addView(optionView, params);
                }
                else if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeGift)))
                {
                    String priceText = getString(R.string.app_redesign_gift_order_delivery_gift, app.bundle.NumberFormatter.format(gift.getOnlyDeliveryPoints()));

                    if (gift.getOnlyDeliveryPoints() == 0)
                    {
                        priceText = getString(R.string.app_redesign_gift_order_delivery_gift_no_points);
                    }

                    titleText.setText(keyValuePair.getValue());
                    subTitleText.setText(priceText);

                    // VOUCHER-type gifts hide the subtitle, so no points show on this row.
                    if (gift.getType().equals(GiftTypes.VOUCHER))
                    {
                        subTitleText.setVisibility(View.GONE);
                    }

                    checkBoxes.add(setDefaultCheckBox);
                    setDefaultCheckBox.setOnClickListener(optionClickListener);
                    setDefaultCheckBox.setTag(keyValuePair);
                    optionView.setOnClickListener(optionClickListener);
                    optionView.setTag(keyValuePair);

                    optionsContainer.addView(optionView, params);
                }
            }
        }
    }

    /**
     * Builds one plain row per metadata type, in order, with no subtitle and no secondary choices.
     * Gift and general rows take the type's value as title and fall back to a default string when
     * it is empty; rows with other keys keep the layout's own title.
     */
    private void populateSimpleOptions()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (KeyValuePair keyValuePair : orderMetaData.getTypes())
        {
            View optionView = getActivity().getLayoutInflater().inflate(R.layout.app_gifts_redesign_gift_send_option, null);
            TextView titleText = optionView.findViewById(R.id.titleText);
            TextView subTitleText = optionView.findViewById(R.id.subTitleText);

            CheckBox setDefaultCheckBox = optionView.findViewById(R.id.setDefaultchkbox);

            subTitleText.setVisibility(View.GONE);

            //Setup the "Send as gift" option
            if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeGift)))
            {
                titleText.setText(keyValuePair.getValue());

                if (TextUtils.isEmpty(keyValuePair.getValue()))
                {
                    titleText.setText(getString(R.string.app_gift_send_option_as_gift));
                }
            }
            else if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeGeneral)))
            {
                titleText.setText(keyValuePair.getValue());

                if (TextUtils.isEmpty(keyValuePair.getValue()))
                {
                    titleText.setText(getString(R.string.app_gift_send_option_for_me));
                }
            }

            // Wired the same way as the package rows: the box is recorded for resets, and both the
            // box and the row carry the type and share the click listener.
            checkBoxes.add(setDefaultCheckBox);
            setDefaultCheckBox.setOnClickListener(optionClickListener);
            setDefaultCheckBox.setTag(keyValuePair);
            optionView.setOnClickListener(optionClickListener);
            optionView.setTag(keyValuePair);

            optionsContainer.addView(optionView, params);
        }
    }

    private void onContinueClicked(View view)
    {
        if (validate())
        {
            submit();
        }
    }

    /**
     * Clicking the saved delivery address calls the host's showProgress.
     */
    private void onDeliveryAddressClick(View v)
    {
        giftOrderView.showProgress();
    }

    /**
     * Both delivery handlers react only to checking, never to unchecking, and select the delivery
     * choice; they differ only in which setOptions call installs them.
     */
    private void onDeliveryWithAddressChecked(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            selectOption(1);
        }
    }

    private void onDeliveryChecked(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            selectOption(1);
        }
    }

    /**
     * Clicking the saved pickup address calls the host's showEmptyState.
     */
    private void onPickupAddressClick(View v)
    {
        giftOrderView.showEmptyState();
    }

    /**
     * Both pickup handlers act only on checking and select the pickup choice.
     */
    private void onPickupWithAddressChecked(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            selectOption(0);
        }
    }

    private void onPickupChecked(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            selectOption(0);
        }
    }

    /**
     * Shows a warning with the default close button, no second button and the warning emoji.
     */
    private void showWarning(String messageText)
    {
        showWarningWithActions(messageText, null, null, null, null, R.drawable.app_smile_warn);
    }

    /**
     * Only hides the panel; Continue stays disabled until another option click enables it again.
     */
    private void hideWarning(View view)
    {
        warnContainer.setVisibility(View.GONE);
    }

    /**
     * Disables Continue and marks the host as refreshing before the panel appears, so every
     * warning blocks continuing until another option is clicked. An emoji id of -1 keeps the
     * current image.
     */
    private void showWarningWithActions(String messageText, String buttonText, View.OnClickListener listener, String button2Text, View.OnClickListener listener2,
                                        @DrawableRes int emojiResourceId)
    {
        btnContinue.setEnabled(false);
        giftOrderView.setRefreshing(true);

        if (emojiResourceId != -1)
        {
            emojiImage.setImageResource(emojiResourceId);
        }

        warnTitleText.setText(messageText);
        // Null text gives a Close button wired to hideWarning.
        if (buttonText == null)
        {
            warnButton.setText(getString(R.string.close_text));
            warnButton.setVisibility(View.VISIBLE);
            warnButton.setOnClickListener(this::hideWarning);
        }
        else
        {
            warnButton.setText(buttonText);
            // Empty text makes the button INVISIBLE, so it still takes up its space.
            if (TextUtils.isEmpty(buttonText))
            {
                warnButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                warnButton.setVisibility(View.VISIBLE);
                warnButton.setOnClickListener(listener);
            }
        }

        // Null text removes the second button with GONE, so it takes no space.
        if (button2Text == null)
        {
            warnButton2.setVisibility(View.GONE);
        }
        else
        {
            warnButton2.setText(button2Text);
            warnButton2.setVisibility(View.VISIBLE);
            warnButton2.setOnClickListener(listener2);
        }

        // Slides the warning container in over 500 ms. The container becomes visible in the onAnimationStart
        // callback. The onAnimationEnd callback then swings the emoji for 1700 ms.
        YoYo.with(Techniques.SlideInUp)
                .duration(500)
                .withListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationCancel(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        warnContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        YoYo.with(Techniques.Swing)
                                .duration(1700)
                                .interpolate(new OvershootInterpolator())
                                .playOn(emojiImage);
                    }
                }).interpolate(new AccelerateInterpolator()).playOn(warnContainer);
    }

    /**
     * Sends a gift request for the item through analytics. On success the body is parsed as JSON:
     * an errorCode of 0 shows a confirmation toast and finishes the activity, any other code does
     * nothing more, and parse errors are swallowed.
     */
    private void sendRequest(Integer itemId)
    {
        analytics.createGiftRequest(itemId, new ErrorResponseHandler(getContext(), false, false)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                super.onSuccess(statusCode, headers, responseBody);

                String bytes = new String(responseBody);

                try
                {
                    JSONObject jsnObject = new JSONObject(bytes);
                    int errorCode = jsnObject.getInt("errorCode");

                    if (errorCode == 0)
                    {
                        Toast.makeText(GiftSendOptionsFragment.this.getContext(), R.string.strauss_gift_popup_request_sent, Toast.LENGTH_SHORT).show();
                        GiftSendOptionsFragment.this.getActivity().finish();
                    }
                }
                catch (Exception ignored) {}
            }
        });
    }

    /**
     * True when either secondary choice is checked; false when neither is or the list was never
     * built.
     */
    private boolean hasSelectedSecondaryOption()
    {
        if (secondaryOptions != null)
        {
            for (SecondaryGiftOption giftOption : secondaryOptions)
            {
                if (giftOption.isDefaultChecked())
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Requires selectedView to be set, which validate checks first. For the shared row, the
     * checked secondary choice decides the host call: pickup shows the pickup address preview or
     * the empty state, and delivery confirms the saved address or shows progress. If neither is
     * checked, no host call is made, but the key is still returned.
     */
    @Override
    public Bundle submit()
    {
        Bundle args = new Bundle();
        KeyValuePair keyValuePair = (KeyValuePair) selectedView.getTag();

        // Vouchers: general clears the host form, gift hides progress, and other keys make no host
        // call.
        if (gift.isBuyMeVoucher())
        {
            if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeGeneral)))
            {
                giftOrderView.clearForm();
            }
            else if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeGift)))
            {
                giftOrderView.hideProgress();
            }

        }
        else
        {
            if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeGeneral)) || keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypePickup)))
            {
                if (secondaryOptions.get(0).isDefaultChecked())
                {
                    if (orderMetaData.getPickupAddress() != null)
                    {
                        giftOrderView.showBoxitPreview(orderMetaData.getPickupAddress());
                    }
                    else
                    {
                        giftOrderView.showEmptyState();
                    }
                }
                else if (secondaryOptions.get(1).isDefaultChecked())
                {
                    if (orderMetaData.getDeliveryAddress() != null)
                    {
                        giftOrderView.confirmBlessCardAddress(null, orderMetaData.getDeliveryAddress());
                    }
                    else
                    {
                        giftOrderView.showProgress();
                    }
                }
            }
            else if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeGift)))
            {
                // The gift type makes the host navigate back; the Amuta type below clears the
                // host's selection.
                giftOrderView.navigateBack();
            }
            else if (keyValuePair.getKey().equals(Integer.toString(OrderMetaData.GiftOrderTypeAmuta)))
            {
                giftOrderView.clearSelection();
            }
        }

        // The returned value is the chosen type's integer constant as text, the same form the rows
        // compare against.
        args.putString(DELIVERY_TYPE_PARAM, ((KeyValuePair)selectedView.getTag()).getKey());

        return args;
    }

    @Override
    public boolean validate()
    {
        // Reached when nothing has been clicked and no default was applied, for example when the
        // balance or order-limit check skipped it. It shows a toast and blocks submit.
        if (selectedView == null)
        {
            Toast.makeText(getActivity(), R.string.strauss_gift_select_option, Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }

    @Override
    public void onClear() {}

    @Override
    public void onResume()
    {
        super.onResume();

        // Reports the screen name on every resume, not only the first time it is shown.
        preferences.trackScreen("GiftsOrderScreen");
    }
}
