package apng;

import android.content.Context;

import com.tellevo.file.vFISHv;

/**
 * Holds the application context the drawables take their cache folder from.
 */
public class ApngLoader {
    public Context context;

    public static class SingletonHolder {
        public static final ApngLoader INSTANCE = new ApngLoader(vFISHv.getInstance());
    }

    public ApngLoader(Context context) {
        this.context = context;
    }
}
