/*
 * Backs a gift layout that holds a Button, a LottieAnimationView and a title TextView, and turns
 * taps on the button into openGifts on the GiftsBubbleView view model. The constructor builds one
 * GiftClickListener with this object as its callback. executeBindings attaches that listener to
 * the button whenever a full invalidation is pending, and each tap returns through onViewClicked.
 * setViewModel and onViewClicked share the viewModel reference. The dirty-flag word is taken and
 * reset under this object's lock.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.generated.callback.GiftClickListener;

public class GiftViewBindingImpl extends DataInsightsEmptyGiftViewBinding implements GiftClickListener.ViewClickCallback {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the title and gift_lottie are found by id, in slots 2 and 3; slot 1, the button,
        // has no entry here.
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.gift_lottie, 3);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback1;

    public GiftViewBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Four slots: 0 is the root, 1 the button, 2 the title and 3 the animation view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GiftViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the button's tag once the view has been captured in bindings[1].
        this.giftButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new co.il.cybevel.group.consumers.generated.callback.GiftClickListener(this, 1);
        // Runs after the listener is created, so the first full rebind finds mCallback1 ready to
        // attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Id 1 is the only variable accepted; any other id returns false and leaves the view
            // model unchanged.
            setViewModel((co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsBubbleView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsBubbleView ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Only marks 0x1; executeBindings ignores that bit, so a new view model takes effect
            // at click time through viewModel, not through a rebind.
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
        // Only bit 0x2 gates the listener. mCallback1, built in the constructor with source id 1,
        // is the same object on every pass, so reattaching it after invalidateAll is harmless.
        if ((dirtyFlags & 0x2L) != 0) {

            // The listener is set once per full invalidation; it reads viewModel on each click,
            // so swapping the view model needs no reattachment.
            this.giftButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onViewClicked(int sourceId, android.view.View callbackArg_0) {
        // viewModel
        co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsBubbleView viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The reference is copied once into a local, so the null check and the call use the same
        // object even if setViewModel runs concurrently.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // A tap that arrives before any view model is set, or after null is set, does nothing
            // instead of throwing.
            viewModel.openGifts();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
