/*
 * Runs the onboarding pane where the user picks phone sign-up or Facebook login. onCreateView
 * binds the views, registers a Facebook callback on the shared LoginManager and wires both
 * buttons. onResume sets the header text; while pageId is still 0 it first asks the server for the
 * number. On the Facebook path, LoginManager's result arrives in onActivityResult, goes through
 * callbackManager to handleLoginResult, and is sent to the server by loginWithFacebookToken.
 * handleLoginResponse then stores the session and opens either the main screen or registration.
 * Both paths finish the hosting activity.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.config.AppConstants;
import co.il.cybevel.group.consumers.core.PopupHelper;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.dialogs.ConfirmDialog;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.registration.RegistrationActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mint.text.TextStyler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialLoginPane extends BaseFragment {

    /**
     * newInstance stores the index under this key, but the header number comes from the pageId
     * field, not from this argument.
     */
    private static final String pageIdKey = "pageId";
    private static final String argsArabicSupportedKey = "args_arabic_supported";
    /**
     * Class.toString gives "class " followed by the full class name.
     */
    private final static String logTag = TutorialLoginPane.class.toString();

    /**
     * Filled by TutorialLoginPane_ViewBinding during onCreateView and set back to null on unbind.
     */
    @BindView(R.id.headerTitle)
    TextView headerTitle;
    @BindView(R.id.phoneButton)
    Button phoneButton;
    @BindView(R.id.facebookButton)
    Button facebookButton;
    /**
     * Created in setupFacebookLogin. Each onCreateView makes a new one and registers it again with
     * the singleton LoginManager.
     */
    private CallbackManager callbackManager;
    /**
     * 0 means the value has not been fetched yet. onResume uses this to choose between loading it
     * and drawing the text.
     */
    private int pageId = 0;

    /**
     * Does nothing when the fragment has no arguments or no context. The Arabic flag selects one
     * of two sets of strings. In both sets, the header and its highlighted part are formatted with
     * the same pageId text, for example "7" when pageId is 7. That part is then coloured and drawn
     * at 1.8 times the normal size. Only the non-Arabic header also gets styleNewWord.
     */
    private void updateLocalizedText() {
        Context context = getContext();
        Bundle args = getArguments();
        if (args != null && context != null) {
            final int boldColor = ContextCompat.getColor(context, R.color.redesign_green);
            boolean isArabicSupported = args.getBoolean(argsArabicSupportedKey);
            if (isArabicSupported) {
                String text = getString(R.string.app_redesign_on_boarding_text_header_3_arabic, Integer.toString(pageId));
                String bold = getString(R.string.app_redesign_on_boarding_text_header_3_arabic_bold, Integer.toString(pageId));
                TextStyler.setSpanColor(headerTitle, text, bold, boldColor);
                TextStyler.setSpanRelativeSize(headerTitle, text, bold, 1.8f);

                phoneButton.setText(R.string.app_redesign_on_boarding_login_with_phone_arabic);
                facebookButton.setText(R.string.app_redesign_on_boarding_login_with_facebook_arabic);
            } else {
                String text = getString(R.string.app_redesign_on_boarding_text_header_3, Integer.toString(pageId));
                String newTag = getString(R.string.app_redesign_on_boarding_text_header_3_new_word);
                String bold = getString(R.string.app_redesign_on_boarding_text_header_3_bold, Integer.toString(pageId));
                TextStyler.styleNewWord(headerTitle, text, newTag);
                TextStyler.setSpanColor(headerTitle, text, bold, boldColor);
                TextStyler.setSpanRelativeSize(headerTitle, text, bold, 1.8f);

                phoneButton.setText(R.string.app_redesign_on_boarding_login_with_phone);
                facebookButton.setText(R.string.app_redesign_on_boarding_login_with_facebook);
            }
        }
    }

    /**
     * Reads errorCode from the server reply. 0 completes the login, 10403 shows an image popup
     * with the server's errorMessage, and 60003 shows the same-device popup. A reply that cannot
     * be parsed is dropped in the empty catch, and so is an exception thrown by
     * handleLoginResponse.
     */
    private void loginWithFacebookToken(final String accessToken) {
        analytics.connectFacebook(accessToken, new ErrorResponseHandler(getContext()) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responseString = new String(bytes);

                try {
                    JSONObject json = new JSONObject(responseString);
                    int errorCode = json.getInt("errorCode");
                    if (errorCode == 0) {
                        handleLoginResponse(json, accessToken);
                    } else if (errorCode == 10403) {
                        new PopupHelper(requireActivity(), analytics, null, null)
                                .showImagePopup(json.getString("errorMessage"), R.drawable.app_helpn_smiley_yellow);
                    } else if (errorCode == 60003) {
                        showErrorPopup(json.getString("errorMessage"));
                    } else {
                        // The base handler is called only here, for codes not handled above, so
                        // the three handled codes skip it.
                        super.onSuccess(i, headers, bytes);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sets pageId from a successful reply but does not redraw the header there. The text is
     * refreshed only from this handler's onCancel override.
     */
    private void loadPageIndex() {
        analytics.getPointsByType(1, new ErrorResponseHandler(getContext(), false, true) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String responseString = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseString);
                    int errorCode = json.getInt("errorCode");
                    if (errorCode == 0) {
                        // For this request, body is a bare integer rather than an object.
                        pageId = json.getInt("body");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                updateLocalizedText();
            }
        });
    }

    /**
     * A result with no access token ends the flow silently, without a toast.
     */
    private void handleLoginResult(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();

        if (accessToken != null) {
            String authToken = accessToken.getToken();
            loginWithFacebookToken(accessToken.getToken());
        }
    }

    /**
     * Throws JSONException when body is missing. The token is saved before branching, so it is
     * stored on both the login path and the registration path.
     */
    private void handleLoginResponse(JSONObject response, String accessToken) throws JSONException {
        Gson gson = new Gson();

        // access token to connect facebook
        if (accessToken != null) {
            userStore.saveFbAccessToken(accessToken);
        }

        // isNull is true both for a missing userInfo and for a JSON null, and either case sends
        // the user to registration.
        if (!response.getJSONObject("body").isNull("userInfo")) {
            storeUserInfo(response, gson.fromJson(response.getJSONObject("body").getJSONObject("userInfo").toString(), UserInfo.class));
            MainActivity.LAUNCHER.start(getContext(), null, null);
            preferences.logEvent("Login", "Event_FacebookConnectLogin");
        } else {
            RegistrationActivity.Companion.start(getContext());
            preferences.logEvent("Login", "Event_FacebookConnectRegistraion");
        }
        // The hosting activity is finished in both branches, after the next screen has been
        // started.
        getActivity().finish();
    }

    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();

        //Facebook login manager
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(logTag, "onSuccess");
                handleLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
                Log.d(logTag, "onCancel");
                // If a cancel arrives while a token already exists, the code logs out and starts a
                // new login, which asks for the read permissions again. Only a cancel with no
                // token shows the failure toast.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().logInWithReadPermissions(TutorialLoginPane.this, AppConstants.LOGIN_METHODS);
                } else {
                    showFacebookFailedToast();
                }
            }

            @Override
            public void onError(FacebookException e) {
                Log.d(logTag, e.getMessage());
                // A retry happens only for authorization errors while a token exists. Every other
                // error is just logged.
                if (e instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        LoginManager.getInstance().logInWithReadPermissions(TutorialLoginPane.this, AppConstants.LOGIN_METHODS);
                    }
                }
            }
        });

        // disable facebook connect button by configuration
        if (!ServerConfigStore.fromActivity(getActivity()).getBooleanOrDefault("IsFaceBookConnectAvailable", true)) {
            // The config value defaults to true, so the button is hidden only when the server
            // config sets it to false. The click listener is attached either way.
            facebookButton.setVisibility(View.GONE);
        }

        facebookButton.setOnClickListener(this::onFacebookButtonClick);
    }

    private void onFacebookButtonClick(View button) {
        // Passing the fragment sends the login result to this fragment's onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(TutorialLoginPane.this, AppConstants.LOGIN_METHODS);
    }

    private void onPhoneButtonClick(View button) {
        // An empty string overwrites any token saved by an earlier Facebook attempt before
        // registration starts.
        userStore.saveFbAccessToken("");
        preferences.logEvent("Login", "EVENT_OnBoardingSignUpPhone");
        RegistrationActivity.Companion.start(getContext());
        getActivity().finish();
    }

    /**
     * Create new instance of TutorialLoginPane.
     *
     * @param index the index of TutorialLoginPane
     * @return new instance of TutorialLoginPane
     */
    public static TutorialLoginPane newInstance(int index, boolean isArabicSupported) {

        // The arguments survive re-creation. pageId itself is not read from them.
        TutorialLoginPane pane = new TutorialLoginPane();

        Bundle args = new Bundle();
        args.putInt(pageIdKey, index);
        args.putBoolean(argsArabicSupportedKey, isArabicSupported);

        pane.setArguments(args);
        return pane;
    }

    /**
     * If the response has a custom object, its accessToken is stored together with the user info
     * through saveLogin. Otherwise only the user info is saved. A non-string accessToken throws
     * ClassCastException, which the caller's catch absorbs.
     */
    private void storeUserInfo(JSONObject responce, UserInfo userInfo) throws JSONException {


        if (!responce.isNull("custom")) {
            String accessToken = (String) responce.getJSONObject("custom").get("accessToken");
            userStore.saveLogin(accessToken, userInfo);

        } else {
            userStore.saveUserInfo(userInfo);
        }
    }

    private void setupPhoneButton() {
        phoneButton.setOnClickListener(this::onPhoneButtonClick);
    }

    private void showBlockedUserDialog(String errorMessage) {
        final FragmentTransaction fragmentManager = removeFragmentTransaction("BlockedUserDialog");
        DialogFragment dialog = ConfirmDialog
                .newInstance("",
                        errorMessage,
                        getString(R.string.confirm_text), null);
        dialog.setCancelable(true);
        dialog.show(fragmentManager, "BlockedUserDialog");
    }

    private void showFacebookFailedToast() {
        Toast.makeText(getContext(), getString(R.string.facebook_connect_login_failed_permissions), Toast.LENGTH_SHORT).show();
    }

    private void showErrorPopup(String message) {
        // The host context must be a FragmentActivity for this cast to succeed.
        PopupHelper popupHelper = new PopupHelper((FragmentActivity) getContext(), new ApiService(getContext()), null, null);
        popupHelper.showSameDeviceLoginPopup(message, new ScanFlowErrorPopup.PopupButtonsListener() {
            // Both button callbacks are empty, so a click triggers no action from this fragment.
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            // Only the Facebook login request code reaches callbackManager. Other Facebook request
            // codes are ignored here.
            if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {

                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strauss_redesign_on_boarding_login, container, false);
        // Views must be bound before setupFacebookLogin, which reads facebookButton.
        ButterKnife.bind(this, view);
        setupFacebookLogin();

        setupPhoneButton();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While pageId is 0, the header is not drawn here; loadPageIndex's handler draws it later.
        if (pageId == 0) {
            loadPageIndex();
        } else {
            updateLocalizedText();
        }
    }
}
