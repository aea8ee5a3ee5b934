/*
 * Holds a typed reference to the description text of the data_insights_disclaimer_view layout,
 * along with a bindable GiftsBubbleView slot. The static inflate and bind methods pass this layout
 * id to ViewDataBinding, which creates the concrete binding and returns it as this type; the short
 * forms add the default binding component. Storing the view model is left abstract for the
 * concrete class.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsBubbleView;

public abstract class DataInsightsDisclaimerViewBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the mapped slot, so it stays the same view for the
   * binding's life.
   */
  @NonNull
  public final TextView description;

  /**
   * Bindable slot read through getViewModel and written by the concrete setViewModel.
   */
  @Bindable
  protected GiftsBubbleView viewModel;

  protected DataInsightsDisclaimerViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView desc) {
    // The concrete class passes a local field count of 0, so ViewDataBinding tracks no observable
    // fields here.
    super(_bindingComponent, _root, _localFieldCount);
    this.description = desc;
  }

  @NonNull
  public static DataInsightsDisclaimerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root gives layout parameters; attachToRoot decides whether the view is also added to root.
   */
  @NonNull
  public static DataInsightsDisclaimerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DataInsightsDisclaimerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.data_insights_disclaimer_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DataInsightsDisclaimerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the root gets no container layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.data_insights_disclaimer_view, null, false, component);
  }

  /**
   * Expects a view inflated from data_insights_disclaimer_view, because that layout id selects the
   * binding.
   */
  public static DataInsightsDisclaimerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataInsightsDisclaimerViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DataInsightsDisclaimerViewBinding)ViewDataBinding.bind(component, view, R.layout.data_insights_disclaimer_view);
  }

  @Nullable
  public GiftsBubbleView getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable GiftsBubbleView viewModel);
}
