/*
 * Declares the typed views and the view-model slot for the shopping-categories layout: a title and
 * subtitle, a WebView with its progress bar, a plain view named dummy, and the root LinearLayout.
 * All inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.data_insights_shopping_categories_view, and the bind overloads use ViewDataBinding.bind
 * with the same layout id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The subclass finds the views, passes them to the
 * constructor here, and implements setViewModel for a DataInsightsShoppingCategoriesViewModel.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsShoppingCategoriesViewModel;

public abstract class DataInsightsShoppingCategoriesBinding extends ViewDataBinding {
  @NonNull
  public final WebView bubblesWebview;

  @NonNull
  public final View dummy;

  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar webviewProgress;

  @Bindable
  protected DataInsightsShoppingCategoriesViewModel viewModel;

  /**
   * The parameter rootll fills rootLinearLayout. The subclass passes the root view for it, so this
   * field and the binding's root are the same view.
   */
  protected DataInsightsShoppingCategoriesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WebView bubblesWebview, View dummy, LinearLayout rootll,
      TextView subtitle, TextView title, ProgressBar webviewProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubblesWebview = bubblesWebview;
    this.dummy = dummy;
    this.rootLinearLayout = rootll;
    this.subtitle = subtitle;
    this.title = title;
    this.webviewProgress = webviewProgress;
  }

  @NonNull
  public static DataInsightsShoppingCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the views are added to root. With false, root only provides layout
   * parameters, as LayoutInflater defines.
   */
  @NonNull
  public static DataInsightsShoppingCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DataInsightsShoppingCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DataInsightsShoppingCategoriesBinding>inflateInternal(inflater, R.layout.data_insights_shopping_categories_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DataInsightsShoppingCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the hierarchy is created unattached.
    return ViewDataBinding.<DataInsightsShoppingCategoriesBinding>inflateInternal(inflater, R.layout.data_insights_shopping_categories_view, null, false, component);
  }

  public static DataInsightsShoppingCategoriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataInsightsShoppingCategoriesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for a view inflated from data_insights_shopping_categories_view,
    // since bind picks the binding by that layout id.
    return (DataInsightsShoppingCategoriesBinding)bind(component, view, R.layout.data_insights_shopping_categories_view);
  }

  @Nullable
  public DataInsightsShoppingCategoriesViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable DataInsightsShoppingCategoriesViewModel viewModel);
}
