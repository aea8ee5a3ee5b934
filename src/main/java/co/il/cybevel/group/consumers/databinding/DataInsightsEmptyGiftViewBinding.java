/*
 * Holds typed references to the gift button, gift animation view and title of the
 * data_insights_empty_gift_view layout, plus a bindable GiftsBubbleView slot, the same view model
 * type the disclaimer binding uses. The static inflate and bind methods pass this layout id to
 * ViewDataBinding, which builds the concrete binding and hands it back as this type. The overloads
 * without a component use the default one. The concrete class supplies setViewModel.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsBubbleView;

public abstract class DataInsightsEmptyGiftViewBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the views mapped out of the layout, and final afterwards.
   */
  @NonNull
  public final Button giftButton;

  /**
   * A Lottie animation view.
   */
  @NonNull
  public final LottieAnimationView giftAnimation;

  @NonNull
  public final TextView title;

  /**
   * Bindable slot, read through getViewModel and written by the concrete setter.
   */
  @Bindable
  protected GiftsBubbleView viewModel;

  protected DataInsightsEmptyGiftViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button giftBtn, LottieAnimationView giftLottie, TextView title) {
    // The local field count is passed on so ViewDataBinding knows how many observable fields to
    // track.
    super(_bindingComponent, _root, _localFieldCount);
    this.giftButton = giftBtn;
    this.giftAnimation = giftLottie;
    this.title = title;
  }

  @NonNull
  public static DataInsightsEmptyGiftViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root gives layout parameters; with attachToRoot false the view is returned without being added
   * to root.
   */
  @NonNull
  public static DataInsightsEmptyGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DataInsightsEmptyGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the binding class that is created, which is why the result is returned
    // as this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.data_insights_empty_gift_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DataInsightsEmptyGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the root keeps no container layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.data_insights_empty_gift_view, null, false, component);
  }

  /**
   * Requires a view inflated from data_insights_empty_gift_view, since that layout id selects the
   * binding.
   */
  public static DataInsightsEmptyGiftViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataInsightsEmptyGiftViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DataInsightsEmptyGiftViewBinding)ViewDataBinding.bind(component, view, R.layout.data_insights_empty_gift_view);
  }

  @Nullable
  public GiftsBubbleView getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable GiftsBubbleView viewModel);
}
