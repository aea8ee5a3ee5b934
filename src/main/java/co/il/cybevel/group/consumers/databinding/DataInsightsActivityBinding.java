package co.il.cybevel.group.consumers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsPresenter;

/**
 * Binding for the activity_data_insights layout: the toolbar, the month and year buttons, the
 * progress bar, the sections list and the confetti container, backed by a DataInsightsPresenter.
 */
public abstract class DataInsightsActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout confettiContainer;

  @NonNull
  public final Button monthBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button yearBtn;

  @Bindable
  protected DataInsightsPresenter viewModel;

  protected DataInsightsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout confettiContainer, Button monthBtn, ProgressBar progressBar,
      RecyclerView recyclerView, Toolbar toolbar, Button yearBtn) {
    // _localFieldCount is the number of observable fields the subclass tracks. The Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.confettiContainer = confettiContainer;
    this.monthBtn = monthBtn;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.yearBtn = yearBtn;
  }

  @NonNull
  public static DataInsightsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever default component DataBindingUtil holds at call time.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DataInsightsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DataInsightsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_data_insights and returns the binding of its root. With attachToRoot
    // false, the root only supplies layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_data_insights, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DataInsightsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout attributes are not applied until it is added to one.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_data_insights, null, false, component);
  }

  public static DataInsightsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataInsightsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast holds only for a view of
    // activity_data_insights.
    return (DataInsightsActivityBinding)ViewDataBinding.bind(component, view, R.layout.activity_data_insights);
  }

  @Nullable
  public DataInsightsPresenter getViewModel() {
    // Null until setViewModel is called.
    return viewModel;
  }

  /**
   * The Impl only stores the presenter. No rebind follows.
   */
  public abstract void setViewModel(@Nullable DataInsightsPresenter viewModel);
}
