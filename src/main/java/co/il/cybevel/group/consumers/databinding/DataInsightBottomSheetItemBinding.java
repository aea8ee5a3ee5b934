/*
 * Holds typed references to the description text, image and title of one
 * data_insight_bottom_sheet_item row, along with a bindable DataInsightBottomSheetItemViewModel
 * slot. The static inflate and bind methods pass the item layout id to ViewDataBinding, which
 * creates the concrete binding and returns it as this type. The one- and three-argument overloads
 * add the default binding component. Storing the view model is left to the concrete class through
 * the abstract setter.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.bottomSheet.DataInsightBottomSheetItemViewModel;

public abstract class DataInsightBottomSheetItemBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the views the concrete class maps, so the reference does not
   * change after construction.
   */
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Bindable slot read through getViewModel; only the concrete setViewModel writes it.
   */
  @Bindable
  protected DataInsightBottomSheetItemViewModel viewModel;

  protected DataInsightBottomSheetItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView desc, ImageView image, TextView title) {
    // The local field count tells ViewDataBinding how many observable fields are tracked; the
    // concrete class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.description = desc;
    this.image = image;
    this.title = title;
  }

  @NonNull
  public static DataInsightBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For list rows this form is usually called with the parent and attachToRoot false, so the row
   * gets the parent's layout parameters without being added to it.
   */
  @NonNull
  public static DataInsightBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DataInsightBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.data_insight_bottom_sheet_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DataInsightBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row's root has no layout parameters from a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.data_insight_bottom_sheet_item, null, false, component);
  }

  /**
   * Requires a view inflated from data_insight_bottom_sheet_item, since that layout id chooses the
   * binding that is built.
   */
  public static DataInsightBottomSheetItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataInsightBottomSheetItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DataInsightBottomSheetItemBinding)ViewDataBinding.bind(component, view, R.layout.data_insight_bottom_sheet_item);
  }

  @Nullable
  public DataInsightBottomSheetItemViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable DataInsightBottomSheetItemViewModel viewModel);
}
