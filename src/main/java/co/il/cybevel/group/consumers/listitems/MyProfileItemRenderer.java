/*
 * Binds one profile menu row from a MyProfileItem: an optional icon, a title, an optional
 * left-side text and an arrow that shows only when that text is empty. Views are found once per
 * inflated row and kept in a tag holder. Each bind then sets the icon visibility, the texts and
 * the arrow again.
 */
package co.il.cybevel.group.consumers.listitems;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.ui.MyProfileItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class MyProfileItemRenderer implements AdapterItem {


    private MyProfileItem myProfileItem;

    public MyProfileItemRenderer(MyProfileItem myProfileItem) {
        this.myProfileItem = myProfileItem;
    }

    @Override
    public int getViewType() {
        return ItemTypes.MenuItemType.MENU.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent,
                  int position, FontsExtractor fontsExtractor) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_user_profile_listitem, parent, false);

            MyProfileItemViewHolder holder = new MyProfileItemViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            holder.leftTitleText = (TextView) convertView.findViewById(R.id.leftTitleText);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);

            convertView.setTag(holder);
        }

        MyProfileItemViewHolder holder = (MyProfileItemViewHolder) convertView.getTag();

        // Resource ids above 0 count as real icons; 0 or less hides the image, and INVISIBLE keeps
        // its space.
        if (myProfileItem.getResourceId() > 0) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(myProfileItem.getResourceId());
        } else
            holder.image.setVisibility(View.INVISIBLE);

        holder.titleText.setText(myProfileItem.getTitle());

        holder.leftTitleText.setText(myProfileItem.getLeftText());

        // The arrow and the left text exclude each other: TextUtils.isEmpty treats null and ""
        // alike, so a left text of "12" hides the arrow while null or "" shows it.
        if (!TextUtils.isEmpty(myProfileItem.getLeftText()))
            holder.arrowImage.setVisibility(View.INVISIBLE);
        else
            holder.arrowImage.setVisibility(View.VISIBLE);

        // Only a non-empty description is applied, and it goes on the whole row; an empty one
        // leaves the row's current description as it is.
        String contentDescription = myProfileItem.getContentDescription();
        if (!contentDescription.isEmpty()) {
            convertView.setContentDescription(contentDescription);
        }

        return convertView;
    }


    static class MyProfileItemViewHolder {
        ImageView image;
        TextView titleText;
        TextView leftTitleText;
        ImageView arrowImage;
    }

    public MyProfileItem getMyProfileItem() {
        return myProfileItem;
    }
}
