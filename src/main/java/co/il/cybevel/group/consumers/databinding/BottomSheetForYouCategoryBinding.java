package co.il.cybevel.group.consumers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;

/**
 * Binding for the bottom_sheet_for_you_category layout (the monthly gift limit sheet): a close
 * button, the gift picture, a title and the content text. The layout declares no variables.
 */
public abstract class BottomSheetForYouCategoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView giftThumbImage;

  @NonNull
  public final TextView titleText;

  /**
   * Each view field is the view with that id in the layout, passed in when the binding is built.
   */
  protected BottomSheetForYouCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton closeButton, TextView contentText,
      ImageView giftThumbImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.contentText = contentText;
    this.giftThumbImage = giftThumbImage;
    this.titleText = titleText;
  }

  @NonNull
  public static BottomSheetForYouCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BottomSheetForYouCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetForYouCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot work as in LayoutInflater.inflate.
    return ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_for_you_category, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BottomSheetForYouCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes of the layout's root view are not applied.
    return ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_for_you_category, null, false, component);
  }

  /**
   * Binds to a view already inflated from bottom_sheet_for_you_category.
   */
  public static BottomSheetForYouCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetForYouCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout, since the result is cast to this binding type.
    return (BottomSheetForYouCategoryBinding)ViewDataBinding.bind(component, view, R.layout.bottom_sheet_for_you_category);
  }
}
