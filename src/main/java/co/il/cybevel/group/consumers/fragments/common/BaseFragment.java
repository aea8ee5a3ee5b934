/*
 * Base class for the app's hosted screens, giving subclasses shared lifecycle wiring and view
 * helpers. onAttach builds the font, tracking, API and session helpers from the context, and takes
 * the context as the ScreenHost when it implements one. onActivityCreated then sends the screen's
 * title and header visibility to that host. ButterKnife fills the optional toolbar, title and
 * progress fields, so any of them may be null in a layout that lacks the view. Toolbar helpers
 * install the toolbar as the support action bar and fill it with a greeting and points for the
 * signed-in user, while a loading dialog is shown under a fixed tag so that a newer one replaces
 * an older one.
 */
package co.il.cybevel.group.consumers.fragments.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.shared.ui.screen.HostedScreen;
import com.shared.ui.screen.ScreenHost;
import app.bundle.NumberUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.fragments.receipt.LoadingDialogFragment;
import co.il.cybevel.group.consumers.view.ViewUtilsKt;

import java.util.Calendar;

public class BaseFragment extends Fragment implements HostedScreen {
    @Nullable @BindView(R.id.main_toolbar_title) protected TextView titleTextView;
    @Nullable @BindView(R.id.progressContainer) protected View mProgressContainer;
    @Nullable @BindView(R.id.toolbar) protected Toolbar toolbar;
    /**
     * True while the content is shown and the progress container is hidden. It starts false, so
     * the first setContentShown call with true takes effect, and a repeated call with the same
     * value returns early.
     */
    protected boolean progressShown = false;
    /**
     * Set in onAttach only when the context implements ScreenHost. It stays null otherwise, which
     * onActivityCreated checks for.
     */
    protected ScreenHost host;

    /**
     * All four helpers are created in onAttach, so applyFont, setupToolbar, updateToolbarUser and
     * onPause depend on the fragment having been attached first.
     */
    protected FontsExtractor typefaces;
    protected TrackingManager preferences;
    protected ApiService analytics;
    protected SessionStore userStore;
    /**
     * Holds the dialog last shown by showLoadingDialog; dismissDialog sets it back to null.
     */
    protected LoadingDialogFragment progressDialog;

    /**
     * Target of the back arrow that setupToolbar wires up; it passes the tap on to the activity's
     * own back handling.
     */
    private void onNavigateBack(View v) {
        getActivity().onBackPressed();
    }

    @Nullable
    public TextView getTitleTextView() {
        return this.titleTextView;
    }

    /**
     * Hides the soft keyboard for whichever view in the activity holds focus. It returns quietly
     * when the fragment is detached, when nothing has focus, or when the input method service is
     * unavailable. Flag 0 adds none of the HIDE_ restrictions.
     */
    protected void hideKeyboard() {
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        final View view = activity.getCurrentFocus();

        if (view != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager == null) {
                return;
            }

            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Passes no content view, so only the progress container changes, and it does so with the fade
     * animation.
     */
    public void showContent() {
        setContentShown(null, true);
    }

    protected void applyFont(View rootView) {
        ViewUtilsKt.setTypefaceRecursively(rootView, this.typefaces.getDefaultTypeface());
    }

    /**
     * Opens a transaction that already removes any fragment registered under tag, so a new
     * fragment added under the same tag in this transaction replaces the old one in a single
     * commit. The transaction is returned uncommitted, and the caller must commit it, as
     * DialogFragment.show does.
     */
    protected FragmentTransaction removeFragmentTransaction(String tag) {
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        final Fragment prevLoadingDialog = fragmentManager.findFragmentByTag(tag);
        if (prevLoadingDialog != null) {
            fragmentTransaction.remove(prevLoadingDialog);
        }

        return fragmentTransaction;
    }

    /**
     * dismissAllowingStateLoss does not throw after the state has been saved. The field is cleared
     * in every case, so a second call does nothing.
     */
    protected void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }

