/*
 * Plain RecyclerView view holder that the load-more adapter's item and progress holders extend.
 */
package co.il.cybevel.group.consumers.loadmore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View v) {
        super(v);
    }
}
