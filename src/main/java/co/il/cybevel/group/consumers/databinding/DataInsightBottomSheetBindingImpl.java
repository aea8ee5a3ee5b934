/*
 * Concrete binding for the bottom sheet layout. It finds the five views in the inflated tree,
 * keeps a bit set of pending changes and lets ViewDataBinding rebind while that set is non-zero.
 * The layout has no binding expressions, so a rebind only clears the flags and the view model is
 * only stored. Construction ends with invalidateAll, so a new instance reports pending bindings
 * until its first executeBindings.
 */
package co.il.cybevel.group.consumers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.bottomSheet.DataInsightBottomSheetViewModel;

public class DataInsightBottomSheetBindingImpl extends DataInsightBottomSheetBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array. Slot 0, the root, is not listed here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Pending-change bits, read and written only under the lock on this object; bit 0x2 means
   * invalidate everything.
   */
  private long mDirtyFlags;

  public DataInsightBottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 is the slot count: the root plus the four ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DataInsightBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each slot is cast to the type its view has in the layout. For example, slot 1 is close_btn
    // as an ImageButton and slot 0 is the root ConstraintLayout.
    super(bindingComponent, root, 0, (ImageButton) bindings[1], (ImageView) bindings[3], (ConstraintLayout) bindings[0],
        (RecyclerView) bindings[4], (TextView) bindings[2]);
    this.mDirtyFlags = -1L;
    this.sheetLayout.setTag(null);
    // setRootTag links the root view back to this binding, so a later bind on the same view can
    // find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites rather than ORs the flags. For example, the -1 left by the constructor becomes
      // 2, keeping only the invalidate bit.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so no field change ever
    // asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With nothing to evaluate, a rebind only clears the flags, so hasPendingBindings then
      // returns false.
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 1 is the variable routed to setViewModel; any other id leaves the binding unchanged and
    // returns false.
    if (1 == variableId) {
      setViewModel((DataInsightBottomSheetViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable DataInsightBottomSheetViewModel viewModel) {
    // Only stores the value; no dirty bit is set and no rebind is requested.
    this.viewModel = viewModel;
  }

  static {
    sViewsWithIds.put(R.id.close_btn, 1);
    sViewsWithIds.put(R.id.sheet_title, 2);
    sViewsWithIds.put(R.id.logo, 3);
    sViewsWithIds.put(R.id.sheet_recyclerview, 4);
  }
}
