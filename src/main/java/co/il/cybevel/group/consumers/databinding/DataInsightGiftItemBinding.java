/*
 * Holds typed references to the card, image and title of one data_insight_gift_item entry, plus a
 * bindable GiftItemView slot. The static inflate and bind methods pass the gift item layout id to
 * ViewDataBinding, which builds the concrete binding and returns it as this type. The overloads
 * without a component use the default one. The concrete setter both stores the view model and
 * triggers the rebind that writes the gift name into giftTitle.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.viewModel.GiftItemView;

public abstract class DataInsightGiftItemBinding extends ViewDataBinding {
  /**
   * The view fields are assigned once in the constructor from the mapped slots and never
   * reassigned.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView giftTitle;

  /**
   * Bindable, so the concrete setter can announce changes to it through notifyPropertyChanged.
   */
  @Bindable
  protected GiftItemView viewModel;

  protected DataInsightGiftItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView giftImage, TextView giftTitle) {
    // The local field count is forwarded so ViewDataBinding knows how many observable fields to
    // watch; the concrete class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.giftImage = giftImage;
    this.giftTitle = giftTitle;
  }

  @NonNull
  public static DataInsightGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies layout parameters; with attachToRoot false the item is returned detached so a
   * list can add it itself.
   */
  @NonNull
  public static DataInsightGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DataInsightGiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.data_insight_gift_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DataInsightGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the item's root gets no container layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.data_insight_gift_item, null, false, component);
  }

  /**
   * The view must come from data_insight_gift_item, since that layout id selects the binding that
   * is returned.
   */
  public static DataInsightGiftItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataInsightGiftItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DataInsightGiftItemBinding)ViewDataBinding.bind(component, view, R.layout.data_insight_gift_item);
  }

  @Nullable
  public GiftItemView getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable GiftItemView viewModel);
}
