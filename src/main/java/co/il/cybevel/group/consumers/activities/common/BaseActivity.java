package co.il.cybevel.group.consumers.activities.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import app.bundle.NumberUtils;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.helpers.ActivityHelper;
import co.il.cybevel.group.consumers.view.ViewUtilsKt;

import java.util.Calendar;

/**
 * Base of the app's screens: the per-screen helpers (API client, session, typefaces, analytics),
 * the toolbar or action bar title and back button, and small fragment helpers. The helpers exist
 * from onCreate on.
 */
public class BaseActivity extends AppCompatActivity {
    @Nullable @BindView(R.id.toolbar) public Toolbar toolbar;
    @Nullable @BindView(R.id.main_toolbar_title) public TextView titleTextView;

    public ApiService apiClient;
    protected SessionStore userSession;
    protected FontsExtractor typefaceManager;
    protected ActivityHelper activityHelper;
    /**
     * The same helper as activityHelper, as the screens that only report analytics name it.
     */
    protected TrackingManager analyticsTracker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new ApiService(this);
        userSession = new SessionStore(this);
        typefaceManager = new FontsExtractor(this);
        activityHelper = new ActivityHelper(this);
        analyticsTracker = activityHelper;
    }

    /**
     * The application counts as visible while one of its screens is resumed (a push then opens
     * MainActivity and is broadcast).
     */
    @Override
    protected void onResume() {
        super.onResume();
        CustomApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CustomApplication.activityPaused();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onReady();
    }

    /**
     * Called once the screen is created and its content set (after onCreate and onStart).
     */
    protected void onReady() {
    }

    /**
     * Closes the soft keyboard of the view that has the focus, if any.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Uses the layout's toolbar (R.id.toolbar) as the action bar, shows the title in its title view
     * (R.id.main_toolbar_title) and a back arrow that goes back, when isBack.
     */
    public void updateToolbar(boolean isBack, String title) {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
        }
        if (titleTextView == null) {
            titleTextView = findViewById(R.id.main_toolbar_title);
        }
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return;
        }

        ab.setElevation(0);
        ab.setDisplayShowTitleEnabled(titleTextView == null);
        ab.setTitle(title);
        ab.setDisplayHomeAsUpEnabled(isBack);

        if (titleTextView != null && !TextUtils.isEmpty(title)) {
            titleTextView.setTypeface(typefaceManager.getDefaultTypeface());
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }

        if (toolbar != null) {
            if (isBack) {
                toolbar.setNavigationIcon(R.drawable.back_button_left);
                toolbar.setNavigationOnClickListener(v -> onBackPressed());
            } else {
                toolbar.setNavigationIcon(null);
                toolbar.setNavigationOnClickListener(null);
            }
        }
    }

    /**
     * Shows the action bar with the app's own title view (R.id.absTitle) and logo (R.id.absLogo)
     * in place of the standard title; the layout's toolbar becomes the action bar if the window
     * has none.
     */
    @SuppressLint("InflateParams")
    protected void setupActionBar() {
        if (getSupportActionBar() == null) {
            Toolbar layoutToolbar = findViewById(R.id.toolbar);
            if (layoutToolbar != null) {
                setSupportActionBar(layoutToolbar);
            }
        }
        ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return;
        }
        ab.setElevation(0);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(getLayoutInflater().inflate(R.layout.base_activity_action_bar, null));
        TextView title = ab.getCustomView().findViewById(R.id.absTitle);
        title.setTypeface(typefaceManager.getTitleTypeface());
    }

    /**
     * Shows or hides the action bar's back arrow; a shown arrow goes back.
     */
    protected void setBackButtonEnabled(boolean enabled) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(enabled);
            ab.setHomeButtonEnabled(enabled);
        }
    }

    /**
     * As setBackButtonEnabled; the change is not animated.
     */
    protected void setBackButtonEnabledAnimated(boolean enabled, boolean animated) {
        setBackButtonEnabled(enabled);
    }

    /**
     * The toolbar of a screen of the logged-in user: the user's picture, a greeting by the time of
     * day (or a welcome for a new user) as the title, and either the family's points or the logo.
     * Does nothing when no user is stored.
     */
    protected void setupUserToolbar(boolean isBack, boolean highlightPoints) {
        UserInfo userInfo = userSession.getUserInfo();
        if (userInfo == null) {
            return;
        }

        String toolbarText;
        if (userInfo.getNewUser() != null && userInfo.getNewUser()) {
            toolbarText = getString(R.string.app_homepage_new_user_title, userInfo.getFirstName());
        } else {
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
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

        updateToolbar(isBack, toolbarText);
        if (toolbar == null) {
            return;
        }

        ImageView userImage = toolbar.findViewById(R.id.userImage);
        if (userImage != null) {
            Glide.with((Context) this)
                .load(userInfo.getImageUrl())
                .asBitmap()
                .placeholder(R.drawable.strauss_personal_profile_user_empty)
                .into(userImage);
        }
        View pointsContainer = toolbar.findViewById(R.id.user_points_container);
        View logo = toolbar.findViewById(R.id.header_logo_image);
        if (pointsContainer != null) {
            pointsContainer.setVisibility(highlightPoints ? View.VISIBLE : View.GONE);
        }
        if (logo != null) {
            logo.setVisibility(highlightPoints ? View.GONE : View.VISIBLE);
        }
        TextView pointsTextView = toolbar.findViewById(R.id.user_points_toolbar);
        if (pointsTextView != null) {
            pointsTextView.setText(NumberUtils.formatNumber(userInfo.getFamilyPoints()));
        }
    }

    protected void setToolbarTitle(String title) {
        ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return;
        }
        View customView = ab.getCustomView();
        TextView titleView = customView == null ? null : customView.findViewById(R.id.absTitle);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            ab.setTitle(title);
        }
    }

    protected void setLogoVisible(boolean visible) {
        ActionBar ab = getSupportActionBar();
        View customView = ab == null ? null : ab.getCustomView();
        View logo = customView == null ? null : customView.findViewById(R.id.absLogo);
        if (logo != null) {
            logo.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The back arrow of the action bar goes back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Sets the typeface on every text of the view tree.
     */
    protected void applyTypeface(View rootView, Typeface typeface) {
        ViewUtilsKt.setTypefaceRecursively(rootView, typeface);
    }

    /**
     * Sets the app's text typeface on every text of the view tree.
     */
    protected void applyDefaultTypeface(View rootView) {
        applyTypeface(rootView, typefaceManager.getDefaultTypeface());
    }

    /**
     * Opens the main screen (on its current tab), above which nothing else stays.
     */
    protected void openMainActivity() {
        MainActivity.LAUNCHER.start(this, null, null);
    }

    /**
     * The fragment shown in the content frame (R.id.content_frame), or null.
     */
    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * An uncommitted transaction that already removes the fragment under the tag, if any, so a
     * replacement (usually a dialog) can be shown in the same transaction.
     */
    protected FragmentTransaction removeFragmentByTag(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment previous = fragmentManager.findFragmentByTag(tag);
        if (previous != null) {
            transaction.remove(previous);
        }
        return transaction;
    }

    protected FragmentTransaction beginDialogTransaction(String tag) {
        return removeFragmentByTag(tag);
    }

    /**
     * The height of the system navigation bar, in pixels; 0 when the system has none.
     */
    protected int getNavigationBarHeight() {
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
