/*
 * Provides a typed handle for the receipts points layout. It holds three text views (title,
 * subtitle and gained), five LottieAnimationView progress bars, five DataInsightPointComponent
 * rows and a learn-more LinearLayout, plus a bindable DataInsightsViewModel slot. The base
 * constructor takes the fourteen views by position and stores each as a public final field,
 * lengthening the short parameter names, for example gained to gainedText and regular to
 * regularPoint. Static inflate and bind overloads resolve data_insights_receipts_points_view
 * through ViewDataBinding and cast the result; the overloads without a component pass
 * DataBindingUtil's default one.
 */
package co.il.cybevel.group.consumers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.DataInsightPointComponent;
import co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsViewModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ReceiptsPointsViewBinding extends ViewDataBinding {
    @NonNull
    public final DataInsightPointComponent advertisingPoint;
    @NonNull
    public final DataInsightPointComponent campaignPoint;
    @NonNull
    public final TextView gainedText;
    @NonNull
    public final DataInsightPointComponent joinFriendPoint;
    @NonNull
    public final LinearLayout learnMoreLayout;
    @NonNull
    public final DataInsightPointComponent otherPoint;
    @NonNull
    public final LottieAnimationView progressBar1;
    @NonNull
    public final LottieAnimationView progressBar2;
    @NonNull
    public final LottieAnimationView progressBar3;
    @NonNull
    public final LottieAnimationView progressBar4;
    @NonNull
    public final LottieAnimationView progressBar5;
    @NonNull
    public final DataInsightPointComponent regularPoint;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    /**
     * Holds whatever setViewModel stored; it stays null until then, and getViewModel returns it
     * unchanged.
     */
    @Bindable
    protected DataInsightsViewModel mViewModel;

    /**
     * Parameters are in alphabetical order of their short names, not layout order. Five share the
     * DataInsightPointComponent type, so a caller that swaps two of them still compiles but wires
     * the wrong row to a field.
     */
    protected ReceiptsPointsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        DataInsightPointComponent advertising, DataInsightPointComponent campaign, TextView gained,
        DataInsightPointComponent joinFriend, LinearLayout learnMore,
        DataInsightPointComponent other, LottieAnimationView progressBar1, LottieAnimationView progressBar2,
        LottieAnimationView progressBar3, LottieAnimationView progressBar4, LottieAnimationView progressBar5,
        DataInsightPointComponent regular, TextView subtitle, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advertisingPoint = advertising;
        this.campaignPoint = campaign;
        this.gainedText = gained;
        this.joinFriendPoint = joinFriend;
        this.learnMoreLayout = learnMore;
        this.otherPoint = other;
        this.progressBar1 = progressBar1;
        this.progressBar2 = progressBar2;
        this.progressBar3 = progressBar3;
        this.progressBar4 = progressBar4;
        this.progressBar5 = progressBar5;
        this.regularPoint = regular;
        this.subtitleText = subtitle;
        this.titleText = title;
    }

    /**
     * The concrete implementation only stores the value and does not request a rebind.
     */
    public abstract void setViewModel(@Nullable DataInsightsViewModel viewModel);

    @Nullable
    public DataInsightsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ReceiptsPointsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ReceiptsPointsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // The cast relies on ViewDataBinding returning the binding type that belongs to this
        // layout id.
        return (ReceiptsPointsViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.data_insights_receipts_points_view, root, attachToRoot, component);
    }

    @NonNull
    public static ReceiptsPointsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ReceiptsPointsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false leaves the caller to add the returned root to a
        // hierarchy.
        return (ReceiptsPointsViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.data_insights_receipts_points_view, null, false, component);
    }

    public static ReceiptsPointsViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ReceiptsPointsViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Used when the view already exists, so nothing is inflated; the view must come from this
        // layout for the cast to hold.
        return (ReceiptsPointsViewBinding)ViewDataBinding.bind(component, view, R.layout.data_insights_receipts_points_view);
    }
}