        progressDialog = null;
    }

    public void setContentShown(View contentView, boolean shown) {
        setContentShownAnimated(contentView, shown, true);
    }

    /**
     * Does nothing when the layout has no progress container or when shown already equals
     * progressShown. Example: calling with shown=true twice fades the container out and sets it
     * GONE once; the second call stops at the equality check.
     */
    public void setContentShownAnimated(View contentView, boolean shown,
                                        boolean animate) {
        if (mProgressContainer == null) {
            return;
        }

        if (progressShown == shown) {
            return;
        }

        progressShown = shown;

        // shown == true hides the progress container and reveals the content
        if (animate) {
            final Animation anim = AnimationUtils.loadAnimation(getContext(), (shown)
               ? android.R.anim.fade_out
               : android.R.anim.fade_in);
            mProgressContainer.startAnimation(anim);
        }

        // The container goes GONE so it takes no layout space. A hidden content view goes
        // INVISIBLE and keeps its space.
        mProgressContainer.setVisibility((shown) ? View.GONE : View.VISIBLE);

        if (contentView != null) {
            contentView.setVisibility((shown) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Loads the profile image with a placeholder, picks a greeting, calls setupToolbar, then
     * toggles and fills the points views. It returns before touching the toolbar when no user info
     * is stored. It needs a bound toolbar that contains the userImage, user_points_container,
     * header_logo_image and user_points_toolbar views.
     */
    protected void updateToolbarUser(boolean isBack, boolean highlightPoints) {
        final UserInfo userInfo = this.userStore.getUserInfo();

        if (userInfo == null) {
            return;
        }

        com.bumptech.glide.Glide.with(getContext())
            .load(userInfo.getImageUrl())
            .asBitmap()
            .placeholder(R.drawable.strauss_personal_profile_user_empty)
            .into((ImageView)this.toolbar.findViewById(R.id.userImage));

        String toolbarText;

        // getNewUser is a nullable Boolean, so it is checked for null before unboxing. A new user
        // gets the welcome title at any hour.
        if (userInfo.getNewUser() != null && userInfo.getNewUser()) {
            toolbarText = getString(R.string.app_homepage_new_user_title, userInfo.getFirstName());
        } else {
            // Greeting by local hour: 5 to 11 gives morning, 12 to 16 noon, 17 to 19 evening, and
            // anything else hello. Example: at 16:59 HOUR_OF_DAY is 16, which gives noon; at 04:30
            // it is 4, which matches no range, so hello is used.
            final Calendar calendar = Calendar.getInstance();
            final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

            if (5 <= currentHour && currentHour < 12) {
                toolbarText = getString(R.string.app_homepage_morning, userInfo.getFirstName());
            } else if (12 <= currentHour && currentHour < 17) {
                toolbarText = getString(R.string.app_homepage_noon, userInfo.getFirstName());
            } else if (17 <= currentHour && currentHour < 20) {
                toolbarText = getString(R.string.app_homepage_evening, userInfo.getFirstName());
            } else {
                toolbarText = getString(R.string.app_homepage_hello, userInfo.getFirstName());
            }
        }

        setupToolbar(isBack, toolbarText);

        // The points container and the logo swap places, so exactly one of the two is visible.
        if (highlightPoints) {
            this.toolbar.findViewById(R.id.user_points_container).setVisibility(View.VISIBLE);
            this.toolbar.findViewById(R.id.header_logo_image).setVisibility(View.GONE);
        } else {
            this.toolbar.findViewById(R.id.user_points_container).setVisibility(View.GONE);
            this.toolbar.findViewById(R.id.header_logo_image).setVisibility(View.VISIBLE);
        }

        final TextView pointsTextView = this.toolbar.findViewById(R.id.user_points_toolbar);

        // The points value is written in both cases, even while its container is GONE.
        pointsTextView.setText(NumberUtils.formatNumber(userInfo.getFamilyPoints()));
    }

    /**
     * Installs the bound toolbar as the support action bar, so the activity must be an
     * AppCompatActivity. The action bar's own title is hidden, and the text goes to titleTextView
     * instead. isBack chooses between an up arrow wired to onNavigateBack and no navigation icon
     * with its listener cleared, and it also sets home-as-up and show-home to opposite values.
     */
    protected void setupToolbar(boolean isBack, String title) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(this.toolbar);
        ActionBar ab = activity.getSupportActionBar();

        if (ab == null || this.toolbar == null) {
            return;
        }

        ab.setElevation(0);
        ab.setDisplayShowTitleEnabled(false);
        ab.setTitle(title);
        ab.setDisplayHomeAsUpEnabled(isBack);
        ab.setDisplayShowHomeEnabled(!isBack);
        ab.setHomeButtonEnabled(true);

        // A null or empty title leaves titleTextView untouched, so its earlier text and visibility
        // remain.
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
     * Within one transaction, removes any loading dialog already under the shared tag and then
     * shows the new one; show commits the transaction. The dialog is not cancelable, so the back
     * key does not close it, but dismissDialog does.
     */
    protected void showLoadingDialog(String title) {
        progressDialog = LoadingDialogFragment.newInstance(title);

        // Class.toString gives "class " followed by the full class name, which is one fixed tag
        // shared by every screen.
        final String loadingDialogTag = LoadingDialogFragment.class.toString();
        final FragmentTransaction fragmentTransaction = removeFragmentTransaction(loadingDialogTag);

        progressDialog.setCancelable(false);
        progressDialog.show(fragmentTransaction, loadingDialogTag);
    }

    /**
     * Runs after onAttach, so host is already resolved. The subclass's getTitle and
     * isHeaderVisible decide what the host receives, and the created view is then passed to
     * localizePoints.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (this.host != null) {
            this.host.setScreenTitle(getTitle());
            this.host.setHeaderVisible(isHeaderVisible());
        }

        View view = getView();
        if (view != null) {
            ViewUtilsKt.localizePoints(view);
        }
    }

    /**
     * The helpers are rebuilt on every attach from the new context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ScreenHost) {
            this.host = (ScreenHost)context;
        }

        this.typefaces = new FontsExtractor(context);
        this.preferences = new TrackingManager(context);
        this.analytics = new ApiService(context);
        this.userStore = new SessionStore(context);
    }

    /**
     * Cancels whatever the ApiService held in analytics has pending each time the screen pauses,
     * before the superclass pause runs.
     */
    @Override
    public void onPause() {
        this.analytics.cancelPendingRequests();
        super.onPause();
    }

    /**
     * Empty by default; onActivityCreated sends this value to the host.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    @Override
    public void onReselected() {}

    /**
     * Reports the screen to analytics each time the fragment is shown again after being hidden
     * (resuming is reported by the screens themselves). A screen overrides it with its name.
     */
    public void trackScreen() {
    }

    /**
     * Only the change from hidden to shown calls trackScreen; hiding calls nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            trackScreen();
        }
    }
}
