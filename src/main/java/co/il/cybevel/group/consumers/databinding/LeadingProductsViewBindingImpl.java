/*
 * Backs the leading products layout and copies view-model text into the two title views on each
 * rebind. setViewModel stores the ReceiptTopItemsViewModel, sets dirty bit 0x1, notifies property
 * 1 and requests a rebind. invalidateAll sets bit 0x2 instead. executeBindings takes and clears
 * the bits under this object's lock, then writes both title parts when either bit was set. The
 * fourteen views found by id are captured but never changed here.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;

public class LeadingProductsViewBindingImpl extends LeadingProductsViewBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids fill slots 3 to 16. Slots 1 and 2 hold the two title text views, which have no
        // entry in this map.
        sViewsWithIds.put(R.id.titleView, 3);
        sViewsWithIds.put(R.id.logo, 4);
        sViewsWithIds.put(R.id.product1_view, 5);
        sViewsWithIds.put(R.id.product1, 6);
        sViewsWithIds.put(R.id.no1_view, 7);
        sViewsWithIds.put(R.id.no_background1, 8);
        sViewsWithIds.put(R.id.product2_view, 9);
        sViewsWithIds.put(R.id.product2, 10);
        sViewsWithIds.put(R.id.no2_view, 11);
        sViewsWithIds.put(R.id.no_background2, 12);
        sViewsWithIds.put(R.id.product3_view, 13);
        sViewsWithIds.put(R.id.product3, 14);
        sViewsWithIds.put(R.id.no3_view, 15);
        sViewsWithIds.put(R.id.no_background3, 16);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LeadingProductsViewBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The count 17 covers the root at 0, the titles at 1 and 2, and the fourteen id-mapped
        // views at 3 to 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LeadingProductsViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, bindings[4]
        // (R.id.logo) comes first because the base takes the logo image first, while bindings[1]
        // and bindings[2] come near the end as titlePart1 and titlePart2.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (ImageView) bindings[8]
            , (ImageView) bindings[12]
            , (ImageView) bindings[16]
            , (ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the title views' tags once they are captured; they have no id entry in
        // sViewsWithIds.
        this.titlePart1.setTag(null);
        this.titlePart2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR, so a pending view-model bit is folded into the full
            // refresh that 0x2 already triggers.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((co.il.cybevel.group.consumers.dataInsights.viewModel.ReceiptTopItemsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable co.il.cybevel.group.consumers.dataInsights.viewModel.ReceiptTopItemsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORs in bit 0x1, so a pending full invalidation (0x2) is kept rather than
            // overwritten.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 1 that setVariable routes to this method.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals default to null, so a null view model clears both title views instead of
        // leaving stale text.
        java.lang.String viewModelLeadingProductFirstPart = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        java.lang.String viewModelLeadingProductSecondPart = null;
        // viewModel
        co.il.cybevel.group.consumers.dataInsights.viewModel.ReceiptTopItemsViewModel viewModel = mViewModel;


        // The mask 0x3 covers a view-model change (0x1) and a full invalidation (0x2). For
        // example, after setViewModel alone dirtyFlags is 0x1, and 0x1 & 0x3 is 0x1, so both parts
        // are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // The view model is a local copy taken once, so both getters run on the same
                // object even if setViewModel runs meanwhile.
                if (viewModel != null) {
                    // read viewModel.leadingProductFirstPart
                    viewModelLeadingProductFirstPart = viewModel.getLeadingProductFirstPart();
                    // read viewModel.leadingProductSecondPart
                    viewModelLeadingProductSecondPart = viewModel.getLeadingProductSecondPart();
                }
        }
        // Uses the same mask as the read above, so the texts are written exactly when they were
        // read; with a null view model both receive null.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titlePart1, viewModelLeadingProductFirstPart);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titlePart2, viewModelLeadingProductSecondPart);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
