/*
 * Concrete binding for one bottom sheet list row. The constructor maps four slots (the root
 * constraint layout plus image, title and desc by id), hands three to the base class and keeps the
 * root itself. A bit set guarded by this object's lock records pending work. The layout binds no
 * expressions, so executeBindings only clears that set and setViewModel only stores the value.
 */
package co.il.cybevel.group.consumers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.bottomSheet.DataInsightBottomSheetItemViewModel;

public class DataInsightBottomSheetItemBindingImpl extends DataInsightBottomSheetItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Id-to-slot table; the root in slot 0 is found without an entry here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Pending-change bits; 0x2 marks a full invalidation.
   */
  private long mDirtyFlags;

  @NonNull
  private final ConstraintLayout rootLayout;

  public DataInsightBottomSheetItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 slots: root, image, title and desc.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DataInsightBottomSheetItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base constructor takes description, image and title in that order, so the slots are
    // passed as 3, 1, 2.
    super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
    this.mDirtyFlags = -1L;
    // The root is kept here rather than in the base class because the base exposes only the three
    // content views.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves the flags at 2 so hasPendingBindings is true until the first rebind.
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
      // Replaces any earlier bits with the single invalidate bit.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is registered, so changes never trigger a rebind from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No view takes a value from the view model, so clearing the flags is the whole rebind.
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Variable id 1 is the view model; other ids return false so the caller can tell the variable
    // is not part of this layout.
    if (1 == variableId) {
      setViewModel((DataInsightBottomSheetItemViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable DataInsightBottomSheetItemViewModel viewModel) {
    // Stores the value without setting a dirty bit or requesting a rebind.
    this.viewModel = viewModel;
  }

  static {
    sViewsWithIds.put(R.id.image, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.desc, 3);
  }
}
