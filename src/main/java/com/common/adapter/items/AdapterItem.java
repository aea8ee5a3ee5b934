package com.common.adapter.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.il.cybevel.group.consumers.fonts.FontsExtractor;

/**
 * One row of a list that builds its own view (GenericListItemAdapter and its subclasses). The
 * view type must be below the adapter's view type count; getView may reuse convertView when it
 * was made for the same view type.
 */
public interface AdapterItem {

    /**
     * A view made for one item may be passed as convertView to another item with the same type, so
     * their views must be interchangeable.
     */
    int getViewType();

    View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor);
}
