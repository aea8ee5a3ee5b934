/*
 * Supplies the feed's player box. It inflates the player layout once, sets the primary typeface on
 * the content text and caches the content text and image container in a holder. The item has no
 * data of its own, so a recycled row is returned without rebinding.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class PlayerItem implements AdapterItem {

    @Override
    public int getViewType() {
        // PLAYER, ordinal 0 of FeedItemType.
        return ItemTypes.FeedItemType.PLAYER.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {

        PlayerViewHolder playerViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_box_player, parent, false);
            playerViewHolder = new PlayerViewHolder();

            playerViewHolder.content = (TextView) convertView.findViewById(R.id.content);
            playerViewHolder.imageContent = (RelativeLayout) convertView.findViewById(R.id.imageContent);

            // The typeface is set only at inflation; the row holds no other per-bind state.
            playerViewHolder.content.setTypeface(fontsExtractor.getPrimaryTypeface());

            convertView.setTag(playerViewHolder);
        }
        else {
            playerViewHolder = (PlayerViewHolder) convertView.getTag();
        }

        return convertView;
    }

    static class PlayerViewHolder {
        TextView content;
        RelativeLayout imageContent;
    }
}
