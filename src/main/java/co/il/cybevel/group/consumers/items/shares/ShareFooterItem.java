/*
 * A footer row whose button shares a text taken from the stored user info. getView inflates the
 * layout once and attaches the click handler then; reused views keep that handler. A tap goes
 * through onShareClick to shareOrder, which builds a SessionStore from the inflater's context,
 * reads the user's share text and passes it to ShareUtils.shareText together with a title from a
 * string resource.
 */
package co.il.cybevel.group.consumers.items.shares;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.adapter.items.AdapterItem;
import common.toolkit.sharing.ShareUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class ShareFooterItem implements AdapterItem {
    @Override
    public int getViewType() {
        return ItemTypes.ShareItemType.FOOTER.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        ShareFooterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_user_shares_footer_item, parent, false);
            holder = new ShareFooterHolder();
            holder.shareButton = convertView.findViewById(R.id.shareButton);

            // Captures the inflater so the click can obtain a Context later without the item
            // storing one.
            holder.shareButton.setOnClickListener(v -> onShareClick(inflater, v));

            convertView.setTag(holder);
        } else {
            holder = (ShareFooterHolder) convertView.getTag();
        }

        return convertView;
    }

    private void onShareClick(LayoutInflater inflater, View v) {
        shareOrder(inflater.getContext());
    }

    private void shareOrder(Context context) {
        // A new SessionStore is built on each tap rather than kept in the item; getShareText is
        // called directly on the getUserInfo result, so that result must not be null.
        ShareUtils.shareText(context, new SessionStore(context).getUserInfo().getShareText(), context.getString(R.string.app_redesign_gift_order_share));
    }

    static class ShareFooterHolder {
        Button shareButton;
    }
}
