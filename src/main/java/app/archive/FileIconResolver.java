package app.archive;

import android.content.Context;

import com.tellevo.file.R;

import java.util.Locale;

/**
 * Picks the icon of a folder in a listing: the storage root, its DCIM folder and the common
 * Android, Pictures and Download folders have their own drawables; any other folder keeps the
 * icon it was given.
 */
public final class FileIconResolver {
    private FileIconResolver() {
    }

    public static int resolveFolderIcon(Context context, String name, int defaultIcon, Locale locale,
                                        String lowerPath, boolean isStorageRoot, boolean isDcim) {
        if (isStorageRoot) {
            return R.drawable.sdcard;
        }
        if (isDcim) {
            return R.drawable.dcim;
        }
        if (name == null) {
            return defaultIcon;
        }
        switch (name.toLowerCase(locale == null ? Locale.getDefault() : locale)) {
            case "android":
                return R.drawable.folder_android;
            case "pictures":
                return R.drawable.folder_pictures;
            case "download":
                return R.drawable.download;
            default:
                return defaultIcon;
        }
    }
}
