/*
 * Header row for the shares list, with a share button, a promotion note and an optional title. All
 * binding happens when the view is first inflated: the click handler, the note text and hiding the
 * title when hideTitle is set. A reused view is returned as it is. A tap shares the user's share
 * text through SessionStore and ShareUtils.
 */
package co.il.cybevel.group.consumers.items.shares;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;
import common.toolkit.sharing.ShareUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class ShareHeaderItem implements AdapterItem {
    /**
     * When true, the title is set to GONE, which removes its space; false leaves the layout's own
     * visibility.
     */
    private boolean hideTitle;
    private String promotionText;

    public ShareHeaderItem(boolean hideTitle, String promotionText) {
        this.hideTitle = hideTitle;
        this.promotionText = promotionText;
    }

    @Override
    public int getViewType() {
        return ItemTypes.ShareItemType.HEADER.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        ShareHeaderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_user_shares_header_item, parent, false);
            holder = new ShareHeaderHolder();
            holder.shareButton = convertView.findViewById(R.id.shareButton);
            // Captures the inflater so the click can get a Context when it happens.
            holder.shareButton.setOnClickListener(v -> onShareClick(inflater, v));

            holder.shareNote = convertView.findViewById(R.id.shareNote);
            holder.shareNote.setText(promotionText);

            holder.title = convertView.findViewById(R.id.title);

            // Only hides the title; no branch makes it visible again.
            if (hideTitle) {
                holder.title.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ShareHeaderHolder) convertView.getTag();
        }

        return convertView;
    }

    private void onShareClick(LayoutInflater inflater, View v) {
        shareOrder(inflater.getContext());
    }

    private void shareOrder(Context context) {
        // Builds a fresh SessionStore per tap and uses getUserInfo without a null check before
        // reading the share text.
        ShareUtils.shareText(context, new SessionStore(context).getUserInfo().getShareText(), context.getString(R.string.app_redesign_gift_order_share));
    }

    static class ShareHeaderHolder {
        Button shareButton;
        TextView shareNote;
        TextView title;
    }
}
