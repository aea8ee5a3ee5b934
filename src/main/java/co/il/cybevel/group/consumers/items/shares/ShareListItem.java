/*
 * One row per joined friend, showing the friend's name, join date, a running number and a profile
 * picture. The join date comes in as a string, is parsed by DateFormatUtils and written out again
 * with this item's own SimpleDateFormat. The picture is loaded asynchronously with Glide using the
 * item's Context, and a placeholder image shows until it arrives. Views are cached in a
 * ShareListHolder and filled again on every bind.
 */
package co.il.cybevel.group.consumers.items.shares;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.adapter.items.AdapterItem;
import app.bundle.DateFormatUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.user.JoinFriendItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ShareListItem implements AdapterItem {
    private Context context;
    /**
     * Created per item in the constructor, so rows do not share a SimpleDateFormat instance.
     */
    private SimpleDateFormat dateFormat;
    private JoinFriendItem item;
    /**
     * Shown as it is in the step number view, apart from the adapter position.
     */
    private int itemNumber;
    private boolean lastItem;

    public ShareListItem(Context context, int itemNumber, JoinFriendItem item, boolean lastItem) {
        dateFormat = new SimpleDateFormat("dd.MM.yy", new Locale("iw"));
        this.item = item;
        this.context = context;
        this.lastItem = lastItem;
        this.itemNumber = itemNumber;
    }

    @Override
    public int getViewType() {
        return ItemTypes.ShareItemType.SHARE_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        ShareListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_user_shares_list_item, parent, false);
            holder = new ShareListHolder();
            holder.image = convertView.findViewById(R.id.imgUser);
            holder.userName = convertView.findViewById(R.id.userName);
            holder.dateText = convertView.findViewById(R.id.dateText);
            holder.stepNumber = convertView.findViewById(R.id.stepNumber);

            convertView.setTag(holder);
        } else {
            holder = (ShareListHolder) convertView.getTag();
        }

        holder.userName.setText(item.getFullName());
        // Parses the stored string into a Date and writes it out as a two-digit day, month and
        // year separated by dots.
        holder.dateText.setText(dateFormat.format(DateFormatUtils.parseDate(item.getJoinDate())));
        holder.stepNumber.setText(Integer.toString(itemNumber));

        // asBitmap loads a still bitmap; the placeholder is shown from the start of the request,
        // which also replaces the previous friend's picture on a recycled row.
        Glide.with(context).load(item.getImageUrl())
                .asBitmap()
                .placeholder(R.drawable.strauss_personal_profile_user_empty)
                .into(holder.image);

        return convertView;
    }

    public boolean getLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    static class ShareListHolder {
        RoundedImageView image;
        TextView stepNumber;
        TextView userName;
        TextView dateText;
    }
}
