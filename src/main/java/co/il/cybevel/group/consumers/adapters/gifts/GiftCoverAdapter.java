/*
 * Lists covers as thumbnail rows and marks each cover flagged as preferred with a visible, checked
 * box. Every position uses the single cover view type, so creation and binding always go through
 * CoverViewHolder. removeCover edits the caller's list in place and tells the RecyclerView which
 * row disappeared.
 */
package co.il.cybevel.group.consumers.adapters.gifts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.gifts.Cover;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.loadmore.BaseViewHolder;

import java.util.List;

public class GiftCoverAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int VIEW_TYPE_COVER = 0;


    private Context context;
    private FontsExtractor fontsExtractor;
    /**
     * The caller's list, held by reference, so removeCover changes it for the caller too.
     */
    private List<Cover> covers;

    public GiftCoverAdapter(Context ctx, List<Cover> covers) {
        this.covers = covers;
        this.context = ctx;

        fontsExtractor = new FontsExtractor(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Every holder passes this check, because getItemViewType returns VIEW_TYPE_COVER for
        // every position.
        if (holder.getItemViewType() == VIEW_TYPE_COVER) {
            CoverViewHolder coverViewHolder = (CoverViewHolder)holder;
            Cover cover = covers.get(position);
            coverViewHolder.bind(cover);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout;
        View view;

        switch (viewType) {
            case VIEW_TYPE_COVER:
                layout = R.layout.strauss_gift_cover_item_layout;
                view = inflater.inflate(layout, parent, false);
                return new CoverViewHolder(view, fontsExtractor);
            default:
                // Reached only for a view type other than VIEW_TYPE_COVER, which getItemViewType
                // never returns.
                return null;
        }
    }

    /**
     * Removes the cover from the caller's list, then passes the position to notifyItemRemoved. The position must
     * be within range, or remove throws IndexOutOfBoundsException.
     */
    public void removeCover(int position) {
        covers.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return this.covers == null ? 0 : this.covers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_COVER;
    }

    public class CoverViewHolder extends BaseViewHolder {
        @BindView(R.id.setDefaultchkbox)
        CheckBox setDefaultchkbox;
        @BindView(R.id.coverImage)
        ImageView coverImage;

        public CoverViewHolder(View itemView, FontsExtractor fontsExtractor) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Cover cover) {
            Glide.with(context).load(cover.getThumbnailImageUrl()).into(coverImage);
            // Rows are reused, so the box is first reset to hidden and unchecked. Otherwise a row
            // that last showed a preferred cover would keep its check. Only a preferred cover then
            // turns the box visible and checked.
            setDefaultchkbox.setVisibility(View.INVISIBLE);
            setDefaultchkbox.setChecked(false);
            if (cover.isPreffered()) {
                setDefaultchkbox.setChecked(true);
                setDefaultchkbox.setVisibility(View.VISIBLE);
            }
        }
    }
}
