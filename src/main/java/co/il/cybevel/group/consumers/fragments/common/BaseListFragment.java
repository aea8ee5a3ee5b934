/*
 * Base class for list screens, built on ListFragment with the same helpers as BaseFragment.
 * onAttach builds the font, tracking, API and session helpers from the activity, and
 * onActivityCreated sends the title and header visibility to host when one is set. ListFragment's
 * setListShown and setListShownNoAnimation are redirected to setContentShown, which toggles the
 * app's own progress container and records the state in progressShown. When a hidden fragment is
 * shown again it calls onFragmentShown, and the created view is marked important for accessibility
 * and asked to take focus.
 */
package co.il.cybevel.group.consumers.fragments.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import butterknife.BindView;

import com.shared.ui.screen.HostedScreen;
import com.shared.ui.screen.ScreenHost;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.view.ViewUtilsKt;

public class BaseListFragment extends ListFragment implements HostedScreen {

    @Nullable @BindView(R.id.main_toolbar_title) protected TextView titleTextView;
    @Nullable @BindView(R.id.progressContainer) protected View mProgressContainer;

    @Nullable @BindView(R.id.toolbar) protected Toolbar toolbar;

    protected ScreenHost host;
    protected FontsExtractor typefaces;

    protected TrackingManager preferences;
    protected ApiService analytics;
    protected SessionStore userStore;

    /*
     * Whether the list content is shown, i.e. the
     * progress container is hidden.
     */
    protected boolean progressShown = false;

    private void onNavigateBack(View v) {
        getActivity().onBackPressed();
    }

    /**
     * Routes ListFragment's progress switching to the bound progress container, always with
     * animation.
     */
    @Override
    public void setListShown(boolean shown) {
        this.setContentShown(shown, true);
    }

    /**
     * Returns early when shown equals progressShown. Otherwise true fades the container out and
     * makes it GONE, and false fades it in and makes it VISIBLE; the list itself is not touched.
     * Example: setListShown(false) right after creation returns at once, because progressShown
     * starts false, so the container keeps the visibility it has in the layout.
     */
    public void setContentShown(boolean shown, boolean animate) {
        if (this.progressShown == shown) {
            return;
        }

        this.progressShown = shown;

        if (shown) {
            if (animate)
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            mProgressContainer.setVisibility(View.GONE);
        } else {
            if (animate)
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            mProgressContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress container (animated) and returns the list, to be filled.
     */
    public ListView showContent() {
        this.setContentShown(true, true);
        // getListView requires the content view to exist, so this must run after the view has been
        // created.
        return getListView();
    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    /**
     * Same as setListShown but without the fade.
     */
    @Override
    public void setListShownNoAnimation(boolean shown) {
        this.setContentShown(shown, false);
    }

    @Override
    public String getTitle() {
        return "";
    }

    public void hideKeyboard() {
        // Assumes the fragment is attached; getActivity is called without a null check.
        // HIDE_NOT_ALWAYS skips hiding when the keyboard was explicitly forced open.
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();

        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void applyFont(View rootView) {
        ViewUtilsKt.setTypefaceRecursively(rootView, this.typefaces.getDefaultTypeface());
    }

    /**
     * Returns a transaction that already removes any fragment under tag and still has to be
     * committed by the caller.
     */
    protected FragmentTransaction removeFragmentTransaction(String tag) {
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        final Fragment prevLoadingDialog = fragmentManager.findFragmentByTag(tag);
        if(prevLoadingDialog != null) {
            fragmentTransaction.remove(prevLoadingDialog);
        }

        return fragmentTransaction;
    }

    /**
     * Same toolbar setup as in BaseFragment, except that the action bar elevation is left
     * unchanged. The activity must be an AppCompatActivity.
     */
    protected void setupToolbar(boolean isBack, String title) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(this.toolbar);
        ActionBar ab = activity.getSupportActionBar();

        if (ab == null || this.toolbar == null) {
            return;
        }

        ab.setDisplayShowTitleEnabled(false);
        ab.setTitle(title);
        ab.setDisplayHomeAsUpEnabled(isBack);
        ab.setDisplayShowHomeEnabled(!isBack);
        ab.setHomeButtonEnabled(true);

        // The title view changes only for a non-empty title.
        if (!TextUtils.isEmpty(title) && this.titleTextView != null) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this.titleTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            this.titleTextView.setTypeface(this.typefaces.getDefaultTypeface());
            this.titleTextView.setText(title);
            this.titleTextView.setVisibility(View.VISIBLE);
        }

        if (isBack) {
            this.toolbar.setNavigationIcon(R.drawable.back_button_left);
            this.toolbar.setNavigationOnClickListener(v -> {
                onNavigateBack(v);
            });
        } else {
            this.toolbar.setNavigationIcon(null);
            this.toolbar.setNavigationOnClickListener(null);
        }
    }

    /**
     * The title and header visibility are sent only when host is non-null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (this.host != null) {
            this.host.setScreenTitle(getTitle());
            this.host.setHeaderVisible(isHeaderVisible());
        }
    }

    /**
     * Uses the Activity overload of onAttach, so all four helpers are built from the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.typefaces = new FontsExtractor(activity);
        this.preferences = new TrackingManager(activity);
        this.analytics = new ApiService(activity);
        this.userStore = new SessionStore(activity);
    }

    @Override
    public void onReselected() {
    }

    /**
     * Called each time the fragment is shown again after being hidden (resuming is handled by the
     * screens themselves); a screen overrides it to report itself.
     */
    public void onFragmentShown() {
    }

    /**
     * Only the change back to shown calls onFragmentShown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onFragmentShown();
        }
    }

    /**
     * On API 19 and later the root view is marked important for accessibility and asks for focus
     * through requestFocusFromTouch.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            view.requestFocusFromTouch();
        }
    }
}
