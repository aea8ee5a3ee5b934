/*
 * A slider row that picks a number of minutes between a minimum and a maximum. The SeekBar works
 * in offsets from the minimum: its max is the range divided by step, its position times step is
 * stored as progress, and getMinutes adds the minimum back. While the user drags, the subtitle and
 * the spoken text follow the value; the listener is told only once, when the touch ends. The
 * subtitle TextView is stored as the SeekBar's tag so the change callback can reach it.
 */
package co.il.cybevel.group.consumers.items.recipes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class SliderFilterItem implements AdapterItem {
    /**
     * Minutes per slider unit; with the fixed value 1, each unit is one minute.
     */
    private int step = 1;
    private int maxMinutes;
    private int minMinutes;
    /**
     * Offset in minutes above minMinutes, not the raw SeekBar position.
     */
    private int progress;
    private Context context;
    private SliderListener listener;

    public SliderFilterItem(Context context, int maxMinutes, int minMinutes) {
        this.context = context;
        this.maxMinutes = maxMinutes;
        this.minMinutes = minMinutes;
        // Starts at the full range, so the slider opens at maxMinutes; for example, with max 60
        // and min 10, progress is 50 and getMinutes returns 60.
        progress = getRange();
    }

    @Override
    public int getViewType() {
        return ItemTypes.FilterItemType.SLIDER_SELECTION.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        SliderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_recipe_filter_selection_slider_list_item, parent, false);
            holder = new SliderHolder();
            holder.slider = convertView.findViewById(R.id.seekBar);
            holder.title = convertView.findViewById(R.id.titleText);
            holder.subTitle = convertView.findViewById(R.id.subTitleText);
            holder.title.setTypeface(fontsExtractor.getRegularTypeface());
            holder.subTitle.setTypeface(fontsExtractor.getRegularTypeface());
            holder.slider.setTag(holder.subTitle);
            // Bar positions run from 0 to range/step; for a range of 50 and step 1, that is 0 to
            // 50.
            holder.slider.setMax(getRange() / step);
            convertView.setTag(holder);
        } else {
            holder = (SliderHolder) convertView.getTag();
        }

        // The spoken label is the title's current text followed by a fixed hint.
        holder.title.setContentDescription(holder.title.getText() +
                " " + context.getString(R.string.strauss_recipe_accessibility_slider_description));
        // Restores this item's stored offset; with step 1, the offset and the bar position are the
        // same number.
        holder.slider.setProgress(progress);
        holder.subTitle.setText(getMinutes() + " " + context.getString(R.string.strauss_recipe_min_title));
        holder.slider.setContentDescription(holder.subTitle.getText().toString());

        SliderHolder sliderHolder = holder;
        // A new listener is attached on each bind so a recycled bar writes into this item.
        holder.slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Turns the bar position into minutes above the minimum; for example, position 20
                // with step 1 and min 10 gives progress 20 and 30 minutes.
                SliderFilterItem.this.progress = progress * step;
                TextView sub = (TextView) seekBar.getTag();
                sub.setText(getMinutes() + " " + context.getString(R.string.strauss_recipe_min_title));
                sliderHolder.slider.setContentDescription(sub.getText().toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires once per drag, when the finger lifts, and only if a listener is set.
                if (listener != null)
                    listener.onMinutesChanged(getMinutes());
            }
        });

        return convertView;
    }

    /**
     * Zero or negative when maxMinutes is not above minMinutes; the value sets both the bar max
     * and the starting progress.
     */
    public int getRange() {
        return maxMinutes - minMinutes;
    }

    public int getMinutes() {
        return minMinutes + progress;
    }

    /**
     * Returns the value to maxMinutes; a view already on screen shows this only after the next
     * getView.
     */
    public void resetProgress() {
        progress = getRange();
    }

    public void setListener(SliderListener listener) {
        this.listener = listener;
    }

    public interface SliderListener {
        void onMinutesChanged(int minutes);
    }

    static class SliderHolder {
        SeekBar slider;
        TextView title;
        TextView subTitle;
    }
}
