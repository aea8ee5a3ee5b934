/*
 * Holds typed references to the views of the data_insight_bottom_sheet layout (a close button,
 * logo, root constraint layout, recycler view and title) together with a bindable
 * DataInsightBottomSheetViewModel slot. The static inflate and bind methods pass the layout id to
 * ViewDataBinding, which builds the concrete binding and hands it back as this type. The shorter
 * overloads fill in the default binding component. Writing the view model is left abstract, so the
 * concrete class decides how a new value is recorded.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.bottomSheet.DataInsightBottomSheetViewModel;

public abstract class DataInsightBottomSheetBinding extends ViewDataBinding {
  /**
   * The view fields are final and set once by the constructor from the inflated tree, so they stay
   * valid for the life of the binding.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout sheetLayout;

  @NonNull
  public final RecyclerView sheetRecyclerView;

  @NonNull
  public final TextView sheetTitle;

  /**
   * Marked bindable so data binding can track it; read through getViewModel and written by the
   * concrete setViewModel.
   */
  @Bindable
  protected DataInsightBottomSheetViewModel viewModel;

  protected DataInsightBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeBtn, ImageView logo, ConstraintLayout sheetConstraintLayout,
      RecyclerView sheetRecyclerview, TextView sheetTitle) {
    // The local field count tells ViewDataBinding how many observable fields the concrete class
    // watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeBtn;
    this.logo = logo;
    this.sheetLayout = sheetConstraintLayout;
    this.sheetRecyclerView = sheetRecyclerview;
    this.sheetTitle = sheetTitle;
  }

  @NonNull
  public static DataInsightBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The inflater uses root for layout parameters; with attachToRoot false the sheet is returned
   * without being added to root.
   */
  @NonNull
  public static DataInsightBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DataInsightBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class is created, which is why the result can be
    // returned as this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.data_insight_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DataInsightBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.data_insight_bottom_sheet, null, false, component);
  }

  /**
   * The view must have been inflated from data_insight_bottom_sheet, because that layout id is
   * what selects the binding.
   */
  public static DataInsightBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataInsightBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (DataInsightBottomSheetBinding)ViewDataBinding.bind(component, view, R.layout.data_insight_bottom_sheet);
  }

  @Nullable
  public DataInsightBottomSheetViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable DataInsightBottomSheetViewModel viewModel);
}
