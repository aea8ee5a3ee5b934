/*
 * Backs the gift pager layout by finding the root LinearLayout, the title and the pager in the
 * inflated tree and passing them to the base constructor. A dirty-flag word is read and written
 * under this object's lock. Nothing in this layout reads the view model, so setViewModel only
 * stores it and executeBindings only clears the pending flags.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;

public class GiftPagerViewBindingImpl extends GiftPagerViewBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The title lands in bindings[1] and the pager in bindings[2], matching the casts in the
        // private constructor.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.pager, 2);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;

    public GiftPagerViewBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The count 3 is one more than the highest slot, 2, leaving slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GiftPagerViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR, so any earlier bits are replaced by the single
            // full-invalidation bit.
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
        // Returns false because no observable fields are tracked; the base constructor was given 0
        // local fields.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsViewModel ViewModel) {
        // Sets no dirty bit and requests no rebind, so a new view model changes nothing on screen
        // by itself.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot goes unused, so resetting the flags to 0 is the whole effect.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
