/*
 * Lists captured receipt segment images as numbered tiles in a RecyclerView, one tile per
 * ImageMetaData. Each tile shows its one-based position and a warning icon when the image has
 * neither manual nor automatic crop. Taps report the tile's adapter position to an optional
 * OnItemClickListener, and replaceItem swaps one entry and redraws only that tile.
 */
package co.il.cybevel.group.consumers.adapters.receipt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import java.util.List;

public class ReceiptSegmentAdapter extends RecyclerView.Adapter<ReceiptSegmentAdapter.SegmentFileHolder>  {

    private static final String TAG = ReceiptSegmentAdapter.class.toString();
    private final Context context;
    private final LayoutInflater inflater;
    private List<ImageMetaData> items;
    private OnItemClickListener clickListener;
    private FontsExtractor typefaceProvider;

    /**
     * The single view type; getItemViewType returns it for every position.
     */
    protected final int segmentViewType = 1;

    public ReceiptSegmentAdapter(Context context, List<ImageMetaData> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        typefaceProvider = new FontsExtractor(context);
    }

    public void replaceItem(int index, ImageMetaData imageMetaData) {
        // Index must be within the list; the list itself is changed, so the caller's copy sees the
        // new entry too.
        items.set(index, imageMetaData);
        // Rebinds only this row, which renumbers nothing and updates just its warning icon.
        notifyItemChanged(index);
    }

    @Override
    public void onBindViewHolder(SegmentFileHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    @NonNull
    public ReceiptSegmentAdapter.SegmentFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SegmentFileHolder holder = null;
        View view = null;
        // Every position reports segmentViewType, so a holder is always created here.
        if (viewType == segmentViewType) {
            view = this.inflater.inflate(R.layout.strauss_capture_segment_file, parent, false);
            holder = new SegmentFileHolder(view);

        }
        return holder;
    }


    class SegmentFileHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.numberText) TextView numberText;
        @BindView(R.id.warningImage) ImageView warningImage;


        SegmentFileHolder(View v) {
            super(v);

            ButterKnife.bind(this,v);

            setupTypeface();

            // Reads the position at click time, so it stays correct after inserts or moves.
            itemView.setOnClickListener(view -> onFileClicked(view));
        }

        private void onFileClicked(View view) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) if the row is tapped while no
            // longer bound, and that value is passed on unchanged.
            if(clickListener != null) clickListener.onItemClick(getAdapterPosition());
        }

        private void setupTypeface() {
            numberText.setTypeface(typefaceProvider.getRegularTypeface());
        }

        void bind(final ImageMetaData data, int position) {
            // Position is zero-based, so the first tile reads "1".
            numberText.setText(Integer.toString(position+1));
            // Reset to INVISIBLE first so a recycled tile does not keep the previous image's
            // warning.
            warningImage.setVisibility(View.INVISIBLE);
            // The warning is shown only when both crop flags are false; either one alone hides it.
            if(!data.isDoManualCrop() && !data.isAutoCrop()) {
                warningImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return segmentViewType;
    }

    /**
     * Receives the tapped tile's adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

}
