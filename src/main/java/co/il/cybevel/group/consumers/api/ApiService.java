package co.il.cybevel.group.consumers.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import app.bundle.DateFormatUtils;
import app.bundle.DimensionUtils;
import app.bundle.NumberUtils;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.dialogs.SimpleOkDialog;
import co.il.cybevel.group.consumers.entities.KeyValuePair;
import co.il.cybevel.group.consumers.entities.ads.AnswerRequest;
import co.il.cybevel.group.consumers.entities.ads.UpdateAdvertisingInteractionRequest;
import co.il.cybevel.group.consumers.entities.contact.ReceiptTypeRequest;
import co.il.cybevel.group.consumers.entities.feedv2.FeedInto;
import co.il.cybevel.group.consumers.entities.gifts.Address;
import co.il.cybevel.group.consumers.entities.gifts.BlessCardOptions;
import co.il.cybevel.group.consumers.entities.shoppinglist.ProductItem;
import co.il.cybevel.group.consumers.entities.shoppinglist.ShoppingListCategoryGroupItems;
import co.il.cybevel.group.consumers.entities.shoppinglist.ShoppingListItem;
import co.il.cybevel.group.consumers.core.SessionStore;

import org.joda.time.DateTime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public call here checks connectivity first and does nothing when offline. Calls that
 * return a value return null in that case. Headers are rebuilt for each request, so a token stored
 * in the session between calls is picked up by the next one.
 */
public class ApiService {
    private Context context;
    /**
     * Only getJoinedFriends and searchGiftsPaginated send this size. getRewardingAudits and
     * getGiftsPaginated send 20, and getFeedPaginated puts 6 in the URL.
     */
    private static final int DEFAULT_PAGE_SIZE = 15;
    /**
     * Only some calls add their result here. cancelPendingRequests empties the queue, so entries
     * never outlive one cancel pass.
     */
    private Queue<RequestHandle> pendingRequests;

    public ApiService(final Context ctx) {
        this.context = ctx;
        pendingRequests = new LinkedList<>();
    }

    /**
     * "Connecting" counts as available, so a request can still go out on a link that never
     * finishes connecting. No active network at all gives false.
     */
    private boolean checkNetworkAvailable(boolean suppressErrorMessages) {
        final ConnectivityManager connMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        boolean networkAvailable = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // The warning dialog needs all four conditions. Without a FragmentActivity there is no
        // fragment manager to show it with, so a plain Context only gets the false result.
        if (!networkAvailable && !suppressErrorMessages && CustomApplication.isActive() && this.context instanceof FragmentActivity) {
            String okText = this.context.getString(R.string.confirm_text);
            // The title is empty and the OK listener does nothing, so closing the dialog is the
            // only effect of the button.
            androidx.fragment.app.DialogFragment d = new SimpleOkDialog("", this.context.getString(R.string.strauss_network_off_error), okText, (dialog, which) -> {
            });
            // With cancelling disabled, back or an outside touch cannot dismiss the warning; the
            // user has to press OK.
            d.setCancelable(false);
            d.show(((FragmentActivity) this.context).getSupportFragmentManager(), "networkWarning");
        }

        return networkAvailable;
    }

    /**
     * Builds the headers shared by all calls. Optional values are left out rather than sent empty,
     * so the server can tell a missing login from an empty one.
     */
    private Header[] buildHeaders() {
        ArrayList<Header> headers = new ArrayList<>();

        SessionStore sess = new SessionStore(this.context);
        String accessToken = sess.getAccessToken();
        // The same token goes out twice, once as a custom header and once in the standard Bearer
        // form. Both are skipped together when the token is null or empty.
        if (accessToken != null && !accessToken.isEmpty()) {
            headers.add(new BasicHeader("AccessToken", accessToken));
            headers.add(new BasicHeader("Authorization", "Bearer " + accessToken));
        }

        // The Facebook token header is independent of the access token, so either, both or neither
        // may be present.
        String fbToken = sess.getFbAccessToken();
        if (fbToken != null && !fbToken.isEmpty()) {
            headers.add(new BasicHeader("FbAccessToken", fbToken));
        }

        //app related
        try {
            // If the package lookup fails, the version header is left out and the request still
            // goes ahead.
            PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            String version = pInfo.versionName;
            headers.add(new BasicHeader("AppVersion", version));
        } catch (PackageManager.NameNotFoundException e) { }

        //Device info
        String deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        headers.add(new BasicHeader("DeviceId", deviceId));
        headers.add(new BasicHeader("DeviceOS", "Android"));
        headers.add(new BasicHeader("DeviceOSVersion", Build.VERSION.RELEASE));
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This avoids repeating the maker in the model name. For example, maker "Google" and model
        // "Pixel 7" give "Google Pixel 7", while a model already reading "Google Pixel 7" is left
        // unchanged. The check is case-sensitive, so maker "samsung" with model "Samsung X"
        // becomes "samsung Samsung X".
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + " " + model;
        }
        headers.add(new BasicHeader("DeviceModel", model));
        headers.add(new BasicHeader("Platform", "Application"));

