/*
 * Shows receipt history in a RecyclerView, with two row layouts chosen by whether an item is in
 * the current month. getItemViewType maps each item to a type, onCreateViewHolder inflates the
 * matching layout into a BoxViewHolder, and onBindViewHolder calls its bind method. The holder is
 * an inner class, so it reads the adapter's formatters, listener, disable flag and context
 * directly. Row clicks and the ok and cancel buttons are sent to an optional ReceiptBoxListener,
 * and the buttons find their item through their view tag.
 */
package co.il.cybevel.group.consumers.adapters.receipt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import core.text.format.PointsFormatter;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.HistoryReceiptItem;
import co.il.cybevel.group.consumers.listeners.ReceiptBoxListener;
import co.il.cybevel.group.consumers.view.ViewUtilsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ReceiptHistoryRedesignLobbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the only two view types getItemViewType returns.
     */
    public static final int TYPE_CURRENT_MONTH = 0;
    public static final int TYPE_PREVIOUS_MONTH = 1;
    
    private static final String TAG = ReceiptHistoryRedesignLobbyAdapter.class.toString();
    /**
     * Held by reference and read directly; item count, view types and binding all come from it.
     */
    private List<HistoryReceiptItem> items;

    /**
     * Date and time go to separate views, both formatted with the Hebrew locale ("iw" is Java's
     * legacy code for it).
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private ReceiptBoxListener boxListener;
    private boolean actionsDisabled;
    private final Context context;

    /**
     * Non-static so it can reach the adapter's formatters, listener, flag and context.
     */
    class BoxViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.monthText) TextView monthText;
        @BindView(R.id.calculatedPointsEx) TextView calculatedPointsEx;
        @BindView(R.id.cancelButton) Button cancelButton;
        @BindView(R.id.okButton) Button okButton;
        @BindView(R.id.retailerName) TextView retailerName;
        @BindView(R.id.totalPoints) TextView totalPoints;
        @BindView(R.id.dateText) TextView dateText;
        @BindView(R.id.timeText) TextView timeText;
        @BindView(R.id.rootView) View rootView;

        BoxViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must come first, because the buttons are null until ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            bindClickListeners(itemView);
        }

        private void bindClickListeners(View itemView) {
            // Listeners are set once per holder and read the item from the button tag at click
            // time.
            cancelButton.setOnClickListener(view -> onCancelClicked(view));
            okButton.setOnClickListener(view -> onOkClicked(view));
        }

        private void onItemClicked(HistoryReceiptItem item, View view) {
            if(boxListener != null) boxListener.onReceiptClicked(item);
        }

        private void onCancelClicked(View view) {
            if(boxListener != null) boxListener.onReceiptCancelClicked((HistoryReceiptItem) view.getTag());
        }

        private void onOkClicked(View view) {
            if(boxListener != null) boxListener.onReceiptOkClicked((HistoryReceiptItem) view.getTag());
        }

        public void bind(HistoryReceiptItem item) {
            // A null id leaves an invisible placeholder that keeps its space; its views are not
            // refreshed.
            if (item.getId() == null) {
                rootView.setVisibility(View.INVISIBLE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                dateText.setText(dateFormat.format(item.getDateObject()));
                timeText.setText(timeFormat.format(item.getDateObject()));

                // A missing title clears and hides the header, so a recycled holder cannot show a
                // stale month.
                if (item.getMonthTitle() == null) {
                    monthText.setText("");
                    monthText.setVisibility(View.GONE);
                } else {
                    monthText.setText(item.getMonthTitle());
                    monthText.setVisibility(View.VISIBLE);
                }

                if (item.isPointsLimitExceeded()) {
                    calculatedPointsEx.setText(context.getString(R.string.strauss_history_recipt_max_points,
                            PointsFormatter.format(item.getCalculatedPoints())));
                    calculatedPointsEx.setVisibility(View.VISIBLE);
                } else {
                    calculatedPointsEx.setVisibility(View.GONE);
                }

                totalPoints.setText(PointsFormatter.format(item.getPoints()));
                retailerName.setText(item.getNetworkName());
                // A new listener is set on each bind so that it captures the item now shown.
                rootView.setOnClickListener((view) -> onItemClicked(item, view));
                okButton.setTag(item);
                cancelButton.setTag(item);

                // Buttons are only ever hidden here; the flag is fixed at construction, so they
                // stay hidden for this adapter.
                if(actionsDisabled) {
                    okButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }
            }
            // Runs for every bound row, placeholders included.
            ViewUtilsKt.localizePoints(itemView);
        }
    }

    public ReceiptHistoryRedesignLobbyAdapter(Context ctx, boolean disableActions, List<HistoryReceiptItem> items) {

        // The same date pattern as the older adapter, but without the time part, which goes to
        // timeFormat.
        dateFormat = new SimpleDateFormat("dd.MM.yyyy", new Locale("iw"));
        timeFormat = new SimpleDateFormat("HH:mm", new Locale("iw"));

        this.items = items;
        actionsDisabled = disableActions;
        this.context =ctx;
    }

    public void setBoxListener(ReceiptBoxListener reciptBoxListener) {
        boxListener = reciptBoxListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A current-month item gets the full box layout, and any other item gets the small one.
        return items.get(position).isCurrentMonth() ? TYPE_CURRENT_MONTH : TYPE_PREVIOUS_MONTH;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only BoxViewHolder instances.
        BoxViewHolder hld = (BoxViewHolder) holder;
        hld.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // Both layouts are bound by the same holder, so both must contain every @BindView id.
        switch(viewType) {
            case TYPE_CURRENT_MONTH: {
                view = inflater.inflate(R.layout.strauss_recipt_history_box_item, parent, false);
            }
            break;

            case TYPE_PREVIOUS_MONTH: {
                view = inflater.inflate(R.layout.strauss_recipt_history_box_small_item, parent, false);
            }
            break;

            // getItemViewType yields only the two constants above, so this branch is not reached.
            default: return null;
        }

        return new BoxViewHolder(view);
    }
}
