/*
 * Provides a typed handle for the gift pager layout. It keeps final references to the ViewPager2
 * and the title TextView, plus a bindable GiftsViewModel slot. Each inflate and bind overload that
 * takes no component forwards to its deprecated twin, passing DataBindingUtil's default component,
 * and that twin casts what ViewDataBinding returns for this layout.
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
import androidx.viewpager2.widget.ViewPager2;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsViewModel;

public abstract class GiftPagerViewBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final TextView title;
    /**
     * Only the subclass's setViewModel writes this field, so it stays null until a view model is
     * set.
     */
    @Bindable
    protected GiftsViewModel mViewModel;

    protected GiftPagerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ViewPager2 pager, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
        this.title = title;
    }

    /**
     * The concrete binding decides how a stored view model reaches the views.
     */
    public abstract void setViewModel(@Nullable GiftsViewModel viewModel);

    @Nullable
    public GiftsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static GiftPagerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GiftPagerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // Passing a parent lets the inflater build layout params from it even when attachToRoot is
        // false.
        return (GiftPagerViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.data_insights_gift_view, root, attachToRoot, component);
    }

    @NonNull
    public static GiftPagerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GiftPagerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false return the root view detached from any hierarchy.
        return (GiftPagerViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.data_insights_gift_view, null, false, component);
    }

    public static GiftPagerViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GiftPagerViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from data_insights_gift_view instead of inflating a new
        // tree.
        return (GiftPagerViewBinding)ViewDataBinding.bind(component, view, R.layout.data_insights_gift_view);
    }
}
