package co.il.cybevel.group.consumers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsPresenter;

/**
 * No layout expression reads the presenter: it drives the views itself, so a rebind only clears
 * the dirty flags.
 */
public class DataInsightsActivityBindingImpl extends DataInsightsActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array; slot 0 is the untagged root layout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private long mDirtyFlags;

  @NonNull
  private final RelativeLayout rootLayout;

  public DataInsightsActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: the root plus the six id'd views in the static block.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private DataInsightsActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match its slot in sViewsWithIds: 6 confetti, 2 month, 4 progress, 5 list, 1
    // toolbar, 3 year. The order is the base constructor's parameter order.
    super(bindingComponent, root, 0, (FrameLayout) bindings[6], (Button) bindings[2],
        (ProgressBar) bindings[4], (RecyclerView) bindings[5], (Toolbar) bindings[1],
        (Button) bindings[3]);
    // Overwritten by invalidateAll below. Any non-zero value keeps hasPendingBindings true until
    // executeBindings.
    this.mDirtyFlags = -1L;
    this.rootLayout = (RelativeLayout) bindings[0];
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
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observed field reaches here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      // Id 1 is the view model variable; any other id is reported as not set.
      setViewModel((DataInsightsPresenter) variable);
    } else {
      variableSet = false;
    }
    // False tells the caller the id names no variable of this layout.
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable DataInsightsPresenter viewModel) {
    // Stores the presenter without marking dirty or requesting a rebind. No view changes on a new
    // presenter.
    this.viewModel = viewModel;
  }

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.month_btn, 2);
    sViewsWithIds.put(R.id.year_btn, 3);
    sViewsWithIds.put(R.id.progress_bar, 4);
    sViewsWithIds.put(R.id.recycler_view, 5);
    sViewsWithIds.put(R.id.confetti_container, 6);
  }
}
