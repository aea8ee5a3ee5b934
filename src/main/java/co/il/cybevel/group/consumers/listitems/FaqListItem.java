/*
 * Shows one FAQ entry as a row with a numbered question, its answer and, when the entry has a
 * video URL, a preview image. Tapping the preview opens that URL with an ACTION_VIEW intent. The
 * row's views are cached in a holder on first inflation. Each bind then sets the texts, the
 * preview state and an accessibility description built from the question.
 */
package co.il.cybevel.group.consumers.listitems;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.Faq;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class FaqListItem implements AdapterItem {

    private Faq faq;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int position;

    public interface VideoClickListener {
        void onClick(View view);
    }

    /**
     * Leaves faq null, and getView calls faq.getQuestion() without a null check, so an item made
     * this way must not be bound.
     */
    public FaqListItem() {
    }

    public FaqListItem(Faq faq, int position) {
        this.faq = faq;
        this.position = position;
    }

    @Override
    public int getViewType() {
        return ItemTypes.ListRowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(final LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        FaqViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_tech_support_listitem, parent, false);
            viewHolder = new FaqViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            viewHolder.answerText = (TextView) convertView.findViewById(R.id.answerText);
            viewHolder.questionContainer = (RelativeLayout) convertView.findViewById(R.id.questionContainer);
            viewHolder.answerContainer = (LinearLayout) convertView.findViewById(R.id.answerContainer);
            viewHolder.imageBg = (ImageView) convertView.findViewById(R.id.imgBg);
            viewHolder.imageContent = (RelativeLayout) convertView.findViewById(R.id.imageContent);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (FaqViewHolder) convertView.getTag();
        }

        // numbered by the item's own index, not by the list position
        viewHolder.titleText.setText(String.format("%d.  %s", this.position, faq.getQuestion()));
        // With position 3 and question Q, the title above reads "3.  Q" with two spaces after the
        // dot.
        viewHolder.answerText.setText(faq.getAnswer());


        // A null or empty video URL hides the whole image block with GONE, so the block takes no
        // space.
        if (null != faq.getAnswerVideoUrl() && !faq.getAnswerVideoUrl().isEmpty()) {
            // Glide fetches the image at the video URL and shows it in the preview view.
            com.bumptech.glide.Glide.with(convertView.getContext()).load(faq.getAnswerVideoUrl()).into(viewHolder.imageBg);
            // The lambda calls openVideo on this item, so a tap opens the URL of the FAQ that was
            // bound last.
            viewHolder.imageBg.setOnClickListener(view -> openVideo(inflater, view));
            viewHolder.imageContent.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.imageContent.setVisibility(View.GONE);
        }

        // The question is formatted into a string resource, which becomes the title's description
        // for screen readers.
        String contentDescription = convertView.getContext().getString(R.string.app_contact_collapsed, faq.getQuestion());
        viewHolder.titleText.setContentDescription(contentDescription);
        return convertView;
    }

    private void openVideo(LayoutInflater inflater, View view) {
        // The URL string is parsed unchanged into the intent's data.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(faq.getAnswerVideoUrl()));
        inflater.getContext().startActivity(intent);
    }

    static class FaqViewHolder {
        TextView titleText;
        TextView answerText;
        RelativeLayout questionContainer;
        LinearLayout answerContainer;
        ImageView imageBg;
        RelativeLayout imageContent;
    }
}
