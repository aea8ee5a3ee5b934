/*
 * Backs the receipts points layout by locating its views only. The fourteen id-mapped views and
 * the root LinearLayout are captured once in the constructor and handed to the base class. No view
 * reads the view model here. setViewModel just stores the reference, onFieldChange reports no
 * observed change, and executeBindings only takes and resets the dirty flags under this object's
 * lock.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.DataInsightPointComponent;

import com.airbnb.lottie.LottieAnimationView;

public class ReceiptsPointsViewBindingImpl extends ReceiptsPointsViewBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Fills slots 1 to 14, from title to learn_more; slot 0 is left for the root view.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.subtitle, 2);
        sViewsWithIds.put(R.id.progressBar1, 3);
        sViewsWithIds.put(R.id.progressBar2, 4);
        sViewsWithIds.put(R.id.progressBar3, 5);
        sViewsWithIds.put(R.id.progressBar4, 6);
        sViewsWithIds.put(R.id.progressBar5, 7);
        sViewsWithIds.put(R.id.gained, 8);
        sViewsWithIds.put(R.id.regular, 9);
        sViewsWithIds.put(R.id.campaign, 10);
        sViewsWithIds.put(R.id.advertising, 11);
        sViewsWithIds.put(R.id.join_friend, 12);
        sViewsWithIds.put(R.id.other, 13);
        sViewsWithIds.put(R.id.learn_more, 14);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;

    public ReceiptsPointsViewBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The count 15 is the highest slot, 14, plus one for the root at 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ReceiptsPointsViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's alphabetical parameter order, so the slot numbers
        // jump around. bindings[11], mapped from R.id.advertising, comes first, and bindings[1],
        // from R.id.title, comes last.
        super(bindingComponent, root, 0
            , (DataInsightPointComponent) bindings[11]
            , (DataInsightPointComponent) bindings[10]
            , (TextView) bindings[8]
            , (DataInsightPointComponent) bindings[12]
            , (LinearLayout) bindings[14]
            , (DataInsightPointComponent) bindings[13]
            , (LottieAnimationView) bindings[3]
            , (LottieAnimationView) bindings[4]
            , (LottieAnimationView) bindings[5]
            , (LottieAnimationView) bindings[6]
            , (LottieAnimationView) bindings[7]
            , (DataInsightPointComponent) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x2 pending, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR, so any other bits are replaced.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no observable field ever triggers a rebind; the base was constructed
        // with zero local fields.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable accepted; any other id returns false and leaves the view model
        // unchanged.
        if (1 == variableId) {
            setViewModel((co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsViewModel ViewModel) {
        // No dirty bit or rebind follows, so a new view model does not by itself cause
        // executeBindings to run.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot is discarded because no view depends on any flag, so clearing them is
            // the whole effect.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
