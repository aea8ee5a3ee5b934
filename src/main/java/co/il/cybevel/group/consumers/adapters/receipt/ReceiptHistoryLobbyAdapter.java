/*
 * Renders receipt history rows in a ListView-style ArrayAdapter, using its own items list instead
 * of the ArrayAdapter's internal one. getView inflates a row once, caches its views in a
 * ViewHolder stored as the row's tag, and then fills it for each item. Current-month rows are
 * shown in blue and earlier ones in grey. Rows with a null id are kept as invisible placeholders.
 * Clicks on the row or its two buttons go to an optional ReceiptBoxListener, and the buttons find
 * their item through the view tag set during binding.
 */
package co.il.cybevel.group.consumers.adapters.receipt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import core.text.format.PointsFormatter;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.HistoryReceiptItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listeners.ReceiptBoxListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ReceiptHistoryLobbyAdapter extends ArrayAdapter<HistoryReceiptItem> {
    private static final String TAG = "ReceiptHistoryLobbyAdapter";

    /**
     * Pattern gives a two-digit day and month, a four-digit year, then a 24-hour hour and minute,
     * all written in dateText.
     */
    private SimpleDateFormat dateFormat;

    private ArrayList<HistoryReceiptItem> items;
    private final LayoutInflater inflater;
    private FontsExtractor typefaceProvider;

    private ReceiptBoxListener boxListener;
    /**
     * Read only when a row is first inflated; it is fixed at construction, so recycled rows keep
     * the hidden state.
     */
    private boolean actionsDisabled;

    /**
     * Caches view lookups per row so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        public View rootView;
        public RelativeLayout circleLayout;
        public TextView dateText;
        public TextView timeText;
        public TextView totalPoints;
        public TextView accentText;
        public TextView retailerName;
        public Button okButton;
        public Button cancelButton;
        public TextView monthText;
        public TextView calculatedPointsEx;
    }

    public ReceiptHistoryLobbyAdapter(final Context context, boolean disableActions, final int textViewResourceId) {
        // getCount and getItem are overridden to use items, so ArrayAdapter's own add or clear
        // calls do not change what is shown.
        super(context, textViewResourceId);

        dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        inflater = LayoutInflater.from(context);
        typefaceProvider = new FontsExtractor(inflater.getContext());
        actionsDisabled = disableActions;
    }


    private void onCancelClicked(View view) {
        // The button's tag holds the item from its latest binding, so a recycled button reports
        // the item it now shows.
        if(boxListener != null) boxListener.onReceiptCancelClicked((HistoryReceiptItem) view.getTag());
    }

    private void onOkClicked(View view) {
        if(boxListener != null) boxListener.onReceiptOkClicked((HistoryReceiptItem) view.getTag());
    }

    /**
     * With no listener set, row clicks are ignored.
     */
    private void onItemClicked(HistoryReceiptItem item, View view) {
        if(boxListener != null) boxListener.onReceiptClicked(item);
    }

    @Override
    public HistoryReceiptItem getItem(int position) {
        // Reads items directly, so setItems must be called before any positions are requested.
        return items.get(position);
    }

    @Override
    public int getCount() {

        // Until setItems is called, the list is empty and getView is never asked for rows.
        if(items == null) return 0;

        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row is inflated, looked up, and given button listeners only once; a recycled row
        // reuses the holder kept in its tag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_recipt_history_box_item, parent,
                    false);

            viewHolder = new ViewHolder();
            viewHolder.rootView = convertView.findViewById(R.id.rootView);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.dateText);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            viewHolder.totalPoints = (TextView) convertView.findViewById(R.id.totalPoints);
            viewHolder.retailerName = (TextView) convertView.findViewById(R.id.retailerName);

            viewHolder.okButton = (Button) convertView.findViewById(R.id.okButton);
            viewHolder.cancelButton = (Button) convertView.findViewById(R.id.cancelButton);
            viewHolder.monthText = (TextView) convertView.findViewById(R.id.monthText);
            viewHolder.calculatedPointsEx = (TextView) convertView.findViewById(R.id.calculatedPointsEx);

            // These listeners are fixed per row view and read the item from the button tag at
            // click time, not from the closure.
            viewHolder.cancelButton.setOnClickListener((view) -> onCancelClicked(view));
            viewHolder.okButton.setOnClickListener((view) -> onOkClicked(view));

            if(actionsDisabled) {
                viewHolder.okButton.setVisibility(View.GONE);
                viewHolder.cancelButton.setVisibility(View.GONE);

            }

            convertView.setTag(viewHolder);
        } else {


            viewHolder = (ViewHolder) convertView.getTag();
        }

        HistoryReceiptItem item = getItem(position);

        // INVISIBLE keeps the placeholder's space in the list; its views keep whatever the
        // previous binding left.
        if(item.getId()==null) {
            viewHolder.rootView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rootView.setVisibility(View.VISIBLE);
            viewHolder.dateText.setText(dateFormat.format(item.getDateObject()));

            // Both branches set every colored view, so a recycled row never keeps the other
            // month's colors.
            if(item.isCurrentMonth()) {
                if(viewHolder.circleLayout != null) viewHolder.circleLayout.setBackgroundResource(R.drawable.strauss_circle_blue_fill);
                viewHolder.totalPoints.setTextColor(ContextCompat.getColor(getContext(),R.color.strauss_blue));
                if(viewHolder.accentText != null) viewHolder.accentText.setTextColor(ContextCompat.getColor(getContext(),R.color.strauss_blue));
                viewHolder.calculatedPointsEx.setTextColor(ContextCompat.getColor(getContext(),R.color.strauss_blue));

            } else {
                if(viewHolder.circleLayout != null) viewHolder.circleLayout.setBackgroundResource(R.drawable.strauss_circle_grey_fill);
                viewHolder.totalPoints.setTextColor(ContextCompat.getColor(getContext(),R.color.strauss_grey_text));
                if(viewHolder.accentText != null) viewHolder.accentText.setTextColor(ContextCompat.getColor(getContext(),R.color.strauss_grey_text));
                viewHolder.calculatedPointsEx.setTextColor(ContextCompat.getColor(getContext(),R.color.strauss_grey_text));
            }

            // Text is cleared and the header hidden when there is no title, so a recycled row
            // cannot show a stale month.
            if(item.getMonthTitle() == null) {
                viewHolder.monthText.setText("");
                viewHolder.monthText.setVisibility(View.GONE);
            } else {
                viewHolder.monthText.setText(item.getMonthTitle());
                // The current month's header is drawn in bold and earlier ones in the regular
                // typeface.
                if(item.isCurrentMonth()) {
                    viewHolder.monthText.setTypeface(typefaceProvider.getBoldTypeface());
                } else {
                    viewHolder.monthText.setTypeface(typefaceProvider.getRegularTypeface());
                }
                viewHolder.monthText.setVisibility(View.VISIBLE);
            }

            // When the limit is exceeded, the calculated points are formatted into a string
            // resource and shown; otherwise the line is hidden.
            if(item.isPointsLimitExceeded()) {
                viewHolder.calculatedPointsEx.setText(
                        getContext().getString(R.string.strauss_history_recipt_max_points, PointsFormatter.format(item.getCalculatedPoints())));
                viewHolder.calculatedPointsEx.setVisibility(View.VISIBLE);

            } else {
                viewHolder.calculatedPointsEx.setVisibility(View.GONE);
            }

            viewHolder.totalPoints.setText(PointsFormatter.format(item.getPoints()));
            viewHolder.retailerName.setText(item.getNetworkName());

            // A new listener is set on each bind so that it captures this row's current item.
            viewHolder.rootView.setOnClickListener((view) -> onItemClicked(item, view));

            // Tags are refreshed on every bind because the button listeners read the item from
            // them.
            viewHolder.okButton.setTag(item);
            viewHolder.cancelButton.setTag(item);
        }

        return convertView;
    }

    public void setItems(ArrayList<HistoryReceiptItem> data) {
        // Only replaces the reference; the caller must call notifyDataSetChanged for the list to
        // redraw.
        items = data;
    }

    public void setBoxListener(ReceiptBoxListener listener) {
        // Optional; while it is null, every row and button click is ignored.
        boxListener = listener;
    }
}
