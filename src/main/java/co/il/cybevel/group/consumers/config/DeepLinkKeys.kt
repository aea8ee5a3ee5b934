/*
 * Holds compile-time constants: integer codes, modes, types and states, one request code, and
 * string keys and screen names. Because each is a const val, its value is copied into the code
 * that uses it, so changing one means rebuilding every caller.
 */
package co.il.cybevel.group.consumers.config

// Keys, codes and states shared across the app.
object DeepLinkKeys {
    const val CODE_50 = 50
    const val CODE_60 = 60
    const val CODE_70 = 70
    const val CODE_90 = 90
    const val CODE_100 = 100
    const val CODE_110 = 110
    const val CODE_120 = 120
    const val CODE_130 = 130
    const val CODE_140 = 140
    const val CODE_150 = 150
    /**
     * MODE_, TYPE_ and STATE_ reuse the values 1 and 2, and MODE_3 and TYPE_3 both equal 3, so a
     * bare Int cannot show which group it came from.
     */
    const val MODE_1 = 1
    const val MODE_2 = 2
    const val MODE_3 = 3
    const val TERMS_SCREEN = "takanon"
    const val PRIVACY_SCREEN = "privacy"
    const val FURL_SCREEN = "furl"
    const val SCREEN_KEY = "screen"
    const val SHOPPING_LIST_INNER_SCREEN = "shoppinglistinner"
    const val NOTIFICATION_SETTINGS_SCREEN = "notification_settings"
    const val OFFERS_LOBBY_SCREEN = "offers_lobby"
    const val ID_KEY = "id"
    const val DEEP_KEY = "Deep"
    const val CONTACT_US_SCREEN = "ContactUs"
    const val LOBBY_SCAN_SCREEN = "LobbyScan"
    const val RESET_FEED_FLAG_KEY = "reset_feed_flag"
    const val TYPE_1 = 1
    const val TYPE_2 = 2
    const val GLOBAL_KEY = "global"
    const val REQUEST_CODE_80501 = 80501
    const val AGAIN_KEY = "again"
    const val MINT_PREFS_NAME = "mint_prefs"
    const val MERGE_ANOTHER_KEY = "merge_another"
    const val SEARCH_SUGGESTION_KEY = "search_suggestion_key"
    const val FILE_LIST_KEY = "file_list"
    const val TYPE_3 = 3
    const val FILE_METADATA_LIST_KEY = "file_metadata_list"
    const val RECEIPT_CONFIG_METADATA_KEY = "receipt_config_metadata"
    const val CURRENT_MODE_KEY = "current_mode"
    const val FINAL_FILE_KEY = "final_file"
    const val FINAL_TIFF_FILE_KEY = "final_tiff_file"
    const val FINISH_HIM_KEY = "finish_him"
    const val BROADCAST_PUSH_NOTIFICATION_KEY = "broadcast_push_notification"
    const val SEPARATOR_KEY = "__"
    const val FINISH_ACTIVITY_KEY = "finish_activity"
    const val SMS_VERIFIED_KEY = "sms_verified"
    const val RELOAD_FEED_HOMEPAGE_KEY = "reload_feed_homepage"
    /**
     * STATE_ values are not contiguous (1, 2, 10, 11, 20, 22, 30, 31, 40, 42), so a range check
     * such as 1..42 would also accept values not defined here.
     */
    const val STATE_1 = 1
    const val STATE_2 = 2
    const val STATE_10 = 10
    const val STATE_11 = 11
    const val STATE_20 = 20
    const val STATE_22 = 22
    const val STATE_30 = 30
    const val STATE_31 = 31
    const val STATE_40 = 40
    const val STATE_42 = 42
}
