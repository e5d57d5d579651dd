// Stand-in for BlurView 2.0's RenderScriptBlur: blurs with com.npi.blureffect.BlurEffect.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

import com.npi.blureffect.BlurEffect;

public class RenderScriptBlur implements BlurAlgorithm {
    private final Context context;

    public RenderScriptBlur(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        return BlurEffect.blur(context, bitmap, 1f, Math.max(1, Math.round(blurRadius)), true);
    }
}
