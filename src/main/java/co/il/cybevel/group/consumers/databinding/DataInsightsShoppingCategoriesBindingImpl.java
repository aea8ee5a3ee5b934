/*
 * Concrete binding for the shopping-categories layout. It maps the layout's views into a six-slot
 * array, passes them to the parent, and runs the same dirty-flag rebind cycle as the shopping
 * split binding. Slot 0 is the root LinearLayout, which the parent exposes as rootLinearLayout,
 * and slots 1 to 5 come from the id table. No expression binds the view model to any view, so
 * executeBindings only clears the flag.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;

public class DataInsightsShoppingCategoriesBindingImpl extends DataInsightsShoppingCategoriesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here is the bindings[] index used in the private constructor. For
        // example, R.id.bubbles_webview is slot 4, which is cast to WebView.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.subtitle, 2);
        sViewsWithIds.put(R.id.dummy, 3);
        sViewsWithIds.put(R.id.bubbles_webview, 4);
        sViewsWithIds.put(R.id.webview_progress, 5);
    }

    public DataInsightsShoppingCategoriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the array length: the root at slot 0 plus the five ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DataInsightsShoppingCategoriesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Root slot 0 is passed as the LinearLayout parameter, so this class keeps no separate
        // root field.
        super(bindingComponent, root, 0
            , (android.webkit.WebView) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            );
        // The tag is cleared through rootLinearLayout because that field holds the root view.
        this.rootLinearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a nonzero dirty flag so hasPendingBindings reports true until the scheduled
                // rebind runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 1 returns false and leaves the view model untouched.
        if (1 == variableId) {
            setViewModel((co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsShoppingCategoriesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsShoppingCategoriesViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag to 0 is the whole rebind. hasPendingBindings then reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
