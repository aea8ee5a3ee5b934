package co.il.cybevel.group.consumers.generated.callback;

import android.view.View;

/**
 * Click listener of a data-binding layout: forwards each click, with the id the binding gave it,
 * to the binding's callback.
 */
public final class GiftClickListener implements View.OnClickListener {
    final ViewClickCallback mListener;
    final int mSourceId;

    public GiftClickListener(ViewClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // One callback serves all of the layout's clickable views; mSourceId tells it which one
        // was clicked.
        mListener.onViewClicked(mSourceId, callbackArg_0);
    }

    public interface ViewClickCallback {
        void onViewClicked(int sourceId, View callbackArg_0);
    }
}
