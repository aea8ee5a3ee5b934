/*
 * Drives an expandable list whose groups are sub-category headers and whose children are gift
 * rows. Opening a header turns its arrow, shows a progress bar if its gifts are not loaded yet,
 * and reports the sub-category to the SubCategoryClickListener. Gift rows are bound with the
 * stored family points and are always enabled. setFilteredGroups swaps in new groups and rebuilds
 * the open flags from each group's default, while rebuildItems only resizes the existing flags.
 */
package co.il.cybevel.group.consumers.adapters.gifts;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import app.bundle.DimensionUtils;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.gifts.Gift;
import co.il.cybevel.group.consumers.entities.gifts.SubCategory;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class GiftSubCategoryAdapter extends ExpandableRecyclerViewAdapter<GiftSubCategoryAdapter.SubCategoryTitleViewHolder, GiftItemViewHolder> {

    /**
     * An inflater for the layout hierarchy.
     */
    private final LayoutInflater inflater;

    /**
     * A separate reference to the groups. setFilteredGroups replaces it with a copy, while the
     * shown groups are read from expandableList.
     */
    private List<? extends ExpandableGroup> groups;
    private Context context;
    /**
     * Holds 0 until refreshFamilyPoints runs, so before that any gift costing more than 0 points
     * is drawn in the secondary colour.
     */
    private int familyPoints;
    private SubCategoryClickListener subCategoryClickListener;

    public GiftSubCategoryAdapter(Context ctx, List<? extends ExpandableGroup> groups) {
        super(groups);
        this.groups = groups;
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public void onBindGroupViewHolder(SubCategoryTitleViewHolder holder, int flatPosition, ExpandableGroup group) {
        // Every group must be a SubCategory; any other ExpandableGroup fails this cast.
        SubCategory subCategory = (SubCategory) group;
        holder.bind(subCategory);
    }

    @Override
    public void onBindChildViewHolder(GiftItemViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        Gift gift = (Gift) group.getItems().get(childIndex);
        // Children are always bound as enabled, so only the point total decides the colour.
        holder.bind(gift, familyPoints, true);
    }

    @Override
    public SubCategoryTitleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {

        int layout = R.layout.strauss_subcategory_list_item;

        View view = inflater.inflate(layout, parent, false);
        return new SubCategoryTitleViewHolder(view);
    }

    @Override
    public GiftItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

        int layout = R.layout.app_gifts_redesign_gift_item;

        View view = inflater.inflate(layout, parent, false);
        // The Context given to the constructor must be an Activity, since gift rows need one to
        // start the details screen.
        return new GiftItemViewHolder(view, (Activity)context);
    }

    public void refreshFamilyPoints() {
        familyPoints = new SessionStore(context).getUserInfo().getFamilyPoints();
    }

    /**
     * Brings the rows in line with the groups after gifts were added to one of them: each group
     * keeps its open flag, and a group without one starts closed. The caller redraws the list.
     */
    public void rebuildItems() {
        // Sized to the current group count and filled from the old flags up to the shorter length.
        // With old flags true, false, true and five groups, the result is true, false, true,
        // false, false; with two groups it is true, false.
        boolean[] flags = new boolean[expandableList.groups.size()];
        System.arraycopy(expandableList.expandedGroupIndexes, 0, flags, 0, Math.min(flags.length, expandableList.expandedGroupIndexes.length));
        expandableList.expandedGroupIndexes = flags;
    }

    public void setSubCategoryClickListener(SubCategoryClickListener listener) {
        subCategoryClickListener = listener;
    }

    public void setFilteredGroups(List<? extends ExpandableGroup> results ) {

        // Both old lists are emptied before results is copied, so results must be a different list
        // object; the same list would be emptied first.
        this.expandableList.groups.clear();
        groups.clear();
        groups = new ArrayList<>(results);

        // Replace the shown groups and restore each group's default open state
        com.thoughtbot.expandablerecyclerview.models.ExpandableList expandableList = this.expandableList;
        expandableList.groups = results;
        expandableList.expandedGroupIndexes = new boolean[results.size()];
        for (int i = 0; i < expandableList.groups.size(); i++) {
            expandableList.expandedGroupIndexes[i] = ((SubCategory) expandableList.groups.get(i)).isOpenOnDefault();
        }
        notifyDataSetChanged();


    }

    public class SubCategoryTitleViewHolder extends GroupViewHolder {
        @BindView(R.id.image_container)
        LinearLayout image_container;
        @BindView(R.id.arrow_image)
        ImageView arrow_image;
        @BindView(R.id.progress)
        ProgressBar progress;


        SubCategoryTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void collapse() {
            super.collapse();
            arrow_image.animate().rotation(0);

        }

        @Override
        public void expand() {
            super.expand();
            // Turns the arrow from 0 to -90 degrees. collapse turns it back to 0, and bind sets it
            // to 0 without animating.
            arrow_image.animate().rotation(-90);
            SubCategory clickedSubCategory = (SubCategory) itemView.getTag();
            // Without a listener the group still opens, but no progress bar is shown and nothing
            // is reported.
            if (subCategoryClickListener != null) {
                if (!clickedSubCategory.isItemsLoaded()) {
                    progress.setVisibility(View.VISIBLE);
                }
                subCategoryClickListener.onSubCategoryExpanded(clickedSubCategory, getAdapterPosition());
            }
        }

        /**
         * Bind a view to a Subcategory.
         *
         * @param subCategory subCategory object to show.
         */
        public void bind(SubCategory subCategory) {
            itemView.setTag(subCategory);
            arrow_image.setRotation(0);
            // Cleared first because rows are reused; without this, a recycled header would keep
            // the previous sub-category's icons.
            image_container.removeAllViews();
            for (int i = 0; i < subCategory.getIconImageUrl().size(); i++) {
                ImageView imageView = new ImageView(context);
                // Each icon gets its natural width and a 25 dp height, and carries the
                // sub-category name as its description.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        DimensionUtils.dpToPx(25)));

                Glide.with(context)
                        .load(subCategory.getIconImageUrl().get(i))
                        .into(imageView);

                imageView.setContentDescription(subCategory.getName());
                image_container.addView(imageView);
            }

            // Hidden on every bind; it becomes visible again only from expand while items are still
            // loading.
            progress.setVisibility(View.INVISIBLE);
        }
    }

    public interface SubCategoryClickListener {
        void onSubCategoryExpanded(SubCategory subCategory, int groupPos);
    }
}
