/*
 * Maps a file suffix to a bitmap decoded from a bundled drawable, keeps each result in a shared
 * static map, and looks up FileType constants by extension or MIME type. On each cache miss,
 * getIcon stores the application context in a static field before decoding. decodeIcon reads that
 * field, so it only yields a bitmap after getIcon has been called with a non-null context.
 */
package cn.talbetor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tellevo.file.R;
import com.tellevo.file.file.FileType;

import java.util.HashMap;

/**
 * 管理文件图标
 */
public class FileIcons {
    /**
     * Set by getIcon on each cache miss; decodeIcon returns null while it is null.
     */
    public static Context appContext;
    /**
     * Keyed by the exact suffix string, so matching is case-sensitive and "PDF" and "pdf" are
     * separate entries.
     */
    public static HashMap<String, Bitmap> iconCache = new HashMap<>();

    public static Bitmap getIcon(Context context, String suffix) {
        // A stored null counts as a miss here, so a suffix that had no icon is looked up again on
        // each call.
        Bitmap bitmap = iconCache.get(suffix);
        if (bitmap != null) return bitmap;

        // Stores the application-level context rather than the caller's; a null context clears the
        // field, so every branch below then yields null.
        appContext = context == null ? null : context.getApplicationContext();
        if ("zip".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.icon_zip);
        } else if ("rar".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.icon_rar);
        } else if ("7z".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.seven_zip);
        } else if ("ttf".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.ttf);
        } else if ("exe".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.file_exe);
        } else if ("htm".equals(suffix) || "html".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.icon_htm);
        } else if ("doc".equals(suffix) || "docx".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.word);
        } else if ("xls".equals(suffix) || "xlsx".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.excel);
        } else if ("xml".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.xml);
        } else if ("ppt".equals(suffix) || "pptx".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.powerpoint);
        } else if ("pdf".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.pdffile);
        } else if ("dll".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.file_dll);
        } else if ("so".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.file_so);
        } else if ("apk".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.file_icon_apk);
        } else if ("txt".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.txt);
        } else if ("md".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.markdown);
        } else if ("jar".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.jar);
        } else if ("java".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.java);
        } else if ("kt".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.kotlin);
        } else if ("py".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.code_py);
        } else if ("bat".equals(suffix)) {
            bitmap = decodeIcon(R.drawable.batch);
        }

        // A suffix with no branch, such as "png", leaves bitmap null, and that null is stored as
        // well.
        iconCache.put(suffix, bitmap);
        return bitmap;
    }

    public static Bitmap decodeIcon(int resId) {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static FileType findTypeBySuffix(String suffix) {
        for (FileType fileType : FileType.values()) {
            // Case-insensitive, unlike getIcon, so "PDF" matches an extension of "pdf"; the first
            // constant in declaration order wins.
            if (fileType.extension.equalsIgnoreCase(suffix)) {
                return fileType;
            }
        }
        return null;
    }

    public static FileType findTypeByMime(String mime) {
        if (mime == null || TextUtils.isEmpty(mime)) {
            return null;
        }

        // Exact, case-sensitive comparison; the first matching constant in declaration order is
        // returned, or null when none match.
        for (FileType fileType : FileType.values()) {
            if (mime.equals(fileType.mimeType)) {
                return fileType;
            }
        }
        return null;
    }

}
