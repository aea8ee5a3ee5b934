// Stand-in for thoughtbot expandable-recycler-view 1.4's ExpandableRecyclerViewAdapter (1.4 is not
// served; 1.0 keeps open groups in a SparseBooleanArray and is on the support RecyclerView), a small
// working replacement on the androidx RecyclerView: groups and the children of open groups as flat
// rows; a tap on a group row opens or closes it (rows inserted or removed, the group row rebound),
// and a group row is bound with expand() or collapse() after onBindGroupViewHolder.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    protected ExpandableList expandableList;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ExpandableListPosition.GROUP:
                GVH gvh = onCreateGroupViewHolder(parent, viewType);
                gvh.setOnGroupClickListener(this);
                return gvh;
            case ExpandableListPosition.CHILD:
                return onCreateChildViewHolder(parent, viewType);
            default:
                throw new IllegalArgumentException("viewType is not valid");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.getExpandableGroup(listPos);
        switch (listPos.type) {
            case ExpandableListPosition.GROUP:
                onBindGroupViewHolder((GVH) holder, position, group);
                if (expandableList.isExpanded(listPos.groupPos)) {
                    ((GVH) holder).expand();
                } else {
                    ((GVH) holder).collapse();
                }
                break;
            case ExpandableListPosition.CHILD:
                onBindChildViewHolder((CVH) holder, position, group, listPos.childPos);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        if (flatPos < 0 || flatPos >= getItemCount()) {
            return false;
        }
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
        int groupIndex = listPos.groupPos;
        boolean expanded = expandableList.isExpanded(groupIndex);
        if (groupIndex >= expandableList.expandedGroupIndexes.length) {
            boolean[] grown = new boolean[expandableList.groups.size()];
            System.arraycopy(expandableList.expandedGroupIndexes, 0, grown, 0, expandableList.expandedGroupIndexes.length);
            expandableList.expandedGroupIndexes = grown;
        }
        int groupFlatPos = expandableList.getFlattenedGroupIndex(groupIndex);
        int childCount = expandableList.groups.get(groupIndex).getItemCount();
        expandableList.expandedGroupIndexes[groupIndex] = !expanded;
        notifyItemChanged(groupFlatPos);
        if (childCount > 0) {
            if (expanded) {
                notifyItemRangeRemoved(groupFlatPos + 1, childCount);
            } else {
                notifyItemRangeInserted(groupFlatPos + 1, childCount);
            }
        }
        return expanded;
    }
}
