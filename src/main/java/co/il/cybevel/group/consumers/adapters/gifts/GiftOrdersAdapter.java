/*
 * Binds a list of gift orders to row views and handles the row's single action button. getView
 * reuses a cached ViewHolder, resets every optional part of the row, then fills it according to
 * the order's type and status. The button's tag records what a tap should do. A tap reads that tag
 * in handleVoucherClick, which either opens the voucher link or, for a numeric order id, asks the
 * server to resend the voucher and flags the matching item so later taps are ignored. The item
 * list is shared with the base adapter, so flags set on an item take effect when its row is drawn
 * again.
 */
package co.il.cybevel.group.consumers.adapters.gifts;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import common.kit.navigation.LinkNavigator;
import app.bundle.DateFormatUtils;
import app.links.LinkUtils;
import common.kit.utils.NumericUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.gifts.CreateOrderType;
import co.il.cybevel.group.consumers.entities.gifts.OrderLobbyItem;
import co.il.cybevel.group.consumers.entities.gifts.OrderStatusType;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftOrdersAdapter extends ArrayAdapter<OrderLobbyItem> {
    private final LayoutInflater inflater;
    private static final String logTag = GiftOrdersAdapter.class.toString();
    private TrackingManager tracker;
    /**
     * Same list object handed to the base adapter; handleVoucherClick searches it by order id to
     * find the item behind a tapped row.
     */
    private List<OrderLobbyItem> items;
    private ApiService giftsService;

    public GiftOrdersAdapter(Context context, int resource, List<OrderLobbyItem> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        // Created once per adapter and reused for every click event and every resend request.
        tracker = new TrackingManager(context);
        giftsService = new ApiService(context);
        items = objects;
    }

    @Override
    public @NonNull
    View getView(final int position, View convertView, final @NonNull ViewGroup parent) {
        // Used for strings and colors here, and captured by the click listener for launching
        // links.
        final Context context = inflater.getContext();

        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // child views are looked up once and cached in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_gift_userorder_item_layout, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
            holder.orderNumberTitle = (TextView) convertView.findViewById(R.id.orderNumberTitle);
            holder.imageWithoutStrip = (ImageView) convertView.findViewById(R.id.imageWithoutStrip);
            holder.giftImage = (ImageView) convertView.findViewById(R.id.giftImage);
            holder.firstSection = (ViewGroup) convertView.findViewById(R.id.firstSection);
            holder.firstGiftTitle = (TextView) convertView.findViewById(R.id.firstGiftTitle);
            holder.secondGiftTitle = (TextView) convertView.findViewById(R.id.secondGiftTitle);
            holder.indicatorTitle = (TextView) convertView.findViewById(R.id.indicatorTitle);
            holder.indicatorImage = (ImageView) convertView.findViewById(R.id.indicatorImage);
            holder.actionButton = (Button) convertView.findViewById(R.id.btnAction);
            holder.expiredDate = (TextView) convertView.findViewById(R.id.expired_date);

            // Set only once per inflated row. handleVoucherClick reads the button's tag at tap
            // time, so the listener still acts on the right order after the row is rebound.
            holder.actionButton.setOnClickListener(v -> handleVoucherClick(context, v));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderLobbyItem orderItem = getItem(position);

        holder.title.setText(orderItem.getGiftName());

        String orderDate = context.getString(R.string.strauss_gift_my_orders_date_ordered) + ": " + DateFormatUtils.formatDate(orderItem.getDateCreated(), "dd.MM.yyyy");
        String orderIdStr = " | " + context.getString(R.string.strauss_gift_my_orders_number) + ": " + orderItem.getId();

        holder.subTitle.setText(orderDate);
        holder.orderNumberTitle.setText(orderIdStr);

        // A recycled row still carries the previous order's text, visibility and button tag, so
        // all optional parts are reset here before the type branches show what this order needs. A
        // null tag makes a tap do nothing.
        holder.indicatorImage.setVisibility(View.GONE);
        holder.firstGiftTitle.setText("");
        holder.secondGiftTitle.setText("");
        holder.actionButton.setVisibility(View.GONE);
        holder.actionButton.setTag(null);
        holder.firstSection.setVisibility(View.GONE);
        holder.imageWithoutStrip.setVisibility(View.INVISIBLE);

        // getType() must not be null, or equals throws. General orders show the redeem date once
        // the voucher is used; otherwise they show the voucher code and a button tagged with the
        // voucher info URL, which handleVoucherClick opens as a link.
        if (orderItem.getType().equals(CreateOrderType.GENERAL_STRING)) {
            if (orderItem.getVaoucherInfo() != null) {
                holder.firstSection.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orderItem.getVaoucherInfo().getVoucherRedeemDate())) {
                    holder.firstGiftTitle.setText(R.string.strauss_gift_voucher_date_used);
                    holder.secondGiftTitle.setText(DateFormatUtils.formatDate(orderItem.getVaoucherInfo().getVoucherRedeemDate(), "dd.MM.yyyy"));
                } else {
                    holder.firstGiftTitle.setText(R.string.strauss_gift_voucher_number);
                    holder.secondGiftTitle.setText(orderItem.getVaoucherInfo().getVoucherCode());

                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.strauss_gift_voucher_enter);
                    holder.actionButton.setTag(orderItem.getVaoucherInfo().getVoucherInfoUrl());
                    // Accessibility text built by formatting the external-link string with the
                    // enter-voucher description.
                    String enterVoucher = context.getString(R.string.external_link_desc, context.getString(R.string.strauss_gift_voucher_enter_desc));
                    holder.actionButton.setContentDescription(enterVoucher);
                }

                holder.actionButton.setAlpha(1f);
            }
        } else if (orderItem.getType().equals(CreateOrderType.CONTRIBUTION_STRING)) {
            holder.imageWithoutStrip.setVisibility(View.VISIBLE);
            holder.imageWithoutStrip.setImageResource(R.drawable.gift_strip_friend);

            if (orderItem.getVaoucherInfo() != null) {
                holder.firstSection.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orderItem.getVaoucherInfo().getVoucherRedeemDate())) {
                    holder.firstGiftTitle.setText(R.string.strauss_gift_voucher_date_used);
                    holder.secondGiftTitle.setText(DateFormatUtils.formatDate(orderItem.getVaoucherInfo().getVoucherRedeemDate(), "dd.MM.yyyy"));
                } else {
                    holder.firstGiftTitle.setText(R.string.strauss_gift_voucher_number);
                    holder.secondGiftTitle.setText(orderItem.getVaoucherInfo().getVoucherCode());
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.strauss_gift_voucher_send_again);
                    holder.actionButton.setTag(orderItem.getId());
                }

                // Dims the button when a resend was already sent for this item during the session;
                // handleVoucherClick also refuses a second resend for it.
                if(orderItem.isDisableClickForSession()){
                    holder.actionButton.setAlpha(0.5F);
                }
            }
        } else if (orderItem.getType().equals(CreateOrderType.GIFT_STRING)) {
            holder.imageWithoutStrip.setVisibility(View.VISIBLE);
            holder.imageWithoutStrip.setImageResource(R.drawable.gift_strip);

            holder.firstSection.setVisibility(View.VISIBLE);
            holder.firstGiftTitle.setText(R.string.strauss_gift_for);
            holder.secondGiftTitle.setText(orderItem.getReciverName());

            if (orderItem.getVaoucherInfo() != null && TextUtils.isEmpty(orderItem.getVaoucherInfo().getVoucherRedeemDate())) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(R.string.strauss_gift_voucher_send_again);
                holder.actionButton.setTag(orderItem.getId());
            }

            if(orderItem.isDisableClickForSession()){
                holder.actionButton.setAlpha(0.5F);
            }
        } else if (orderItem.getType().equals(CreateOrderType.PICK_UP_STRING)) {
        }

        holder.giftImage.setBackgroundResource(android.R.color.transparent);
        // Glide loads the order image into the cached ImageView without blocking this call.
        com.bumptech.glide.Glide.with(getContext()).load(orderItem.getImageUrl()).into(holder.giftImage);

        holder.indicatorImage.setVisibility(View.GONE);
        // getStatus() must not be null. Each of the four known statuses sets its own text color,
        // and only a closed order shows the indicator image that was hidden just above.
        holder.indicatorTitle.setText(orderItem.getStatusText());
        if (orderItem.getStatus().equals(OrderStatusType.OPEN)) {
            holder.indicatorTitle.setTextColor(ContextCompat.getColor(context, R.color.strauss_orange));
        } else if (orderItem.getStatus().equals(OrderStatusType.INPROGRESS)) {
            holder.indicatorTitle.setTextColor(ContextCompat.getColor(context, R.color.strauss_blue_light));
        } else if (orderItem.getStatus().equals(OrderStatusType.CLOSE)) {
            holder.indicatorTitle.setTextColor(ContextCompat.getColor(context, R.color.strauss_green));
            holder.indicatorImage.setVisibility(View.VISIBLE);
        } else if (orderItem.getStatus().equals(OrderStatusType.CANCELLED)) {
            holder.indicatorTitle.setTextColor(ContextCompat.getColor(context, R.color.strauss_red));
        }

        holder.expiredDate.setVisibility(View.GONE);

        // The voucher's own expiry date takes precedence. The order-level expiry date is used only
        // when there is no voucher info or its expiry is empty, and with neither the line stays
        // hidden.
        if (orderItem.getVaoucherInfo() != null
                && !TextUtils.isEmpty(orderItem.getVaoucherInfo().getVoucherExpiredDate())) {
            String orderExpiredDate = context.getString(R.string.strauss_gift_my_orders_date_expiration, DateFormatUtils.formatDate(orderItem.getVaoucherInfo().getVoucherExpiredDate(), "dd.MM.yyyy"));
            holder.expiredDate.setText(orderExpiredDate);
            holder.expiredDate.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(orderItem.getExpiredDate())) {
            String orderExpiredDate = context.getString(R.string.strauss_gift_my_orders_date_expiration, DateFormatUtils.formatDate(orderItem.getExpiredDate(), "dd.MM.yyyy"));
            holder.expiredDate.setText(orderExpiredDate);
            holder.expiredDate.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    // A numeric tag is an order id to resend the voucher for; any other tag is a voucher link.
    private void handleVoucherClick(Context context, View v) {
        // A null tag is the reset value from getView and means the row has no action.
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }

        String voucherUrl = tag.toString();
        if(NumericUtils.isNumeric(voucherUrl)) {
            int orderId = Integer.parseInt(voucherUrl);
            OrderLobbyItem orderLobbyItem = null;
            // Linear search by id; if no item matches, the tap is ignored.
            for(OrderLobbyItem item : items){
                if(item.getId().equals(orderId)){
                    orderLobbyItem = item;
                    break;
                }
            }
            // The item is flagged before any response arrives, so taps while the request runs or
            // after it ends do not send again. The alpha change gives immediate feedback, and
            // getView reapplies it when the row is redrawn.
            if(orderLobbyItem != null && !orderLobbyItem.isDisableClickForSession()){
                tracker.trackActionInCategory("Gifts", "Send Voucher Again");
                sendVoucherAgain(orderId);
                orderLobbyItem.setDisableClickForSession(true);
                v.setAlpha(0.5f);
            }
        } else if (!TextUtils.isEmpty(voucherUrl) && LinkUtils.isValidLink(voucherUrl)) {
            tracker.trackActionInCategory("Gifts", "EVENT_ViewVoucherDetails");
            // Web addresses open in a Custom Tab with a slide-in animation and the app's toolbar
            // color; any other valid link goes through LinkNavigator.
            if(voucherUrl.startsWith("http") || voucherUrl.startsWith("https")){

                new CustomTabsIntent.Builder()
                        .setStartAnimations(context, R.anim.slide_in_up, R.anim.slide_out_down)
                        .setToolbarColor(ContextCompat.getColor(context, R.color.strauss_blue))
                        .build()
                        .launchUrl(context, Uri.parse(voucherUrl));

            } else {
                LinkNavigator.openLink(context, voucherUrl);
            }
        }
    }

    /**
     * Sends the resend request for one order. The reply body is JSON, and when its errorCode is 0
     * a non-empty body text is shown as a short toast.
     */
    private void sendVoucherAgain(Integer orderId) {
        giftsService.resendVoucher(orderId, new ErrorResponseHandler(getContext(), true, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The base handler's success handling runs first, before the body is parsed.
                super.onSuccess(statusCode, headers, response);

                String strResponse = new String(response);
                // A body that is not JSON or lacks errorCode or body throws, is caught below, and
                // shows no toast.
                try {
                    JSONObject jsonResponse = new JSONObject(strResponse);
                    int errorCode = jsonResponse.getInt("errorCode");
                    if (errorCode == 0) {
                        String message = jsonResponse.getString("body");
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(GiftOrdersAdapter.this.getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Caches one row's child views so getView avoids repeated findViewById calls on reused rows.
     */
    static class ViewHolder {
        TextView title;
        TextView subTitle;
        TextView orderNumberTitle;
        ImageView imageWithoutStrip;
        ImageView giftImage;
        ViewGroup firstSection;
        TextView firstGiftTitle;
        TextView secondGiftTitle;
        TextView indicatorTitle;
        ImageView indicatorImage;
        Button actionButton;
        TextView expiredDate;
    }
}
