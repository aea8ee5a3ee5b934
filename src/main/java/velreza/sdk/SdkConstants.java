package velreza.sdk;

public final class SdkConstants {

    /**
     * Static final primitives and strings are compile-time constants that are inlined into the
     * classes reading them, so changing one also requires recompiling those classes.
     */
    public final static boolean ENABLED = true;
    public final static String SDK_PACKAGE = "com.velreza.sdk";

    @Deprecated
    public final static String SDK_PACKAGE_LEGACY = "com.velreza.sdk";

    public final static String DEBUG_TAG = "debug";
    public static final String EMPTY = "";

    public static final int LOG_LEVEL = 2;
    public final static String VERSION_NAME = "1.0.13";
}
