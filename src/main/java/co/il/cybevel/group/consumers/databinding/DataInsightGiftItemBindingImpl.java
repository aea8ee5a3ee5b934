/*
 * Concrete binding for a gift item that writes the view model's gift name into giftTitle.
 * setViewModel sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings
 * takes and clears the bits under the lock and updates the title when either bit is set. Because
 * the constructor ends with invalidateAll, the first rebind always writes the title, even when no
 * view model has been set yet.
 */
package co.il.cybevel.group.consumers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.viewModel.GiftItemView;

public class DataInsightGiftItemBindingImpl extends DataInsightGiftItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Lists only card_view and giftImage; giftTitle in slot 1 has no id entry and is found in the
   * layout another way.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Bit 0x1: view model replaced. Bit 0x2: full invalidation. Both are read and written under the
   * lock on this object.
   */
  private long mDirtyFlags;

  @NonNull
  private final ConstraintLayout rootLayout;

  public DataInsightGiftItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DataInsightGiftItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 2, 3 and 1 match the base constructor's order of card, image and title.
    super(bindingComponent, root, 0, (CardView) bindings[2], (ImageView) bindings[3], (TextView) bindings[1]);
    this.mDirtyFlags = -1L;
    // Clears giftTitle's tag after mapping, since the title was located through the layout rather
    // than by id.
    this.giftTitle.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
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
      // Replaces any pending bits with only the invalidate bit, for example 1 becomes 2.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so field changes never cause a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      // The flags are copied and cleared in one locked step, so a setViewModel racing with this
      // rebind sets a new bit that is not lost.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // The view model is read once into a local, so the whole pass works from one value even if the
    // field is replaced meanwhile.
    GiftItemView viewModel = this.viewModel;
    String viewModelGiftName = null;
    // Either bit triggers the update. For example, flags 2 & 3 = 2 and flags 1 & 3 = 1 both write
    // the title, while 0 skips it.
    long dirtyFlagsOrViewModel = dirtyFlags & 3L;
    if (dirtyFlagsOrViewModel != 0L &&
      viewModel != null)
      viewModelGiftName = viewModel.getGiftName();
    if (dirtyFlagsOrViewModel != 0L)
      TextViewBindingAdapter.setText(this.giftTitle, viewModelGiftName);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Variable id 1 is the view model; unknown ids return false without changing anything.
    if (1 == variableId) {
      setViewModel((GiftItemView) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable GiftItemView viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // ORs the bit in, so a pending invalidation (0x2) stays set beside it.
      this.mDirtyFlags |= 0x1L;
    }
    // Notifies property listeners on this binding that the view model (id 1) changed.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  static {
    sViewsWithIds.put(R.id.card_view, 2);
    sViewsWithIds.put(R.id.giftImage, 3);
  }
}
