package velreza.sdk;

/**
 * Per-library resource identifiers.
 */
public final class ResourceIds {
    /**
     * Holds constants only. The private constructors keep this class and its nested classes from
     * being instantiated.
     */
    private ResourceIds() {
    }

    /**
     * Attr ids used by this library.
     */
    public static final class AttrIds {
        /**
         * These are literal values, so if the resources they identify are renumbered, they must be
         * changed by hand.
         */
        public static final int circleCrop = 2130968719;
        public static final int imageAspectRatio = 2130968969;
        public static final int imageAspectRatioAdjust = 2130968970;

        private AttrIds() {
        }
    }

    /**
     * Drawable ids used by this library.
     */
    public static final class DrawableIds {
        public static final int common_full_open_on_phone = 2131231041;

        private DrawableIds() {
        }
    }

    /**
     * Id ids used by this library.
     */
    public static final class IdIds {
        public static final int adjust_height = 2131361877;
        public static final int adjust_width = 2131361878;
        public static final int none = 2131362644;
        public static final int normal = 2131362645;
        public static final int wrap_content = 2131363197;

        private IdIds() {
        }
    }

    /**
     * Integer ids used by this library.
     */
    public static final class IntegerIds {
        public static final int google_play_services_version = 2131427350;

        private IntegerIds() {
        }
    }

    /**
     * String ids used by this library.
     */
    public static final class StringIds {
        public static final int accept = 2131755035;
        public static final int app_name = 2131755169;
        public static final int common_google_play_services_enable_button = 2131755323;
        public static final int common_google_play_services_enable_text = 2131755324;
        public static final int common_google_play_services_enable_title = 2131755325;
        public static final int common_google_play_services_install_button = 2131755326;
        public static final int common_google_play_services_install_title = 2131755328;
        public static final int common_google_play_services_notification_ticker = 2131755330;
        public static final int common_google_play_services_unknown_issue = 2131755331;
        public static final int common_google_play_services_unsupported_text = 2131755332;
        public static final int common_google_play_services_update_button = 2131755333;
        public static final int common_google_play_services_update_text = 2131755334;
        public static final int common_google_play_services_update_title = 2131755335;
        public static final int common_open_on_phone = 2131755338;
        public static final int common_signin_button_text = 2131755339;
        public static final int common_signin_button_text_long = 2131755340;

        private StringIds() {
        }
    }

    /**
     * Styleable ids used by this library.
     */
    public static final class StyleableIds {
        /**
         * The elements repeat the AttrIds values in the order of the index constants below, so
         * LoadingImageView_circleCrop = 0 selects circleCrop. Reordering one side requires
         * reordering the other.
         */
        public static final int[] LoadingImageView = new int[]{
                2130968719,
                2130968969,
                2130968970
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        private StyleableIds() {
        }
    }
}