        // The array is typed BasicHeader, and contactCustomers copies it into a list before adding
        // its own header.
        return headers.toArray(new BasicHeader[headers.size()]);
    }

    /**
     * Calls the authentication/facebookConnect API with a facebook access token.
     *
     * @param facebookAccessToken - facebook access token of a user connected to facebook
     * @param handler             - used for updating the REST response to the caller instance
     */
    public void connectFacebook(String facebookAccessToken, ErrorResponseHandler handler) {
        // The handler must not be null, because its suppress flag is read before anything else.
        // This holds for every method that starts with this check.
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        // Every JSON body in this class is built the same way. A JSONException leaves whatever
        // keys were already put, and that partial body is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("fbccessToken", facebookAccessToken);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            // UTF-8 is always supported by Java, so this catch does not fire in practice. The
            // content type is set explicitly because the two-argument constructor does not mark
            // the body as JSON.
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "authentication/facebookConnect", buildHeaders(), requestEntity, handler);
    }

    /**
     * Searches recipes by search term, sub categories, properties and preparation time.
     *
     * @param searchTerm      - Search criteria
     * @param subCategoriesId - List of sub categories IDs
     * @param properties      - List of selected properties
     * @param preparationTime - Preparation time (recipe max preparation time)
     * @param requestPage     - requested page
     * @param searchUniqueId  - not sent
     * @param handler         - used for updating the REST response to the caller instance
     */
    public RequestHandle searchRecipes(String searchTerm, ArrayList<Integer> subCategoriesId, ArrayList<Integer> properties, int preparationTime, int requestPage, String searchUniqueId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("searchTerm", searchTerm);
            json.put("maxPreparationTime", preparationTime);
            json.put("requestPage", requestPage);
            // Both lists become JSON arrays of numbers, for example [3,7]. An empty list sends [],
            // not an absent key.
            json.put("subCategories", new JSONArray(subCategoriesId));
            json.put("properties", new JSONArray(properties));
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        return HttpHelper.postJson(this.context, "recipes/search", buildHeaders(), requestEntity, handler);
    }

    /**
     * Updates the items of a shopping list.
     *
     * @param shoppingListId - Shopping List ID
     * @param allGroupItems  - List of all items
     * @param handler        - used for updating the REST response to the caller instance
     */
    public void updateShoppingListItems(int shoppingListId, ArrayList<ShoppingListItem> allGroupItems, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject jData = new JSONObject();
        try {
            jData.put("shoppingListId", shoppingListId);
            // -- build items data
            JSONArray jItems = new JSONArray();
            // The array is attached before it is filled. org.json keeps the same array object, so
            // items put afterwards still appear in the body.
            jData.put("items", jItems);
            // Every item is sent, not just changed ones, with its own id so the server can match
            // existing rows. The category comes from the user's selection, not the item's original
            // category.
            for (int i = 0; i < allGroupItems.size(); i++) {
                ShoppingListItem item = allGroupItems.get(i);
                JSONObject jItem = new JSONObject();
                jItem.put("id", item.getId());
                jItem.put("name", item.getName());
                jItem.put("barcode", item.getBarcode());
                jItem.put("quantity", item.getQuantity());
                jItem.put("quantityType", item.getQuantityType());
                jItem.put("categoryId", item.getUserSelectedCategoryId());

                jItems.put(jItem);
            }
        } catch (JSONException e) {
        }
        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(jData.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/updateItems", buildHeaders(), requestEntity, handler);
    }

    /**
     * Requests a verification code for a given phone number.
     *
     * @param phone             - phone number
     * @param packageSignatures - not sent
     * @param handler           - used for updating the REST response to the caller instance
     */
    public void sendVerificationCode(String phone, ArrayList<String> packageSignatures, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        // No parameters other than the phone are added, so the signatures list has no effect on
        // the request.
        RequestParams params = new RequestParams();
        params.put("mobilePhone", phone);

        HttpHelper.getWithParams(this.context, params, "authentication/generateVerificationCode", buildHeaders(), handler);
    }

    public RequestHandle getScanReceiptMetadata(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        RequestParams params = new RequestParams();
        // This request is tracked so cancelPendingRequests can stop it when the caller leaves.
        RequestHandle officialRequest = HttpHelper.getWithParams(this.context, params, "receipts/getScanReciptMetadata", this.buildHeaders(), handler);
        // Tracked requests are queued in call order. A null request is still added, and the cancel
        // loop skips it.
        this.pendingRequests.add(officialRequest);
        return officialRequest;
    }

    /**
     * Sends product items to the given shopping list, each item with its name, barcode,
     * quantity, categoryId and quantityType.
     */
    public void updateProductListItems(int shoppingListId, List<? extends ProductItem> productListItems, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject jData = new JSONObject();
        try {
            jData.put("shoppingListId", shoppingListId);
            // -- build items data
            JSONArray jItems = new JSONArray();
            jData.put("items", jItems);
            // Unlike updateShoppingListItems, no item id is sent, so each product is sent only by
            // name, barcode and category.
            for (int i = 0; i < productListItems.size(); i++) {
                ProductItem item = productListItems.get(i);
                JSONObject jItem = new JSONObject();
                jItem.put("name", item.getName());
                jItem.put("barcode", item.getBarcode());
                jItem.put("quantity", item.getQuantity());
                jItem.put("categoryId", item.getCategoryId());
                jItem.put("quantityType", item.getQuantityType());

                jItems.put(jItem);
            }
        } catch (JSONException e) {
        }
        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(jData.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }


        HttpHelper.postJson(this.context, "shoppingLists/updateItems", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets the advertising item matching the provided advertising ID.
     *
     * @param adId    - request advertising
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getAdvertising(int adId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("adId", adId);

        HttpHelper.getWithParams(this.context, params, "advertising/get", buildHeaders(), handler);
    }

    public RequestHandle getSettings(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        // This call goes through the login-header variant and sends no query parameters.
        return HttpHelper.getWithLoginHeaders(this.context, "settings/all", this.buildHeaders(), handler);
    }

    /**
     * Creates a shopping list from the checked items.
     *
     * @param shoppingListId     - shopping list id
     * @param categoryGroupItems - all category group items with checked field
     */
    public void createShoppingListFromCheckedItems(int shoppingListId, ArrayList<ShoppingListCategoryGroupItems> categoryGroupItems, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject jData = new JSONObject();
        try {
            jData.put("shoppingListId", shoppingListId);// -- build items data
            JSONArray jItems = new JSONArray();
            jData.put("items", jItems);
            // Only checked items are copied across all groups, flattened into one list in group
            // order. If nothing is checked, the body carries an empty items array.
            for (int i = 0; i < categoryGroupItems.size(); i++) {
                ShoppingListCategoryGroupItems generalGroupItems = categoryGroupItems.get(i);
                for (int itemIndx = 0; itemIndx < generalGroupItems.getItems().size(); itemIndx++) {
                    ShoppingListItem item = generalGroupItems.getItems().get(itemIndx);
                    if (item.isChecked()) {
                        JSONObject jItem = new JSONObject();
                        jItem.put("name", item.getName());
                        jItem.put("barcode", item.getBarcode());
                        jItem.put("quantityType", item.getQuantityType());
                        // The user-selected category is sent, matching updateShoppingListItems.
                        jItem.put("categoryId", item.getUserSelectedCategoryId());
                        jItem.put("quantity", item.getQuantity());
                        jItems.put(jItem);
                    }
                }
            }
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(jData.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/create", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets all coupons.
     *
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getAllCoupons(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeaders(this.context, "coupons/all", buildHeaders(), handler);
    }

    public void getShoppingList(Integer shoppingListID, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }
        RequestParams params = new RequestParams();
        // The Integer is unboxed here, so a null id throws NullPointerException before any request
        // is made.
        params.add("shoppingListId", Integer.toString(shoppingListID));
        HttpHelper.getWithParams(this.context, params, "shoppingLists/get", buildHeaders(), handler);
    }

    /**
     * Validates and applies a coupon code.
     *
     * @param couponCode - coupon code to validate
     * @param handler    - used for updating the REST response to the caller instance
     */
    public void validateCoupon(String couponCode, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("code", couponCode);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "coupons/validateAndApplyCoupon", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets all delivery addresses.
     *
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getDeliveryAddresses(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();

        HttpHelper.getWithParams(this.context, params, "orders/getAllDiliveryAddress", buildHeaders(), handler);
    }

    /**
     * Gets the first page of shopping lists for the lobby.
     *
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getShoppingListsForLobby(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // The lobby always asks for page 0, the first page.
            json.put("requestPage", 0);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/getShoppingListForLobby", buildHeaders(), requestEntity, handler);
    }

    /**
     * Validates and applies a registration coupon.
     *
     * @param code    - registration coupon code
     * @param handler - callback for the response recipient
     */
    public void validateRegistrationCoupon(String code, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "coupons/validateAndApplyRegistrationCoupon", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets all user's favorite recipes paginated
     *
     * @param userId      - user identification
     * @param requestPage - request page
     * @param handler     - callback for the response recipient
     */
    public RequestHandle getFavoriteRecipes(int userId, int requestPage, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("requestPage", requestPage);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        RequestHandle officialRequest = HttpHelper.postJson(this.context, "recipes/getAllFavoriteRecipes", buildHeaders(), requestEntity, handler);
        return officialRequest;
    }


    /**
     * Gets the list of leftovers for a shopping list.
     *
     * @param shoppingListID - shopping list ID
     * @param handler        - used for updating the REST response to the caller instance
     */
    public void getLeftoversForShoppingList(int shoppingListID, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("shoppingListId", Integer.toString(shoppingListID));

        HttpHelper.getWithParams(this.context, params, "shoppingLists/getListOfLeftoversForShoppingList", buildHeaders(), handler);
    }

    /**
     * Validates a new customer ticket of a particular ticket type.
     *
     * @param ticketTypeId - current ticket type id
     * @param receiptId    - receipt id
     * @param handler      - used for updating the REST response to the caller instance
     */
    public void validateNewTicket(int ticketTypeId, int receiptId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // The receipt id is nested under receiptTypeRequest rather than sent at the top level.
            // The inner object is attached before it is filled, which works because org.json keeps
            // the reference.
            json.put("type", ticketTypeId);

            JSONObject receiptTypeRequest = new JSONObject();
            json.put("receiptTypeRequest", receiptTypeRequest);
            receiptTypeRequest.put("receiptId", receiptId);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        // This path starts with a slash, unlike most paths here. The same form is used by
        // getAllBrands, getCustomerMetaData, getCustomerTypes and getDataInsights.
        HttpHelper.postJson(this.context, "/customers/validateNewTicket", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets all lotteries.
     *
     * @param handler - called for updating the REST response to the caller instance
     */
    public void getAllLotteries(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeaders(this.context, "lotteries/all", buildHeaders(), handler);
    }


    /**
     * Gets the sub categories of a gifts category
     */
    public void getGiftSubCategories(int categoryId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("giftCategoryId", categoryId);

        HttpHelper.getWithParams(this.context, params, "gifts/getSubCategories", buildHeaders(), handler);
    }

    /**
     * Validates a verification code for a given phone number.
     *
     * @param verificationCode - verification code to validate
     * @param phoneNumber      - phone number to validate
     * @param facebookToken    - not sent
     * @param handler
     */
    public void verifyUser(String verificationCode, String phoneNumber, String facebookToken, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("verificationCode", verificationCode);
            json.put("mobilePhone", phoneNumber);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "authentication/verifyUser", buildHeaders(), requestEntity, handler);
    }

    public void getOpenShoppingLists(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        // Passing null sends the request with no query parameters.
        HttpHelper.getWithLoginHeadersAndParams(this.context, "shoppingLists/getAllOpenShoppingLists", buildHeaders(), null, handler);
    }

    /**
     * Gets a survey by ID
     */
    public void getSurvey(int surveyId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("surveyId", surveyId);

        HttpHelper.getWithParams(this.context, params, "surveys/get", buildHeaders(), handler);
    }

    /**
     * This will get all the order history for the current user
     */
    public void getOrdersHistory(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();

        HttpHelper.getWithParams(this.context, params, "orders/getAllOrdersHistory", buildHeaders(), handler);
    }

    /**
     * To get the metadata for the user details update
     */
    public void getUpdateUserDetailsMetaData(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeadersAndParams(this.context, "users/getUpdateUserDetailsMetaData", buildHeaders(), null, handler);
    }

    /**
     * To get all receipts for specific user for the lobby screen
     *
     * @param userId - the requesting user
     * @param from   - receipt from a specific date and onwards
     */
    public void getReceiptsForLobby(int userId, String from, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("from", from);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "receipts/getAllReceiptsForLobby", buildHeaders(), requestEntity, handler);
    }

    /**
     * This will get a paginated list of friends who joined the app
     */
    public void getJoinedFriends(int requestPage, ErrorResponseHandler handler) {
        // Each check can show the offline dialog, so when offline and not suppressed, only the
        // first check's dialog appears before returning.
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("requestPage", requestPage);
            json.put("pageSize", DEFAULT_PAGE_SIZE);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "joinFriends/getUserAllJoinedFriends", buildHeaders(), requestEntity, handler);
    }

    /**
     * Benefit details by ID
     */
    public void getBenefit(int id, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("benefitId", id);

        HttpHelper.getWithParams(this.context, params, "benefits/get", buildHeaders(), handler);
    }

    /**
     * Gets the status of the given receipts
     */
    public RequestHandle getReceiptsStatus(ArrayList<Integer> reciptToCheckIds, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        // Gson turns the id list into a bare JSON array, so the whole body is, for example,
        // [101,102] with no wrapping object.
        JsonElement json = new Gson().toJsonTree(reciptToCheckIds, new TypeToken<List<Integer>>() {
        }.getType());

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        RequestHandle officialRequest = HttpHelper.postJson(this.context, "receipts/getUserReceiptsStatus", buildHeaders(), requestEntity, handler);
        // This is tracked for cancellation and also returned, so the caller can cancel it on its
        // own as well.
        this.pendingRequests.add(officialRequest);
        return officialRequest;
    }

    /**
     * Gets all benefits
     */
    public void getAllBenefits(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        HttpHelper.getWithParams(this.context, params, "benefits/getAll", buildHeaders(), handler);
    }

    public void sendFamilyReservation(String mobilePhone, String name, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("mobilePhone", mobilePhone);
            json.put("name", name);
            json.put("status", "Pending");
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "family/sendReservation", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets all brands.
     *
     * @param handler - called for updating the REST response to the caller instance
     */
    public void getAllBrands(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        // A null parameter object is passed, so no query string is added.
        HttpHelper.getWithParams(this.context, null, "/brands/getAll", buildHeaders(), handler);
    }

    /**
     * Gets all brand categories.
     *
     * @param handler - called for updating the REST response to the caller instance
     */
    public void getBrandCategories(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeaders(this.context, "brands/allCategories", buildHeaders(), handler);
    }

    /**
     * Notify family members before shopping
     */
    public void notifyFamilyBeforeShopping(int shoppingListID, String eta, String message, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("shoppingListId", shoppingListID);
            json.put("timeOfShopping", eta);
            json.put("message", message);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/justBeforeShoppingFamilyNotify", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets brands by category.
     *
     * @param categoryId - category id
     * @param handler    - called for updating the REST response to the caller instance
     */
    public void getBrandsByCategory(int categoryId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("CategoryId", categoryId);

        HttpHelper.getWithParams(this.context, params, "brands/all", buildHeaders(), handler);
    }

    public void getCampaign(int campaignId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("campaignId", campaignId);

        // This request is tracked for cancellation but not returned, so only cancelPendingRequests
        // can stop it.
        RequestHandle officialRequest = HttpHelper.getWithParams(this.context, params, "campaigns/get", buildHeaders(), handler);
        this.pendingRequests.add(officialRequest);
    }

    /**
     * Gets the rewarding audits from a given date
     */
    public void getRewardingAudits(String fromDate, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("from", fromDate);
            // The page size is fixed at 20 here and no page number is sent.
            json.put("pageSize", 20);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "rewarding/getAllRewardingAudits", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets all campaigns.
     *
     * @param handler - called for updating the REST response to the caller instance
     */
    public void getAllCampaigns(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        // This is the only login-header GET that is also queued for cancellation.
        RequestHandle request = HttpHelper.getWithLoginHeaders(this.context, "campaigns/getAll", buildHeaders(), handler);
        this.pendingRequests.add(request);
    }

    /**
     * Gets the rankings of a recipe paginated
     */
    public void getRecipeRanking(int recipeId, int pageNumber, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("recipeId", recipeId);
            json.put("requestPage", pageNumber);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "recipes/getAllRanking", buildHeaders(), requestEntity, handler);
    }

    public void getCustomerMetaData(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithParams(this.context, null, "/customers/getMetaData", buildHeaders(), handler);
    }

    public void logout(String token, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("deviceToken", token);
            // The device type is the same constant that registerDevice sends, so both calls
            // describe the device the same way.
            json.put("deviceType", 2);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "users/logout", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets all customer types.
     *
     * @param handler - called for updating the REST response to the caller instance
     */
    public void getCustomerTypes(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithParams(this.context, null, "/customers/getTypes", buildHeaders(), handler);
    }

    /**
     * Marks a given message as read.
     *
     * @param messageId - message ID to mark as read
     * @param data      - not sent
     * @param handler   - called for updating the REST response to the caller instance
     */
    public void markMessageAsRead(int messageId, String data, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("messageId", Integer.toString(messageId));

        HttpHelper.getWithParams(this.context, params, "messages/markAsRead", buildHeaders(), handler);
    }

    /**
     * Gets a coupon by ID.
     *
     * @param couponId - coupon id
     * @param handler  - used for updating the REST response to the caller instance
     */
    public void getCoupon(int couponId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        // The coupon id goes out under the generic key "id".
        params.put("id", couponId);

        RequestHandle officialRequest = HttpHelper.getWithParams(this.context, params, "coupons/get", buildHeaders(), handler);
        this.pendingRequests.add(officialRequest);
    }

    /**
     * Marks a notification as shared.
     *
     * @param notificationId   - notification token ID
     * @param handler          - used for updating the REST response to the caller instance
     */
    public void markNotificationAsShared(int notificationId, ErrorResponseHandler handler) {
        // There is no connectivity check here, so no offline dialog appears and the call is
        // attempted even without a network.
        JSONObject json = new JSONObject();
        try {
            json.put("notificationTokenId", notificationId);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        // The posting variant is chosen by the calling thread: main-thread callers use postJson,
        // other threads use postJsonAsync.
        if (DimensionUtils.isMainThread()) {
            HttpHelper.postJson(this.context, "notification/markAsShare", buildHeaders(), requestEntity, handler);
        } else {
            HttpHelper.postJsonAsync(this.context, "notification/markAsShare", buildHeaders(), requestEntity, handler);
        }
    }


    /**
     * To get a list of all the options that are available for the lobby to create a new shopping
     * list from a receipt
     */
    public void getCreateFromReceiptOptions(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeadersAndParams(this.context, "shoppingLists/getCreateFromReceiptOptions", buildHeaders(), null, handler);
    }

    /**
     * Marks a notification as read.
     *
     * @param notificationId      - notification ID
     * @param notificationTokenId - notification token ID
     * @param handler             - used for updating the REST response to the caller instance
     */
    public void markNotificationAsRead(int notificationId, Integer notificationTokenId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("notificationId", notificationId);
            // The token id is a nullable Integer. org.json drops a key whose value is null, so a
            // null token id is simply absent from the body.
            json.put("notificationTokenId", notificationTokenId);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "notification/markAsRead", buildHeaders(), requestEntity, handler);
    }

    /**
     * To get a list of all the options that are available for the lobby to create a new shopping
     * list from an existing shopping list
     */
    public void getCreateFromShoppingListOptions(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeadersAndParams(this.context, "shoppingLists/getCreateFromShoppingListOptions", buildHeaders(), null, handler);
    }


    /**
     * Marks a notification as received.
     *
     * @param notificationId
     * @param notificationTokenId
     * @param handler             - used for updating the REST response to the caller instance
     */
    public void markNotificationAsReceived(int notificationId, Integer notificationTokenId, ErrorResponseHandler handler) {
        // Like markNotificationAsShared, this has no connectivity check and is attempted even
        // without a network.
        JSONObject json = new JSONObject();
        try {
            json.put("notificationId", notificationId);
            json.put("notificationTokenId", notificationTokenId);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        // The thread-dependent posting mirrors markNotificationAsShared.
        if (DimensionUtils.isMainThread()) {
            HttpHelper.postJson(this.context, "notification/markAsReceived", buildHeaders(), requestEntity, handler);
        } else {
            HttpHelper.postJsonAsync(this.context, "notification/markAsReceived", buildHeaders(), requestEntity, handler);
        }
    }

    public void getCreateOrderMetaData(int giftId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("giftId", giftId);

        HttpHelper.getWithParams(this.context, params, "orders/getCreateOrderMetaData", buildHeaders(), handler);
    }

    /**
     * Marks a receipt as read.
     *
     * @param receiptId - receipt ID
     * @param handler   - used for updating the REST response to the caller instance
     */
    public void markReceiptAsRead(int receiptId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("receiptId", Integer.toString(receiptId));

        HttpHelper.getWithParams(this.context, params, "receipts/markAsRead", buildHeaders(), handler);
    }

    /**
     * Gets user data insights
     */
    public void getDataInsights(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithParams(this.context, null, "/dataInsights/get", buildHeaders(), handler);
    }

    /**
     * There is no connectivity check. The whole bitmap is compressed into memory first, so large
     * images cost their full JPEG size in RAM before sending.
     */
    public void uploadProfileImage(Bitmap image, String deviceImageFileName, ErrorResponseHandler handler) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail and gives the largest upload.
        image.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteImage_photo = stream.toByteArray();
        ByteArrayInputStream in = new ByteArrayInputStream(byteImage_photo);

        RequestParams params = new RequestParams();
        params.put("file", in);
        params.setHttpEntityIsRepeatable(false);

        HttpHelper.postMultipart(this.context, params, "users/setProfileImage", buildHeaders(), handler);
    }

    /**
     * Gets the family members
     */
    public void getFamilyMembers(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();

        HttpHelper.getWithParams(this.context, params, "family/getFamilyMembers", buildHeaders(), handler);
    }

    /**
     * To get some pre-validation for the receipt upload
     */
    public RequestHandle preUploadReceiptValidation(ArrayList<KeyValuePair> metaData, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        JSONObject json = new JSONObject();

        // When metaData is null the key is left out; an empty list sends an empty metaData array.
        if (metaData != null) {
            try {
                JSONArray jMetaData = new JSONArray();
                json.put("metaData", jMetaData);
                for (int i = 0; i < metaData.size(); i++) {
                    KeyValuePair item = metaData.get(i);
                    JSONObject jItem = new JSONObject();
                    jItem.put("key", item.getKey());
                    jItem.put("value", item.getValue());
                    jMetaData.put(jItem);
                }
            } catch (JSONException e) {
            }
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        RequestHandle officialRequest = HttpHelper.postJson(this.context, "receipts/preUploadReceiptValidation", buildHeaders(), requestEntity, handler);
        return officialRequest;
    }

    /**
     * Gets list of family members.
     *
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getFamilyMembersExtended(boolean includeCurrentLoginUser, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("includeCurrentLoginUser", includeCurrentLoginUser);

        HttpHelper.getWithParams(this.context, params, "family/getFamilyMembersExtended", buildHeaders(), handler);
    }

    /**
     * Auto completes shopping list items.
     *
     * @param categoryId - invoked category ID
     * @param text       - Text to autocomplete.
     * @param handler    - used for updating the REST response to the caller instance
     * @return request for cancellation
     */
    public RequestHandle autoCompleteItems(int categoryId, String text, ErrorResponseHandler handler) {
        // Errors are always suppressed here, whatever the handler asks, so typing during a lost
        // connection never pops a dialog.
        if (!checkNetworkAvailable(true)) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            // The category id is sent as a string, for example "12", not as a number.
            json.put("categoryId", Integer.toString(categoryId));
            // The key has a capital S, unlike "searchTerm" in other calls.
            json.put("SearchTerm", text);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        return HttpHelper.postJson(this.context, "shoppingLists/autoCompleteItems", buildHeaders(), requestEntity, handler);
    }

    /**
     * Replies to a family member reservation with 'Rejected' or 'Approved'.
     */
    public void replyReservation(String mobilephone, String name, boolean denyReservation, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject jData = new JSONObject();
        try {
            jData.put("mobilePhone", mobilephone);
            jData.put("name", name);
            // Deny maps to "Rejected" and anything else to "Approved"; no other status can come
            // from this method.
            if (denyReservation) {
                jData.put("status", "Rejected");
            } else {
                jData.put("status", "Approved");
            }
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(jData.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "family/replyReservation", buildHeaders(), requestEntity, handler);
    }

    /**
     * To get the frequently asked questions list
     */
    public void getFaqList(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithParams(this.context, null, "faq/getFaqList", buildHeaders(), handler);
    }

    /**
     * Gets user's information
     *
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getUserInfo(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeadersAndParams(this.context, "users/getUserInfo", buildHeaders(), null, handler);
    }

    /**
     * Accepts or declines a receipt with greater than receipt total status.
     *
     * @param receiptId - receipt id
     * @param status    - status to report
     * @param handler   - used for updating the REST response to the caller instance
     */
    public void acceptReceipt(Integer receiptId, String status, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("receiptId", Integer.toString(receiptId));
        params.add("status", status);

        HttpHelper.getWithParams(this.context, params, "receipts/acceptReceiptWithGreaterThanReceiptTotalStatus", buildHeaders(), handler);
    }

    public void getFeedInfo(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestHandle officialRequest = HttpHelper.getWithLoginHeadersAndParams(this.context, "feed/getFeedInfoPaginated", buildHeaders(), null, handler);
        this.pendingRequests.add(officialRequest);
    }

    /**
     * Registers a new user.
     *
     * @param firstName              - first name or nickname
     * @param lastName               - last name
     * @param mobilePhone            - mobile phone number
     * @param email                  - email address
     * @param facebookToken          - facebook token
     * @param verificationToken      - verification token
     * @param receiveNewsletterEmail
     * @param handler                - used for updating the REST response to the caller instance
     */
    public void registerUser(String firstName, String lastName, String mobilePhone, String email, String facebookToken, String verificationToken, boolean receiveNewsletterEmail, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // The source is always sent as an empty string.
            json.put("source", "");
            json.put("firstName", firstName);
            json.put("lastName", lastName);
            json.put("mobilePhone", mobilePhone);
            json.put("email", email);
            json.put("fbccessToken", facebookToken);
            json.put("verificationToken", verificationToken);
            // The boolean goes out under "agreeNewsletter".
            json.put("agreeNewsletter", receiveNewsletterEmail);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "authentication/register", buildHeaders(), requestEntity, handler);
    }

    /**
     * Adds a gift to the current user's favorite gifts.
     *
     * @param giftId  - gift ID
     * @param handler - used for updating the REST response to the caller instance
     */
    public void addFavoriteGift(Integer giftId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("giftId", giftId);

        HttpHelper.getWithLoginHeadersAndParams(this.context, "gifts/addFavorite", buildHeaders(), params, handler);
    }

    public RequestHandle getFeedPersonalInfo(Integer giftId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        RequestParams params = new RequestParams();
        // A null giftId means no gift parameter at all, not a null value.
        if (giftId != null) {
            params.put("giftId", giftId);
        }

        RequestHandle request = HttpHelper.getWithLoginHeadersAndParams(this.context, "feed/getFeedPersonalInfo", buildHeaders(), params, handler);
        // This request is queued for cancellation and also returned.
        this.pendingRequests.add(request);
        return request;
    }

    /**
     * Registers the user to a lottery.
     *
     * @param lotteryId - lottery id
     * @param handler   - used for updating the REST response to the caller instance
     */
    public void registerLottery(int lotteryId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("lotteryId", lotteryId);

        HttpHelper.getWithParams(this.context, params, "lotteries/register", buildHeaders(), handler);
    }

    public void saveDeliveryAddress(final boolean addressIsActiveForUpdate,
                                    String birthday,
                                    Integer genderValue,
                                    Address saveOrUpdate,
                                    ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("id", saveOrUpdate.getId());
            json.put("type", saveOrUpdate.getType());
            json.put("firstName", saveOrUpdate.getFirstName());
            json.put("lastName", saveOrUpdate.getLastName());
            json.put("cityId", saveOrUpdate.getCityId());
            json.put("streetId", saveOrUpdate.getStreetId());
            json.put("streetName", saveOrUpdate.getStreet());
            json.put("houseNumber", saveOrUpdate.getHouseNumber());
            json.put("entrence", saveOrUpdate.getEntrence());
            json.put("floor", saveOrUpdate.getFloor());
            json.put("notes", saveOrUpdate.getNotes());
            json.put("mobilePhone", saveOrUpdate.getMobilePhone());
            json.put("apartmentNumber", saveOrUpdate.getApartmentNumber());
            json.put("zipCode", saveOrUpdate.getZipCode());
            json.put("isDefault", saveOrUpdate.getIsDefault());
            // Birthday and gender are added only when given, so an address save without them
            // leaves those fields out.
            if (birthday != null) {
                json.put("birthDate", birthday);
            }
            if (genderValue != null) {
                json.put("gender", genderValue);
            }
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        // The flag picks the endpoint: true updates an existing address, false adds a new one. The
        // address id is sent in both cases.
        String urlToUse = addressIsActiveForUpdate ? "updateDileveryAddress" : "addDileveryAddress";

        HttpHelper.postJson(this.context, "orders/" + urlToUse, buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets a page of the feed, excluding the items loaded so far
     *
     * @param currentPage                - requested page
     * @param optionalFeedAdapterContent - the content loaded so far
     */
    public void getFeedPaginated(int currentPage, final List<FeedInto> optionalFeedAdapterContent, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        // The query string is built by hand with a fixed page size of 6, so the caller's page
        // index counts in steps of 6 items.
        String request = "feed/getFeedInfoPaginated?requestPage=" + currentPage + "&pageSize=" + 6;

        if (optionalFeedAdapterContent != null && !optionalFeedAdapterContent.isEmpty()) {
            // Each item already shown adds one exclusion. For example, page 2 with one item of
            // type value 3 and object id 45 gives
            // "feed/getFeedInfoPaginated?requestPage=2&pageSize=6&exclude[3][]=45". The URL grows
            // with every loaded item.
            for (FeedInto qFeedItem : optionalFeedAdapterContent) {
                request += "&exclude[" + qFeedItem.getFeedType().getValue() + "][]=" + qFeedItem.getObjectId();
            }
        }

        // Null parameters are passed because everything is already in the path string.
        HttpHelper.getWithLoginHeadersAndParams(this.context, request, buildHeaders(), null, handler);
    }

    /**
     * Remove a family member
     *
     * @param userId  - user ID to remove
     * @param handler - used for updating the REST response to the caller instance
     */
    public void removeFamilyMember(int userId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("familyMemberId", userId);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "family/removeFamilyMember", buildHeaders(), requestEntity, handler);
    }

    /**
     * Add recipe rating
     *
     * @param userId    - user identification
     * @param recipeId  - recipe identification
     * @param rating    - user's recipe rating
     * @param feedback  - user's feedback
     * @param handler
     */
    public void addRecipeRating(int userId, int recipeId, int rating, String feedback, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("recipeId", recipeId);
            json.put("rating", rating);
            json.put("comment", feedback);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "recipes/addRating", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets gift.
     *
     * @param giftId  - gift id
     * @param handler - called for updating the REST response to the caller instance
     */
    public void getGift(int giftId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("giftId", giftId);

        HttpHelper.getWithParams(this.context, params, "gifts/get", buildHeaders(), handler);
    }

    /**
     * Removes a gift from the current user's favorite gifts.
     *
     * @param giftId  - gift ID
     * @param handler - used for updating the REST response to the caller instance
     */
    public void removeFavoriteGift(Integer giftId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("giftId", giftId);

        HttpHelper.getWithLoginHeadersAndParams(this.context, "gifts/removeFavorite", buildHeaders(), params, handler);
    }

    /**
     * Adds an uploaded receipt.
     */
    public void uploadReceipt(String filesBaseName, String filesBucketName, String ocrFileName, String ocrBucketName, ArrayList<String> filesNames, double latitude, double longitude,List<KeyValuePair> metaData, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("ocrFileName", ocrFileName);
            json.put("ocrBucketName", ocrBucketName);
            json.put("filesBucketName", filesBucketName);
            json.put("filesBaseName", filesBaseName);
            JSONArray jNames = new JSONArray();
            // File names are sent in list order. An empty list sends an empty array, and a null
            // list throws before any request is made.
            for (int i = 0; i < filesNames.size(); i++) {
                String fileName = filesNames.get(i);
                jNames.put(fileName);
            }
            json.put("filesNames", jNames);
            // Coordinates are sent only when both values are non-zero, so an exact 0 in either one
            // means "no location", and the whole coordinates object is left out.
            if (latitude != 0 && longitude != 0) {
                JSONObject jCoordinates = new JSONObject();
                jCoordinates.put("latitude", latitude);
                jCoordinates.put("longitude", longitude);
                json.put("coordinates", jCoordinates);
            }
            // -- build MetaData data
            if(metaData != null){
                JSONArray jMetaData = new JSONArray();
                json.put("metaData", jMetaData);
                for (int i = 0; i < metaData.size(); i++) {
                    KeyValuePair item = metaData.get(i);
                    JSONObject jItem = new JSONObject();
                    jItem.put("key", item.getKey());
                    jItem.put("value", item.getValue());
                    jMetaData.put(jItem);
                }
            }
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "receipts/add", buildHeaders(), requestEntity, handler);
    }

    /**
     * To get the lobby metadata of the gifts page
     */
    public void getGiftsLobbyMetaData(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();

        HttpHelper.getWithParams(this.context, params, "gifts/getLobbyMetaData", buildHeaders(), handler);
    }

    /**
     * Removes a recipe from the current user's favorite recipes.
     *
     * @param recipeId - recipe ID
     * @param handler  - used for updating the REST response to the caller instance
     */
    public void removeFavoriteRecipe(Integer recipeId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("recipeId", recipeId);

        HttpHelper.getWithLoginHeadersAndParams(this.context, "recipes/removeReceipeFromFavorite", buildHeaders(), params, handler);
    }

    /**
     * Adds a recipe to the current user's favorite recipes.
     *
     * @param recipeId - recipe ID
     * @param handler  - used for updating the REST response to the caller instance
     */
    public void addFavoriteRecipe(Integer recipeId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("recipeId", recipeId);

        HttpHelper.getWithLoginHeadersAndParams(this.context, "recipes/addReceipeToFavorite", buildHeaders(), params, handler);
    }

    /**
     * To get the paginated gifts of a category and sub category
     */
    public void getGiftsPaginated(int requestPage, Integer categoryId, Integer subCategoryId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("requestPage", requestPage);
            // A null categoryId or subCategoryId drops that key, because org.json does not store
            // null values.
            json.put("categoryId", categoryId);
            json.put("subCategoryId", subCategoryId);
            json.put("pageSize", 20);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "gifts/getGiftsPaginated", buildHeaders(), requestEntity, handler);
    }

    /**
     * Replies to a family member reservation with the given status
     */
    public void replyReservationStatus(String mobilePhone, String name,String newStatus, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("mobilePhone", mobilePhone);
            // Unlike replyReservation, the status string is passed through unchanged.
            json.put("status", newStatus);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "family/replyReservation", buildHeaders(), requestEntity, handler);
    }

    /**
     * Allocates a coupon to the user.
     *
     * @param couponId - coupon ID
     * @param handler  - used for updating the REST response to the caller instance
     */
    public void allocateCoupon(int couponId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("couponId", couponId);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "coupons/allocateUserCoupon", buildHeaders(), requestEntity, handler);
    }

    /**
     * Search gifts paginated
     */
    public void searchGiftsPaginated(int requestPage, Integer categoryId, String query, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("requestPage", requestPage);
            json.put("categoryId", categoryId);
            // The search uses the shared page size of 15, while getGiftsPaginated on the same
            // endpoint asks for 20.
            json.put("pageSize", DEFAULT_PAGE_SIZE);
            json.put("searchTerm", query);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "gifts/getGiftsPaginated", buildHeaders(), requestEntity, handler);
    }

    /**
     * Sends an analytics event; the request body is the events array
     */
    public void sendAnalyticsEvents(String sessionId, String eventTime, String eventCategory, String eventAction, List<KeyValuePair> properties, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        JSONArray events = new JSONArray();

        try {
            // A single event is wrapped in an array. A null properties list leaves the key out of
            // the event.
            JSONObject jEvent = new JSONObject();

            jEvent.put("eventCategory", eventCategory);
            jEvent.put("eventAction", eventAction);
            jEvent.put("sessionId", sessionId);
            jEvent.put("eventTime", eventTime);

            if (properties != null) {
                JSONArray jProperties = new JSONArray();
                jEvent.put("properties", jProperties);
                for (int i = 0; i < properties.size(); i++) {
                    KeyValuePair item = properties.get(i);
                    JSONObject jProperty = new JSONObject();

                    jProperty.put("key", item.getKey());
                    jProperty.put("value", item.getValue());

                    jProperties.put(jProperty);
                }
            }
            events.put(jEvent);

            json.put("events", events);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            // The body is the events array itself, for example
            // [{"eventCategory":"x","eventAction":"y",...}], not an object with an events key.
            requestEntity = new StringEntity(events.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "analytics/addEvents", buildHeaders(), requestEntity, handler);
    }

    /**
     * To post answers for questions
     */
    public void answerQuestionnaire(AnswerRequest answer, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        StringEntity requestEntity = null;
        JSONObject jsonObject = null;
        try {
            // The request object is serialized by Gson first and then parsed into a JSONObject, so
            // the field names come from the class as Gson sees it.
            jsonObject = new JSONObject(new Gson().toJson(answer));
        } catch (JSONException e) {
        }
        try {
            requestEntity = new StringEntity(jsonObject.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "questionnaires/answer", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets all gifts.
     *
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getAllGifts(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();

        HttpHelper.getWithParams(this.context, params, "gifts/getAll", buildHeaders(), handler);
    }

    /**
     * Resends the voucher of an order
     */
    public void resendVoucher(Integer voucherId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        // The voucher id is sent under the key "orderId".
        params.put("orderId", voucherId);

        HttpHelper.getWithParams(this.context, params, "orders/resendVoucher", buildHeaders(), handler);
    }

    /**
     * Authenticates the user.
     *
     * @param verificationCode    - verification code
     * @param phoneNumber         - phone number
     * @param email               - Email
     * @param userId              - User identification
     * @param fbAccessToken       - facebook token
     * @param handler             - used for updating the REST response to the caller instance
     */
    public void authenticate(String verificationCode, String phoneNumber, String email, int userId, String fbAccessToken, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("verifyToken", verificationCode);
            json.put("verifyMobilePhone", phoneNumber);
            json.put("email", email);
            json.put("userId", userId);
            json.put("fbccessToken", fbAccessToken);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "authentication/authenticate", buildHeaders(), requestEntity, handler);
    }

    /**
     * To get the points of a given points giving type
     */
    public void getPointsByType(int type, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("type", type);

        HttpHelper.getWithParams(this.context, params, "givingPoints/points", buildHeaders(), handler);
    }

    /**
     * Revokes the user's token
     */
    public void revokeToken(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeadersAndParams(this.context, "users/revokeToken", buildHeaders(), null, handler);
    }

    /**
     * To get items from either a receipt or a shopping list
     *
     * @param receiptId      to get items
     * @param shoppingListId to get items
     * @param handler        - used for updating the REST response to the caller instance
     */
    public void getItemsFromReceiptOrShoppingList(int receiptId, int shoppingListId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("receiptId", receiptId);
            json.put("shoppingListId", shoppingListId);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/getItemsFormReceiptOrShoppingList", buildHeaders(), requestEntity, handler);
    }

    /**
     * Calls autocomplete for recipes
     *
     * @param query   - Text to autocomplete.
     * @param handler - used for updating the REST response to the caller instance
     * @return request for cancellation
     */
    public RequestHandle autoCompleteRecipes(String query, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        RequestParams params = new RequestParams();
        params.put("term", query);

        return HttpHelper.getWithParams(this.context, params, "recipes/autoComplete", buildHeaders(), handler);
    }

    /**
     * Requests a call to the given phone number
     */
    public void callMe(String mobilePhone, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("mobilePhone", mobilePhone);

        HttpHelper.getWithParams(this.context, params, "authentication/callMe", buildHeaders(), handler);
    }

    /**
     * Gets lottery.
     *
     * @param lotteryId - lottery id
     * @param handler   - used for updating the REST response to the caller instance
     */
    public void getLottery(int lotteryId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("lotteryId", lotteryId);

        RequestHandle officialRequest = HttpHelper.getWithParams(this.context, params, "lotteries/get", buildHeaders(), handler);
        this.pendingRequests.add(officialRequest);
    }

    /**
     * Searches by term through orders/searchBoxit
     */
    public RequestHandle searchOrders(String name, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("term", name);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        return HttpHelper.postJson(this.context, "orders/searchBoxit", buildHeaders(), requestEntity, handler);
    }

    public void cancelPendingRequests() {
        if (this.pendingRequests != null) {
            while (!this.pendingRequests.isEmpty()) {
                // Polling removes each entry, so the queue ends up empty even for requests that
                // are not cancelled.
                final RequestHandle request = this.pendingRequests.poll();
                // Null entries, from calls made while offline, are skipped. Only entries for which
                // both checks are false are cancelled.
                if (request != null && !request.isFinished() && !request.isCancelled()) {

                    // The cancel call runs in the background and its result is logged
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The log tag is the anonymous Runnable's class name, not ApiService.
                            Log.d(this.getClass().getName(), "Cancelling request: " + (request.cancel(true) ? " succeeded" : " failed"));
                        }
                    });

                }
            }
        }
    }

    /**
     * Gets all news.
     *
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getAllNews(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeaders(this.context, "news/getAll", buildHeaders(), handler);
    }

    /**
     * Searches cities.
     *
     * @param query   - Text to autocomplete.
     * @param handler - used for updating the REST response to the caller instance
     * @return request for cancellation
     */
    public RequestHandle searchCity(String query, ErrorResponseHandler handler) {
        // Like autoCompleteItems, this is always silent when offline.
        if (!checkNetworkAvailable(true)) {
            return null;
        }

        RequestParams params = new RequestParams();
        // The city code is passed on as-is with the query, so the street search is limited to that
        // city.
        params.add("query", query);

        return HttpHelper.getWithParams(this.context, params, "locations/searchCity", buildHeaders(), handler);
    }

    /**
     * Set all category order
     */
    public void setCategoriesOrder(int shoppingListID, List<Integer> intSorterId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("shoppingListId", shoppingListID);
            json.put("newCategoriesOrder", new JSONArray(intSorterId));
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/setCategoriesOrder", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets news item by ID.
     *
     * @param newsId  - news ID
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getNews(int newsId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("Id", newsId);

        HttpHelper.getWithParams(this.context, params, "news/get", buildHeaders(), handler);
    }

    /**
     * Searches streets of a city.
     *
     * @param query    - Text to autocomplete.
     * @param cityCode - city code
     * @param handler  - used for updating the REST response to the caller instance
     * @return request for cancellation
     */
    public RequestHandle searchStreet(String query, String cityCode, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(true)) {
            return null;
        }

        RequestParams params = new RequestParams();
        params.add("query", query);
        params.add("cityCode", cityCode);

        return HttpHelper.getWithParams(this.context, params, "locations/searchStreet", buildHeaders(), handler);
    }

    /**
     * Changes family admin.
     *
     * @param familyMemberId - family member id
     * @param handler        - used for updating the REST response to the caller instance
     */
    public void changeFamilyAdmin(Integer familyMemberId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("familyMemberId", familyMemberId);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "family/changeFamilyAdmin", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets the participating products of a campaign.
     *
     * @param campaignId - campaign id
     * @param handler    - used for updating the REST response to the caller instance
     */
    public void getCampaignParticipateProducts(int campaignId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("campaignId", campaignId);

        RequestHandle officialRequest = HttpHelper.getWithParams(this.context, params, "campaigns/getParticipateProducts", buildHeaders(), handler);
        this.pendingRequests.add(officialRequest);
    }

    /**
     * Sends a contact request to customer service.
     *
     * @param type               - request type
     * @param description        - request comment
     * @param metaData           - request metadata; numeric values are sent as numbers
     * @param fileName           - file name
     * @param receiptTypeRequest - optional receipt type request
     * @param recaptchaToken     - sent in the g-Recaptcha-Response header
     * @param handler            - used for updating the REST response to the caller instance
     */
    public void contactCustomers(int type, String description, ArrayList<KeyValuePair> metaData, String fileName, ReceiptTypeRequest receiptTypeRequest, String recaptchaToken, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // The type is sent as a string, for example "3", not as a number.
            json.put("type", Integer.toString(type));
            json.put("description", description);
            json.put("fileName", fileName);

            if (metaData != null) {
                JSONObject jMetaData = new JSONObject();
                json.put("metaData", jMetaData);
                for (int i = 0; i < metaData.size(); i++) {
                    KeyValuePair item = metaData.get(i);
                    // Values that pass the numeric check and parse as an int are sent as JSON
                    // numbers, for example "42" becomes 42; all others stay strings. Keys repeated
                    // in the list keep the last value, because each put replaces the previous one.
                    if (NumberUtils.isNumeric(item.getValue())) {
                        try {
                            jMetaData.put(item.getKey(), Integer.parseInt(item.getValue()));
                        } catch (NumberFormatException nfe) {
                            jMetaData.put(item.getKey(), item.getValue());
                        }
                    } else {
                        jMetaData.put(item.getKey(), item.getValue());
                    }
                }
            }

            // The receipt request is serialized with Gson and nested as an object. When null, the
            // key is left out.
            if (receiptTypeRequest != null) {
                Gson gson = new Gson();
                String jObjectString = gson.toJson(receiptTypeRequest);
                JSONObject jObject = new JSONObject(jObjectString);
                json.put("receiptTypeRequest", jObject);

            }

        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        // The default headers are copied into a new list so the captcha header can be appended
        // without changing buildHeaders.
        ArrayList<Header> additionalHeardsWithCaptcha = new ArrayList<>(Arrays.asList(this.buildHeaders()));
        // The captcha header is added even when the token is null.
        additionalHeardsWithCaptcha.add(new BasicHeader("g-Recaptcha-Response", recaptchaToken));

        HttpHelper.postJson(this.context, "customers/contact", additionalHeardsWithCaptcha.toArray(new BasicHeader[additionalHeardsWithCaptcha.size()]), requestEntity, handler);
    }

    /**
     * Changes the status of a gift request
     */
    public void changeGiftRequestStatus(int orderId, String status, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // The order id goes out under the key "giftId".
            json.put("giftId", orderId);
            json.put("status", status);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "orders/changeGiftRequestStatus", buildHeaders(), requestEntity, handler);
    }

    public RequestHandle getPostScanReceiptMetadata(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        RequestParams params = new RequestParams();
        RequestHandle officialRequest = HttpHelper.getWithParams(this.context, params, "receipts/getPostScanReceiptMetaData", this.buildHeaders(), handler);
        this.pendingRequests.add(officialRequest);
        return officialRequest;
    }

    public RequestHandle updateNewsletterStatus(boolean agree, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            // The request is queued for cancellation and returned to the caller.
            json.put("agree", agree);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        RequestHandle officialRequest = HttpHelper.postJson(this.context, "users/updateRegistrationNewsletterStatus", buildHeaders(), requestEntity, handler);
        this.pendingRequests.add(officialRequest);
        return officialRequest;
    }

    /**
     * Change shopping list status.
     *
     * @param shoppingListId - shopping list id
     * @param status         - status
     * @param handler        - used for updating the REST response to the caller instance
     */
    public void changeShoppingListStatus(int shoppingListId, String status, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("shoppingListId", Integer.toString(shoppingListId));
        params.add("status", status);

        HttpHelper.getWithParams(this.context, params, "shoppingLists/changeStatus", buildHeaders(), handler);
    }

    public void getShoppingListCategories(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeadersAndParams(this.context, "shoppingLists/getCategories", buildHeaders(), null, handler);
    }

    /**
     * Registers the device token.
     *
     * @param deviceToken
     * @param uniqueId
     * @param handler
     */
    public RequestHandle registerDevice(String deviceToken, String uniqueId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("deviceToken", deviceToken);
            json.put("deviceType", 2);
            json.put("deviceUniqueId", uniqueId);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        return HttpHelper.postJson(this.context, "users/registerDevice", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets the user's messages.
     *
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getMessages(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // The filter type is always an empty string.
            json.put("filterType", "");
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "messages/get", buildHeaders(), requestEntity, handler);
    }

    /**
     * Get category catalog items, this is for the shopping list flow
     */
    public void getCategoryCatalogItems(int shoppingId, int requestPage, String searchTerm, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // The parameter named shoppingId is sent as "categoryId".
            json.put("categoryId", shoppingId);
            json.put("requestPage", requestPage);
            json.put("searchTerm", searchTerm);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/getCategoryCatalogItems", buildHeaders(), requestEntity, handler);
    }

    /**
     * Updates notification settings.
     *
     * @param receiveReceiptNotifications - receive receipt notifications toggle button state
     * @param receiveRecipeNotifications  - receive recipe notifications toggle button state
     * @param receiveNotification         - receive notification toggle button state
     * @param handler                     - used for updating the REST response to the caller instance
     */
    public void updateNotificationSettings(boolean receiveReceiptNotifications, boolean receiveRecipeNotifications, boolean receiveNotification, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("reciveReciptNotifications", receiveReceiptNotifications);
            json.put("reciveRecipesNotifications", receiveRecipeNotifications);
            json.put("reciveNotification", receiveNotification);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "users/settings", buildHeaders(), requestEntity, handler);
    }

    /**
     * Creates an order for a gift. The contact phone is sent as both contactPhone and receiverPhone.
     *
     * @param giftId
     * @param addressIndex
     * @param firstName
     * @param lastName
     * @param contactPhone
     * @param greetingText
     * @param receiverName
     * @param senderName
     * @param receiverEmail
     * @param birthday
     * @param genderValue
     * @param handler
     */
    public void createOrder(int giftId, int addressIndex, String firstName, String lastName, String contactPhone, String greetingText, String receiverName,
                            String senderName, String receiverEmail, String birthday, Integer genderValue, ErrorResponseHandler handler) {

        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("giftId", giftId);
            // The address index is sent as the order "type".
            json.put("type", addressIndex);

            json.put("firstName", firstName);
            json.put("lastName", lastName);
            json.put("contactPhone", contactPhone);
            json.put("greetingText", greetingText);

            json.put("receiverName", receiverName);
            json.put("senderName", senderName);
            // The contact phone is reused as the receiver's phone; there is no separate receiver
            // phone parameter.
            json.put("receiverPhone", contactPhone);
            json.put("receiverEmail", receiverEmail);

            // Gender and birth date are put without a null check, and org.json drops null values,
            // so either can be absent from the body.
            json.put("gender", genderValue);
            json.put("birthDate", birthday);

        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "orders/createOrder", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets promotion by ID
     *
     * @param promoId - promotion ID
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getPromotion(int promoId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("promotionId", promoId);

        HttpHelper.getWithParams(this.context, params, "promotions/get", buildHeaders(), handler);
    }

    /**
     * Completes consumer registration.
     *
     * @param verificationToken
     * @param email
     * @param firstName
     * @param lastName
     * @param mobilePhone
     * @param birthDateString
     * @param gender
     * @param kidsBirthYears
     * @param favPlace
     * @param street
     * @param houseNumber
     * @param city
     * @param validateBenefit
     * @param handler         - used for updating the REST response to the caller instance
     */
    public void setUserMoreDetails(String verificationToken, String email, String firstName, String lastName, String mobilePhone, String birthDateString, String gender, List<Integer> kidsBirthYears,
                                   String favPlace, String street,
                                   String houseNumber,
                                   String city, boolean validateBenefit, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("verifyToken", verificationToken);
            json.put("firstName", firstName);
            json.put("lastName", lastName);
            json.put("mobilePhone", mobilePhone);
            json.put("birthDate", birthDateString);
            json.put("gender", gender);

            JSONArray iKids = new JSONArray();
            json.put("kidsBirthYears", iKids);
            // Kids' birth years are sent in list order. A null list throws before the request is
            // made.
            for (int i = 0; i < kidsBirthYears.size(); i++) {
                Integer kids = kidsBirthYears.get(i);
                iKids.put(kids);
            }

            // The favourite place goes out as "defaultNetwork".
            json.put("defaultNetwork", favPlace);
            json.put("street", street);
            json.put("houseNumber", houseNumber);
            json.put("city", city);
            json.put("email", email);
            json.put("validateBenefit", validateBenefit);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "authentication/setUserMoreDetails", buildHeaders(), requestEntity, handler);
    }

    /**
     * Creates gift order.
     *
     * @param giftId          - gift id
     * @param addressId       - order type
     * @param address
     * @param blessCardOption
     * @param boxitShopID
     * @param handler         - used for updating the REST response to the caller instance
     */
    public void createGiftOrder(int giftId, int addressId, Address address, BlessCardOptions blessCardOption, Integer boxitShopID, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("giftId", giftId);
            // The addressId parameter is sent as the order "type", and the address's own type goes
            // out as "addressType".
            json.put("type", addressId);
            json.put("addressType", address.getType());
            json.put("firstName", address.getFirstName());
            json.put("lastName", address.getLastName());
            json.put("cityId", address.getCityId());
            json.put("streetId", address.getStreetId());
            json.put("streetName", address.getStreet());
            json.put("houseNumber", address.getHouseNumber());
            json.put("contactPhone", address.getMobilePhone());
            json.put("entrence", address.getEntrence());
            json.put("floor", address.getFloor());
            json.put("notes", address.getNotes());
            json.put("apartmentNumber", address.getApartmentNumber());
            json.put("zipCode", address.getZipCode());
            // A null shop id leaves the key out.
            json.put("boxitShopId", boxitShopID);
            if (blessCardOption != null) {
                // A cover id of -1 means no cover and leaves the key out.
                if (blessCardOption.getCoverId() != -1)
                    json.put("coverId", blessCardOption.getCoverId());
                // The greeting text is put without a check, so a null text is left out by
                // org.json.
                json.put("greetingText", blessCardOption.getGreetingText());
                // The organization id is unboxed only after the null check, so a missing
                // organization is left out and never throws.
                if (blessCardOption.getOrganizationId() != null)
                    json.put("organizationId", blessCardOption.getOrganizationId().intValue());
                if (blessCardOption.getReceiverName() != null)
                    json.put("receiverName", blessCardOption.getReceiverName());
                if (blessCardOption.getSenderName() != null)
                    json.put("senderName", blessCardOption.getSenderName());
            }
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "orders/createOrder", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets a questionnaire by ID
     */
    public void getQuestionnaire(int surveyId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("id", surveyId);

        HttpHelper.getWithParams(this.context, params, "questionnaires/get", buildHeaders(), handler);
    }

    /**
     * Shares a recipe
     */
    public void shareRecipe(int recipeId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("recipeId", Integer.toString(recipeId));

        HttpHelper.getWithLoginHeadersAndParams(this.context, "recipes/shareRecipe", buildHeaders(), params, handler);
    }

    /**
     * Creates gift request.
     *
     * @param giftId - gift id
     * @param handler - used for updating the REST response to the caller instance
     */
    public void createGiftRequest(Integer giftId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("giftId", Integer.toString(giftId));

        HttpHelper.getWithParams(this.context, params, "orders/createGiftRequest", buildHeaders(), handler);
    }

    public void getReceiptImages(String oldestImageFileName, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("imageFileName", oldestImageFileName);

        HttpHelper.getWithLoginHeadersAndParams(this.context, "receipts/getReceiptImages", buildHeaders(), params, handler);
    }

    /**
     * Start survey
     */
    public void startSurvey(int surveyId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        StringEntity requestEntity = null;
        // The JSONObject is created inside the try, so it is set before toString is called.
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("surveyId", surveyId);
        } catch (JSONException e) {
        }
        try {
            requestEntity = new StringEntity(jo.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "surveys/startSurvey", buildHeaders(), requestEntity, handler);
    }

    /**
     * Creates a shopping list from the given product items, each sent with id 0.
     */
    public void createShoppingList(List<? extends ProductItem> productItems, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // -- build items data
            JSONArray jItems = new JSONArray();
            json.put("items", jItems);
            for (int i = 0; i < productItems.size(); i++) {
                ProductItem item = productItems.get(i);
                JSONObject jItem = new JSONObject();
                // Every item is sent with id 0, so each product becomes a new item in the new
                // list.
                jItem.put("id",0);
                jItem.put("name", item.getName());
                jItem.put("barcode", item.getBarcode());
                jItem.put("quantity", item.getQuantity());
                jItem.put("quantityType", item.getQuantityType());
                jItem.put("categoryId", item.getCategoryId());

                jItems.put(jItem);
            }
        } catch (JSONException e) {
        }
        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }
        HttpHelper.postJson(this.context, "shoppingLists/create", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets presigned upload urls for the OCR file and the given file names
     */
    public RequestHandle getPresignUploadUrls(String imageM1FileName, List<String> imageFileName, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            JSONArray jNames = new JSONArray();
            // The OCR file name and the other file names are sent separately, one as a single
            // value and the rest as an array.
            json.put("ocrFileName", imageM1FileName);
            json.put("filesNames", jNames);
            for (int i = 0; i < imageFileName.size(); i++) {
                String fileName = imageFileName.get(i);
                jNames.put(fileName);
            }

        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        return HttpHelper.postJson(this.context, "receipts/getPresignUploadUrls", buildHeaders(), requestEntity, handler);
    }

    /**
     * Reports an interaction with an advertising item
     */
    public void updateAdvertisingInteraction(UpdateAdvertisingInteractionRequest updateAdvertisingInteractionRequest, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = null;
        try {
            Gson gson = new Gson();
            json = new JSONObject(gson.toJson(updateAdvertisingInteractionRequest));
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "advertising/updateInteraction", buildHeaders(), requestEntity, handler);
    }

    /**
     * Creates a shopping list with a name and an optional due date
     */
    public void createShoppingListWithDate(DateTime date, String name, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            // The due date is optional; without it the list is created with just a name.
            if (date != null) {
                // The date is converted through a0() and then DateFormatUtils, so both create and
                // update send the same format.
                json.put("dueDate", DateFormatUtils.format(date.toDate()));
            }

        } catch (JSONException e) {
        }
        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }
        HttpHelper.postJson(this.context, "shoppingLists/create", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets a receipt by ID
     */
    public RequestHandle getReceipt(int receiptId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        RequestParams params = new RequestParams();
        params.add("receiptId", Integer.toString(receiptId));

        RequestHandle officialRequest = HttpHelper.getWithParams(this.context, params, "receipts/get", buildHeaders(), handler);
        this.pendingRequests.add(officialRequest);
        return officialRequest;
    }

    public void updateItemsInBasketStatus(int shoppingListId, ArrayList<Integer> idList, boolean inBasket, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("shoppingListId", shoppingListId);
            JSONArray jsArray = new JSONArray();
            json.put("items", jsArray);
            for (int i = 0; i < idList.size(); i++) {
                Integer itemId = idList.get(i);
                JSONObject jsItem = new JSONObject();
                jsItem.put("id", itemId);
                // Every id in the list gets the same basket flag. An empty list sends an empty
                // items array.
                jsItem.put("inBusket", inBasket);

                jsArray.put(jsItem);
            }

        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/updateItemsInBusketStatus", buildHeaders(), requestEntity, handler);
    }

    /**
     * Deletes given shopping list.
     *
     * @param shoppingListId - shopping list ID
     * @param handler        - used for updating the REST response to the caller instance
     */
    public void deleteShoppingList(Integer shoppingListId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("shoppingListId", Integer.toString(shoppingListId));

        HttpHelper.getWithParams(this.context, params, "shoppingLists/delete", buildHeaders(), handler);
    }

    /**
     * Gets recipe by ID
     *
     * @param recipeId - recipe ID
     * @param handler  - used for updating the REST response to the caller instance
     */
    public RequestHandle getRecipe(int recipeId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return null;
        }

        RequestParams params = new RequestParams();
        params.put("recipeId", recipeId);

        // The recipe request is queued for cancellation and also returned.
        RequestHandle officialRequest = HttpHelper.getWithLoginHeadersAndParams(this.context, "recipes/get", buildHeaders(), params, handler);
        this.pendingRequests.add(officialRequest);
        return officialRequest;
    }

    /**
     * Updates last seen value.
     *
     * @param handler - used for updating the REST response to the caller instance
     */
    public void updateLastSeen(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeadersAndParams(this.context, "users/updateLastSeen", buildHeaders(), null, handler);
    }

    /**
     * Calls shoppingLists/create for an existing shopping list, including its items
     *
     * @param shoppingListId - shopping list ID
     * @param handler        - used for updating the REST response to the caller instance
     */
    public void getShoppingListWithItems(int shoppingListId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // This posts to the create endpoint with includeItems set, and sends an existing
            // shopping list id instead of a list of items.
            json.put("includeItems", true);
            json.put("shoppingListId", shoppingListId);
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/create", buildHeaders(), requestEntity, handler);
    }

    /**
     * Get recipe search filter meta data
     *
     * @param handler - used for updating the REST response to the caller instance
     */
    public void getRecipeSearchFilterMetadata(ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        HttpHelper.getWithLoginHeaders(this.context, "recipes/getRecipeSearchFilterMetaData", buildHeaders(), handler);
    }

    /**
     * Updates given shopping list.
     *
     * @param shoppingListId - shopping list ID
     * @param date
     * @param name
     * @param handler        - used for updating the REST response to the caller instance
     */
    public void updateShoppingList(int shoppingListId, DateTime date, String name, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("id", shoppingListId);
            json.put("name", name);
            // Without a date only the name is updated in the body; the dueDate key is left out.
            if (date != null) {
                json.put("dueDate", DateFormatUtils.format(date.toDate()));
            }
        } catch (JSONException e) {
        }

        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(json.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/update", buildHeaders(), requestEntity, handler);
    }

    /**
     * Close survey
     */
    public void endSurvey(int surveyId, int sessionId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        StringEntity requestEntity = null;
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("surveyId", surveyId);
            // The sessionId parameter is sent as "interactionId".
            jo.put("interactionId", sessionId);
        } catch (JSONException e) {
        }
        try {
            requestEntity = new StringEntity(jo.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "surveys/endSurvey", buildHeaders(), requestEntity, handler);
    }

    /**
     * Gets share text.
     *
     * @param recipeId - recipe id
     * @param handler  - called for updating the REST response to the caller instance
     */
    public void getShareText(int recipeId, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("recipeId", recipeId);

        HttpHelper.getWithLoginHeadersAndParams(this.context, "recipes/getShareText", buildHeaders(), params, handler);
    }

    /**
     * @param categoryId      - chosen category id
     * @param dataItem        - data model
     * @param handler         - used for updating the REST response to the caller instance
     * @param quantity        - quantity per object
     * @param quantityType    - quantity type
     * @param shoppingListId  - shopping list id
     * @param mProductToPass  - product name
     */
    public void updateShoppingListItem(int shoppingListId, String mProductToPass, int categoryId, String quantityType, double quantity, ShoppingListItem dataItem, ErrorResponseHandler handler) {
        if (!checkNetworkAvailable(handler.isSuppressErrorMessage())) {
            return;
        }

        JSONObject jData = new JSONObject();
        try {
            jData.put("shoppingListId", shoppingListId);
            // -- build items data
            JSONArray jItems = new JSONArray();
            jData.put("items", jItems);

            JSONObject jItem = new JSONObject();
            // Only the id and barcode come from the existing item. Name, quantity, type and
            // category come from the arguments, so edits are taken from the caller, not from
            // dataItem.
            jItem.put("id", dataItem.getId());
            jItem.put("barcode", dataItem.getBarcode());
            jItem.put("quantity", quantity);
            jItem.put("name", mProductToPass);
            jItem.put("quantityType", quantityType);
            jItem.put("categoryId", categoryId);

            jItems.put(jItem);
        } catch (JSONException e) {
        }
        StringEntity requestEntity = null;
        try {
            requestEntity = new StringEntity(jData.toString(), "UTF-8");
            requestEntity.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        }

        HttpHelper.postJson(this.context, "shoppingLists/updateItems", buildHeaders(), requestEntity, handler);
    }
}
