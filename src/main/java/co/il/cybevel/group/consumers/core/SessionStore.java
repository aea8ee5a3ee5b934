/*
 * Keeps the signed-in user's session in the SessionPref preference file. It holds the access
 * token, the Facebook token, user info and family members as Gson JSON, the last login email and
 * two quota date strings. Each save opens a fresh editor in the shared editor field and commits
 * synchronously. Being logged in means having a non-empty access token. logout wipes the whole
 * file before sending the user to TutorialRedesignActivity.
 */
package co.il.cybevel.group.consumers.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import co.il.cybevel.group.consumers.activities.wizard.TutorialRedesignActivity;
import co.il.cybevel.group.consumers.entities.feed.FamilyMember;
import co.il.cybevel.group.consumers.entities.user.UserInfo;

import java.lang.reflect.Type;
import java.util.List;

public class SessionStore {
    SharedPreferences prefs;
    private static final String PREFS_NAME = "SessionPref";

    Context context;

    SharedPreferences.Editor editor;

    int privateMode = Context.MODE_PRIVATE;

    private static final String ACCESS_TOKEN_KEY = "userAccessToken";
    private static final String FB_ACCESS_TOKEN_KEY = "fbuserAccessToken";
    private static final String USER_INFO_KEY = "userInfo";
    private static final String LAST_LOGIN_EMAIL_KEY = "lastLoginEmail";
    private static final String FAMILY_KEY = "family";
    private static final String QUOTA_REACHED_DATE_KEY = "quota_reached_date";
    private static final String QUOTA_NOT_REACHED_DATE_KEY = "quota_not_reached_date";


    public SessionStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, privateMode);
    }

    public void redirectToTutorialIfLoggedOut() {
        // Does nothing when an access token is present.
        if (!isLoggedIn()) {
            Intent i = new Intent(context, TutorialRedesignActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        }
    }

    /**
     * userInfo must be non-null, since its email is read. The token, the email and the user JSON
     * are written in one commit.
     */
    public void saveLogin(String token, UserInfo userInfo) {

        editor = prefs.edit();
        editor.putString(ACCESS_TOKEN_KEY, token);
        editor.putString(LAST_LOGIN_EMAIL_KEY, userInfo.getEmail());
        Gson gson = new Gson();
        editor.putString(USER_INFO_KEY, gson.toJson(userInfo));
        editor.commit();

    }

    public String getFbAccessToken() {
        return prefs.getString(FB_ACCESS_TOKEN_KEY, "");
    }


    public List<FamilyMember> getFamilyMembers() {

        Type listType = new TypeToken<List<FamilyMember>>() {
        }.getType();
        Gson gson = new Gson();
        // With no saved list, the empty default makes Gson return null, so callers get null rather
        // than an empty list.
        return gson.fromJson(prefs.getString(FAMILY_KEY, ""), listType);
    }

    public String getLastLoginEmail() {
        return prefs.getString(LAST_LOGIN_EMAIL_KEY, "");
    }

    public String getQuotaNotReachedDate() {
        return prefs.getString(QUOTA_NOT_REACHED_DATE_KEY, "");
    }
    public String getQuotaReachedDate() {
        return prefs.getString(QUOTA_REACHED_DATE_KEY, "");
    }


    public String getAccessToken() {
        return prefs.getString(ACCESS_TOKEN_KEY, "");
    }

    public UserInfo getUserInfo() {
        Gson gson = new Gson();
        // As with family members, an empty stored string yields null when no user has been saved.
        return gson.fromJson(prefs.getString(USER_INFO_KEY, ""), UserInfo.class);
    }

    public boolean isLoggedIn() {
        // Any non-empty string counts as logged in; the token itself is not checked here.
        return getAccessToken().length() > 0;
    }

    public void logout() {
        // Clearing all data from Shared Preferences
        editor = prefs.edit();
        // clear removes every key in this file, including the last login email, the Facebook token
        // and the quota dates.
        editor.clear();
        editor.commit();
        // After logout redirect user to the tutorial
        Intent i = new Intent(context, TutorialRedesignActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, which
        // is why both are set.
        context.startActivity(i);
    }

    public void saveFbAccessToken(String token) {
        // A null token is ignored, which leaves any previously saved token in place.
        if(token != null) {
            editor = prefs.edit();
            editor.putString(FB_ACCESS_TOKEN_KEY, token);
            editor.commit();
        }
    }

    public void saveFamilyMembers(List<FamilyMember> accounts) {

        editor = prefs.edit();

        Type listType = new TypeToken<List<FamilyMember>>() {
        }.getType();
        Gson gson = new Gson();
        // The list type matches the one getFamilyMembers uses, so the JSON reads back as a list of
        // FamilyMember.
        editor.putString(FAMILY_KEY, gson.toJson(accounts, listType));

        editor.commit();
    }

    public void saveQuotaNotReachedDate(String date) {

        editor = prefs.edit();
        // The date is stored exactly as given, with no check of its format.
        editor.putString(QUOTA_NOT_REACHED_DATE_KEY, date);
        editor.commit();

    }

    public void saveQuotaReachedDate(String date) {

        editor = prefs.edit();
        editor.putString(QUOTA_REACHED_DATE_KEY, date);
        editor.commit();

    }

    public void saveUserInfo(UserInfo userInfo) {
        editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString(USER_INFO_KEY, gson.toJson(userInfo));
        editor.commit();
    }

}
