/*
 * Concrete binding for the shopping split layout. It locates the layout's views once, passes them
 * to the parent's final fields, and keeps a dirty flag for the rebind cycle. The static table maps
 * each view id to a slot in the array that mapBindings fills, and slot 0 is the root
 * ConstraintLayout. The constructor ends with invalidateAll, which marks the binding dirty and
 * schedules a rebind. executeBindings then only clears the flag, because no view here is driven by
 * the view model.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;

public class DataInsightsShoppingBindingImpl extends DataInsightsShoppingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot given to each id is the bindings[] index the private constructor casts for that
        // field. For example, R.id.title gets slot 1 and becomes the title argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.online, 3);
        sViewsWithIds.put(R.id.onlineIcon, 4);
        sViewsWithIds.put(R.id.onlinepPercentage, 5);
        sViewsWithIds.put(R.id.textView3, 6);
        sViewsWithIds.put(R.id.shop, 7);
        sViewsWithIds.put(R.id.shopIcon, 8);
        sViewsWithIds.put(R.id.shopPercentage, 9);
        sViewsWithIds.put(R.id.textView2, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DataInsightsShoppingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is the array length: slot 0 for the root plus the ten ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DataInsightsShoppingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; for example,
        // textView2 is slot 10 and textView3 is slot 6. The 0 local field count means no
        // observable fields are tracked, which is why onFieldChange can simply return false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root view before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flag with a single bit and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under the same lock in hasPendingBindings and
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, including the all-ones value held before the
            // constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted. Any other id leaves the view model unchanged and returns
        // false, so the caller knows the value was not applied.
        if (1 == variableId) {
            setViewModel((co.il.cybevel.group.consumers.dataInsights.viewModel.ReceiptInsightsView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable co.il.cybevel.group.consumers.dataInsights.viewModel.ReceiptInsightsView ViewModel) {
        // Stores the reference only. No expression reads it, so no flag is set and no rebind is
        // requested.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is bound to an expression, so a rebind only resets the flag to 0. After
            // that, hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
