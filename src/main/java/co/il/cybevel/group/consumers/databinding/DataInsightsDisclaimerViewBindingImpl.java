/*
 * Concrete binding for the disclaimer view. It maps two slots (the root linear layout and desc)
 * and keeps the root privately. It tracks pending work in a flag set guarded by this object's
 * lock. No view takes a value from the view model, so a rebind only clears the flags and
 * setViewModel only stores the value.
 */
package co.il.cybevel.group.consumers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsBubbleView;

public class DataInsightsDisclaimerViewBindingImpl extends DataInsightsDisclaimerViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Id-to-slot table holding only desc; the root occupies slot 0 without an entry.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Pending-change bits; 0x2 marks a full invalidation.
   */
  private long mDirtyFlags;

  @NonNull
  private final LinearLayout rootLayout;

  public DataInsightsDisclaimerViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 2 slots: the root LinearLayout and desc.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private DataInsightsDisclaimerViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.mDirtyFlags = -1L;
    // The root is kept here because the base class exposes only the description view.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves the flags at 2, so hasPendingBindings is true until the first rebind.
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
      // Replaces earlier bits with only the invalidate bit.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With nothing to evaluate, clearing the flags ends the rebind.
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 1 is the view model; other ids return false.
    if (1 == variableId) {
      setViewModel((GiftsBubbleView) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable GiftsBubbleView viewModel) {
    // Only stores the value, with no dirty bit and no rebind request.
    this.viewModel = viewModel;
  }

  static {
    sViewsWithIds.put(R.id.desc, 1);
  }
}
