package root;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tellevo.file.vFISHv;

/**
 * The root ("su") switch of the settings screen: the key_root flag in the default shared preferences.
 */
public final class DebugFlags {

    public static boolean isSuEnabled() {
        Context context = vFISHv.getInstance();
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                .getBoolean("key_root", false);
    }
}
