// Stand-in for thoughtbot expandable-recycler-view 1.4's ChildViewHolder (1.4 is not served; 1.0 is
// on the support RecyclerView): a child row on the androidx RecyclerView.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
