package cn.talbetor.common;

import android.os.Build;

/**
 * Checks of the running Android version (Build.VERSION.SDK_INT) against the API level where a
 * platform feature or restriction starts, and names of API levels.
 */
public class VersionUtils {

    // API 19 (KITKAT)
    public static boolean supportsStorageDocuments() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    // API 18 (JELLY_BEAN_MR2)
    public static boolean hasBluetoothManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    // API 21 (LOLLIPOP)
    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean supportsNetworkBinding() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // API 23 (M)
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean supportsImmutableFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // API 24 (N)
    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isApi24OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean supportsMultiWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    // API 26 (O)
    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastAndroid8() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isMultiDisplaySupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    // API 28 (P)
    public static boolean isModernSdk() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isHeifSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean supportsHeif() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isHeicSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isDngSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean supportsDngRaw() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean supportsDngPreview() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isIcoSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isCurAndWbmpSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean supportsCurWbmp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean supportsLegacyImages() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean supportsDisplayCutout() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean canGetProcessName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    // API 29 (Q)
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAtLeastAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isModernAndroid() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isFollowSystemSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    // API 30 (R)
    public static boolean restrictsAndroidData() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAtLeastAndroid11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroid11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroidR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isApi30OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isScopedStorageEra() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isStorageSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isStorageRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isModernApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean hasVolumeDirectory() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isDataDirRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean supportsDeleteWithExtras() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAtLeastApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    // API 31 (S)
    public static boolean isAtLeastS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAtLeastAndroidS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAvifSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean supportsTextLinks() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    // API 33 (TIRAMISU)
    public static boolean isAndroid13OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isTiramisu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isApi33OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean supportsMediaPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isDataAccessRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    // API 34 (UPSIDE_DOWN_CAKE)
    public static boolean isAtLeastU() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public static boolean isApi34OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public static boolean supportsVmSocket() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    // API 35 (VANILLA_ICE_CREAM)
    public static boolean isAtLeastV() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    public static boolean supportsEdgeToEdge() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    public static boolean isEdgeToEdge() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    /** Before Android 5 (no PdfRenderer, no document trees). */
    public static boolean isLegacy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    private static final String[] VERSION_NAMES = {
            null, "1.0", "1.1", "1.5", "1.6", "2.0", "2.0.1", "2.1", "2.2", "2.3", "2.3.3", "3.0", "3.1", "3.2",
            "4.0", "4.0.3", "4.1", "4.2", "4.3", "4.4", "4.4W", "5.0", "5.1", "6.0", "7.0", "7.1", "8.0", "8.1",
            "9", "10", "11", "12", "12L", "13", "14", "15", "16"
    };

    private static final String[] CODENAMES = {
            null, "Base", "Base 1.1", "Cupcake", "Donut", "Eclair", "Eclair 0.1", "Eclair MR1", "Froyo",
            "Gingerbread", "Gingerbread MR1", "Honeycomb", "Honeycomb MR1", "Honeycomb MR2", "Ice Cream Sandwich",
            "Ice Cream Sandwich MR1", "Jelly Bean", "Jelly Bean MR1", "Jelly Bean MR2", "KitKat", "KitKat Watch",
            "Lollipop", "Lollipop MR1", "Marshmallow", "Nougat", "Nougat MR1", "Oreo", "Oreo MR1", "Pie", "Q", "R",
            "S", "S V2", "Tiramisu", "Upside Down Cake", "Vanilla Ice Cream", "Baklava"
    };

    /** "Android 10" for 29; "API n" for a level this table does not know. */
    public static String getAndroidVersionName(int sdkInt) {
        if (sdkInt > 0 && sdkInt < VERSION_NAMES.length) {
            return "Android " + VERSION_NAMES[sdkInt];
        }
        return "API " + sdkInt;
    }

    public static String getAndroidName(int sdkInt) {
        return getAndroidVersionName(sdkInt);
    }

    /** The platform codename of an API level, e.g. "Pie" for 28. */
    public static String getCodename(int sdkInt) {
        if (sdkInt > 0 && sdkInt < CODENAMES.length) {
            return CODENAMES[sdkInt];
        }
        return String.valueOf(sdkInt);
    }

    /** "Android 9 (Pie)" for 28. */
    public static String getDisplayName(int sdkInt) {
        return getAndroidVersionName(sdkInt) + " (" + getCodename(sdkInt) + ")";
    }
}
