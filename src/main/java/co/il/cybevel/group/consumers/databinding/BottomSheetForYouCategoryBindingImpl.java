package co.il.cybevel.group.consumers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;

/**
 * The layout has no variables and no expressions: the dialog fills the views itself.
 */
public class BottomSheetForYouCategoryBindingImpl extends BottomSheetForYouCategoryBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private long mDirtyFlags;

  @NonNull
  private final LinearLayout rootLayout;

  public BottomSheetForYouCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root plus the four id'd views in the static block.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private BottomSheetForYouCategoryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each slot here must match sViewsWithIds: 1 close button, 4 content text, 2 thumbnail, 3
    // title. A slot and its cast must change together.
    super(bindingComponent, root, 0, (ImageButton) bindings[1], (TextView) bindings[4],
        (ImageView) bindings[2], (TextView) bindings[3]);
    // Overwritten at once by invalidateAll below. Either value keeps hasPendingBindings true until
    // executeBindings runs.
    this.mDirtyFlags = -1L;
    this.rootLayout = (LinearLayout) bindings[0];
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
      // The single dirty bit. The layout has no variables, so there is nothing else to mark.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to the base is 0, so no observed field ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the whole rebind. Afterwards hasPendingBindings returns false.
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables in this layout.
    return false;
  }

  static {
    sViewsWithIds.put(R.id.close_button, 1);
    sViewsWithIds.put(R.id.gift_thumb_image, 2);
    sViewsWithIds.put(R.id.title_text, 3);
    sViewsWithIds.put(R.id.content_text, 4);
  }
}
