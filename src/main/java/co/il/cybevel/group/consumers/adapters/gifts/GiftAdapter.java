/*
 * Feeds gifts from the endless-loading base adapter into gift rows and leaves every other row type
 * to that base class. Each gift row is bound with the family point total read from the session and
 * an enabled flag. Together these decide the colour of the points text. Both values are held on
 * the adapter, so a change made through refreshFamilyPoints or setRedeemEnabled shows only after
 * the caller rebinds the rows.
 */
package co.il.cybevel.group.consumers.adapters.gifts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.gifts.Gift;
import co.il.cybevel.group.consumers.loadmore.EndlessAdapter;

import java.util.List;

/**
 * Adapter of {@link Gift} items.
 */
public class GiftAdapter extends EndlessAdapter<Gift> {

    private static final String TAG = GiftAdapter.class.toString();

    private ApiService apiService;
    private Activity activity;
    /**
     * Snapshot of the session's family points. It is taken at construction and replaced only by
     * refreshFamilyPoints.
     */
    private int familyPoints;
    private boolean enabled = true;

    public GiftAdapter(Activity ctx, List<Gift> dataSet, RecyclerView rv) {
        super(dataSet, rv);
        this.activity = ctx;

        this.apiService = new ApiService(ctx);
        SessionStore sessionStore = new SessionStore(activity);
        familyPoints = sessionStore.getUserInfo().getFamilyPoints();
    }

    public void refreshFamilyPoints() {
        SessionStore sessionStore = new SessionStore(activity);
        familyPoints = sessionStore.getUserInfo().getFamilyPoints();
    }

    public void setRedeemEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GiftItemViewHolder) {
            GiftItemViewHolder giftHolder = (GiftItemViewHolder) holder;
            giftHolder.bind(dataSet.get(position), familyPoints, enabled);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        // Type 1 is the gift row built here. Every other type is created by EndlessAdapter, and
        // onBindViewHolder hands those holders back to it because they are not GiftItemViewHolder
        // instances.
        if(viewType == 1) {
            int layout = R.layout.app_gifts_redesign_gift_item;
            View view = inflater.inflate(layout, parent, false);

            viewHolder = new GiftItemViewHolder(view, activity);
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }
}
