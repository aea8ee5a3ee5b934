/*
 * Edits three notification preferences (receipt, recipe, general) held in the stored user
 * settings. onCreateView inflates the layout, binds the three check boxes and wires the save
 * button. onActivityCreated then fills the boxes from userStore, so the binding has to happen
 * first. Saving sends all three states through analytics.updateNotificationSettings. When the
 * server answers with errorCode 0, the returned body is parsed into a UserInfo, written to
 * SessionStore and confirmed with a toast. The screen is logged under one name both on resume and
 * on reselect.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.user.Settings;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import org.apache.http.Header;
import org.json.JSONObject;

public final class NotificationsSettingsFragment extends BaseFragment {


    /**
     * Built as a field initializer, but it reads the check boxes only when clicked. The values
     * sent are therefore the states at click time.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // The three states are passed in the same order the restore step reads them: receipt,
            // recipe, general.
            analytics.updateNotificationSettings(receiptCheckBox.isChecked(), recipeCheckBox.isChecked(), generalCheckBox.isChecked(), new ErrorResponseHandler(getActivity()) {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // The base handler runs before the body is parsed here.
                    super.onSuccess(i, headers, bytes);
                    String responseString = new String(bytes);


                    try {
                        JSONObject response = new JSONObject(responseString);

                        // A body that isn't JSON, or one with no errorCode or body key, lands in
                        // the empty catch. The stored user info is then left unchanged and no
                        // toast appears.
                        int errorCode = response.getInt("errorCode");
                        // Any non-zero code gets no handling beyond the base handler.
                        if (errorCode == 0) {
                            Gson gson = new Gson();
                            // The body is a complete UserInfo. It replaces the stored copy, so a
                            // later onActivityCreated restores the saved states.
                            UserInfo userInfo = gson.fromJson(response.getJSONObject("body").toString(), UserInfo.class);
                            new SessionStore(getActivity()).saveUserInfo(userInfo);
                            Toast.makeText(getActivity(), getString(R.string.strauss_notifications_success_msg), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                    }
                }
            });

        }
    };


    @Override
    public void onReselected() {
        super.onReselected();

        // Uses the same screen name as onResume, so each return to the screen is logged.
        preferences.logScreen("NotificationsManagmentScreen");

    }

    @Override
    public String getTitle() {
        return getString(R.string.strauss_menu_recipt_notification);
    }


    /**
     * Restores the check boxes from the stored user settings.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SessionStore sessionStore = new SessionStore(getActivity());
        // With no stored user info, the boxes keep whatever state the layout gives them.
        if (userStore.getUserInfo() != null) {
            Settings userSettings = userStore.getUserInfo().getSettings();

            receiptCheckBox.setChecked( userSettings.getReciveReciptNotifications());
            recipeCheckBox.setChecked( userSettings.getReciveRecipesNotifications());
            generalCheckBox.setChecked( userSettings.getReciveNotification());
        }
    }


    /**
     * Called once the fragment is associated with its activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Called to do initial creation of a fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Assigned in onCreateView and null before it runs. Both the save listener and
     * onActivityCreated depend on them.
     */
    private CheckBox receiptCheckBox;
    private CheckBox recipeCheckBox;
    private CheckBox generalCheckBox;


    /**
     * Creates and returns the view hierarchy associated with the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the returned view itself.
        View viewGroup = inflater.inflate(R.layout.strauss_notifications_settings, container, false);

        receiptCheckBox =  viewGroup.findViewById(R.id.reciptchkbox);
        recipeCheckBox =  viewGroup.findViewById(R.id.recepiechkbox);
        generalCheckBox =  viewGroup.findViewById(R.id.generalchkbox);
        Button saveButton  = (Button) viewGroup.findViewById(R.id.saveButton);

        saveButton.setOnClickListener(saveClickListener);



        // The base class's applyFont runs on the whole inflated tree before it is returned.
        applyFont(viewGroup);


        return viewGroup;
    }


    @Override
    public void onResume() {
        super.onResume();
        preferences.logScreen("NotificationsManagmentScreen");
    }


    /**
     * Called to retrieve per-instance state from a fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
