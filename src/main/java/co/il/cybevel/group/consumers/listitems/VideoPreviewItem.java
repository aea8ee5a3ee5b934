/*
 * Renders the feed's video preview box using the player layout. It loads a fixed preview image and
 * makes the image area open a video URL taken from a string resource. All setup, including the
 * click handler, happens once when the row is inflated, because nothing in it depends on the item.
 * Later binds return the recycled row unchanged.
 */
package co.il.cybevel.group.consumers.listitems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bundle.ImageFileHelper;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class VideoPreviewItem implements AdapterItem {

    @Override
    public int getViewType() {
        // Reports the same PLAYER view type as PlayerItem.
        return ItemTypes.FeedItemType.PLAYER.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {

        final Context context = inflater.getContext();
        VideoPreviewViewHolder playerViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_box_player, parent, false);
            playerViewHolder = new VideoPreviewViewHolder();

            ImageView bgImage = (ImageView) convertView.findViewById(R.id.imgBg);
            // The background is a fixed drawable, so loading it once at inflation is enough.
            ImageFileHelper.loadImage(context, bgImage, R.drawable.strauss_video_preview);

            playerViewHolder.content = (TextView) convertView.findViewById(R.id.content);
            playerViewHolder.imageContent = (RelativeLayout) convertView.findViewById(R.id.imageContent);

            playerViewHolder.imageContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // TrackingManager takes an Activity, so tracking is skipped when the
                    // inflater's context is something else; the video still opens either way.
                    if (context instanceof Activity) {
                        // track
                        TrackingManager tm = new TrackingManager((Activity) context);
                        // Logs the EVENT_VIDEO action under the Feed category.
                        tm.trackActionInCategory("Feed", "EVENT_VIDEO");
                    }

                    // The resource text is parsed as the URI to view, and ACTION_VIEW lets the
                    // system pick the app that handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.usage_instructions_youtube_video_id)));
                    context.startActivity(intent);
                }
            });

            playerViewHolder.content.setTypeface(fontsExtractor.getPrimaryTypeface());

            convertView.setTag(playerViewHolder);
        }
        else {
            playerViewHolder = (VideoPreviewViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Caches the content text and image container on the row's tag.
     */
    static class VideoPreviewViewHolder {
        TextView content;
        RelativeLayout imageContent;
    }
}
