/*
 * Provides a typed handle for the leading products layout. It holds a logo image, a title split
 * into two text views inside titleView, and three numbered product slots. Each slot is a product
 * container, a product image, a no container and a noBackground image. A subclass passes all
 * sixteen views through one constructor and they are kept as public final fields. The bindable
 * ReceiptTopItemsViewModel lives in mViewModel. The static inflate and bind overloads resolve
 * data_insights_leading_products_view through ViewDataBinding and cast the result; the overloads
 * that omit a component supply DataBindingUtil's default one.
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
import co.il.cybevel.group.consumers.dataInsights.viewModel.ReceiptTopItemsViewModel;

public abstract class LeadingProductsViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ConstraintLayout no1View;
    @NonNull
    public final ConstraintLayout no2View;
    @NonNull
    public final ConstraintLayout no3View;
    @NonNull
    public final ImageView noBackground1;
    @NonNull
    public final ImageView noBackground2;
    @NonNull
    public final ImageView noBackground3;
    @NonNull
    public final ImageView product1;
    @NonNull
    public final ConstraintLayout product1View;
    @NonNull
    public final ImageView product2;
    @NonNull
    public final ConstraintLayout product2View;
    @NonNull
    public final ImageView product3;
    @NonNull
    public final ConstraintLayout product3View;
    @NonNull
    public final TextView titlePart1;
    @NonNull
    public final TextView titlePart2;
    @NonNull
    public final ConstraintLayout titleView;
    /**
     * Null until the subclass's setViewModel stores a model; the subclass reads it during
     * rebinding to fill the two title texts.
     */
    @Bindable
    protected ReceiptTopItemsViewModel mViewModel;

    /**
     * Arguments are positional and many share a type, so swapping two ConstraintLayout or
     * ImageView arguments in a caller still compiles but wires the wrong view to a field. The
     * parameter logo is stored as logoImage.
     */
    protected LeadingProductsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView logo, ConstraintLayout no1View, ConstraintLayout no2View, ConstraintLayout no3View,
        ImageView noBackground1, ImageView noBackground2, ImageView noBackground3, ImageView product1,
        ConstraintLayout product1View, ImageView product2, ConstraintLayout product2View, ImageView product3,
        ConstraintLayout product3View, TextView titlePart1, TextView titlePart2, ConstraintLayout titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logo;
        this.no1View = no1View;
        this.no2View = no2View;
        this.no3View = no3View;
        this.noBackground1 = noBackground1;
        this.noBackground2 = noBackground2;
        this.noBackground3 = noBackground3;
        this.product1 = product1;
        this.product1View = product1View;
        this.product2 = product2;
        this.product2View = product2View;
        this.product3 = product3;
        this.product3View = product3View;
        this.titlePart1 = titlePart1;
        this.titlePart2 = titlePart2;
        this.titleView = titleView;
    }

    /**
     * The concrete implementation also marks the binding dirty and requests a rebind, so the title
     * texts follow the new model.
     */
    public abstract void setViewModel(@Nullable ReceiptTopItemsViewModel viewModel);

    @Nullable
    public ReceiptTopItemsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static LeadingProductsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LeadingProductsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // Passing a parent lets the inflater build layout params from it even when attachToRoot is
        // false.
        return (LeadingProductsViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.data_insights_leading_products_view, root, attachToRoot, component);
    }

    @NonNull
    public static LeadingProductsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LeadingProductsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false return the view detached; the caller must add it to a hierarchy.
        return (LeadingProductsViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.data_insights_leading_products_view, null, false, component);
    }

    public static LeadingProductsViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LeadingProductsViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to a view already inflated from this layout instead of inflating a new tree;
        // the cast only holds for views from that layout.
        return (LeadingProductsViewBinding)ViewDataBinding.bind(component, view, R.layout.data_insights_leading_products_view);
    }
}
