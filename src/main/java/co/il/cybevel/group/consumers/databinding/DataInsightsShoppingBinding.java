/*
 * Declares the typed view references and the view-model slot for the shopping split layout, which
 * has an online part and a shop part, each with an icon and a percentage text. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.data_insights_shopping_view, and
 * both bind overloads go through ViewDataBinding.bind with the same layout id. The overloads that
 * take no component pass DataBindingUtil.getDefaultComponent(). Callers keep the returned object,
 * read its final view fields, and hand it a ReceiptInsightsView through setViewModel, which the
 * concrete subclass implements.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.viewModel.ReceiptInsightsView;

public abstract class DataInsightsShoppingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout online;

  @NonNull
  public final ImageView onlineIcon;

  @NonNull
  public final TextView onlinePercentage;

  @NonNull
  public final ConstraintLayout shop;

  @NonNull
  public final ImageView shopIcon;

  @NonNull
  public final TextView shopPercentage;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView title;

  @Bindable
  protected ReceiptInsightsView viewModel;

  /**
   * Each field is assigned once here from views the subclass has already found. The parameter
   * onlinepPercentage fills the onlinePercentage field, so the subclass must pass its arguments in
   * exactly this order.
   */
  protected DataInsightsShoppingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ConstraintLayout online, ImageView onlineIcon,
      TextView onlinepPercentage, ConstraintLayout shop, ImageView shopIcon, TextView shopPercentage,
      TextView textView2, TextView textView3, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.online = online;
    this.onlineIcon = onlineIcon;
    this.onlinePercentage = onlinepPercentage;
    this.shop = shop;
    this.shopIcon = shopIcon;
    this.shopPercentage = shopPercentage;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.title = title;
  }

  @NonNull
  public static DataInsightsShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the new hierarchy is added to root. When it is false, root only
   * supplies layout parameters, following LayoutInflater's rules.
   */
  @NonNull
  public static DataInsightsShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DataInsightsShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DataInsightsShoppingBinding>inflateInternal(inflater, R.layout.data_insights_shopping_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DataInsightsShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the views are created detached and without
    // parent layout parameters.
    return ViewDataBinding.<DataInsightsShoppingBinding>inflateInternal(inflater, R.layout.data_insights_shopping_view, null, false, component);
  }

  public static DataInsightsShoppingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataInsightsShoppingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from data_insights_shopping_view, because
    // bind looks up the binding class by that layout id.
    return (DataInsightsShoppingBinding)bind(component, view, R.layout.data_insights_shopping_view);
  }

  @Nullable
  public ReceiptInsightsView getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable ReceiptInsightsView viewModel);
}
