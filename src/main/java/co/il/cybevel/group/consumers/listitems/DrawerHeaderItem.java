/*
 * Renders the drawer's header row: a background image, the user's name, the user's picture loaded
 * from a URL and a prompt to update the profile. The owner sets the name, image URL and listener
 * on the item. Each bind applies them and wires the details container to the listener. The profile
 * prompt is hidden while an image URL is present and shown otherwise.
 */
package co.il.cybevel.group.consumers.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;
import app.bundle.ImageFileHelper;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import com.makeramen.roundedimageview.RoundedImageView;

public class DrawerHeaderItem implements AdapterItem {

    private DrawerHeaderListener listener;
    /**
     * Null or empty loads no user image and keeps the update-profile prompt visible.
     */
    private String imageUrl;
    /**
     * Null leaves the name text as it was.
     */
    private String name;
    /**
     * Used on each bind to resolve the image size and build the image loader, and once at
     * inflation to load the background.
     */
    private Context context;

    public interface DrawerHeaderListener {
        void onHeaderClick();
    }

    /* setters */
    public void setListener(DrawerHeaderListener listener) {
        this.listener = listener;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    /* constructors */
    public DrawerHeaderItem(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return ItemTypes.DrawerItemType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        DrawerHeaderViewHolder drawerHeaderViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_drawer_header_item, parent, false);
            drawerHeaderViewHolder = new DrawerHeaderViewHolder();

            ImageView imgBg = (ImageView) convertView.findViewById(R.id.imgBg);
            // The background is the same drawable for every header, so it is loaded only when the
            // row is inflated, not on rebinds.
            ImageFileHelper.loadImage(context, imgBg, R.drawable.strauss_drawer_top);

            drawerHeaderViewHolder.userDetailsContainer = (LinearLayout) convertView.findViewById(R.id.userDetailsContainer);
            drawerHeaderViewHolder.userImage = (RoundedImageView) convertView.findViewById(R.id.userImage);
            drawerHeaderViewHolder.userText = (TextView) convertView.findViewById(R.id.userText);
            drawerHeaderViewHolder.updateProfileText = (TextView) convertView.findViewById(R.id.updateProfileText);

            drawerHeaderViewHolder.userText.setTypeface(fontsExtractor.getPrimaryTypeface());
            drawerHeaderViewHolder.updateProfileText.setTypeface(fontsExtractor.getPrimaryTypeface());

            convertView.setTag(drawerHeaderViewHolder);
        }
        else {
            drawerHeaderViewHolder = (DrawerHeaderViewHolder) convertView.getTag();
        }

        if (null != name) {
            drawerHeaderViewHolder.userText.setText(name);
        }

        if (null != imageUrl && imageUrl.length() > 0) {
            // The dimension is read in pixels and becomes AQuery's target width; the call enables
            // memory and file caching and passes 0 for no fallback image.
            int imageSize = context.getResources().getDimensionPixelSize(R.dimen.strauss_feed_user_image_size);
            com.androidquery.AQuery il = new com.androidquery.AQuery(context);
            il.id(drawerHeaderViewHolder.userImage).image(imageUrl, true, true, imageSize, 0);
            // INVISIBLE keeps the prompt's space, so the layout does not shift when a picture is
            // present.
            drawerHeaderViewHolder.updateProfileText.setVisibility(View.INVISIBLE);
        }
        else {
            drawerHeaderViewHolder.updateProfileText.setVisibility(View.VISIBLE);
        }

        // The click forwards to whatever listener the item holds at click time, and does nothing
        // when there is none.
        drawerHeaderViewHolder.userDetailsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onHeaderClick();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the header's views on the row's tag.
     */
    static class DrawerHeaderViewHolder {
        LinearLayout userDetailsContainer;
        RoundedImageView userImage;
        TextView userText;
        TextView updateProfileText;
    }
}
