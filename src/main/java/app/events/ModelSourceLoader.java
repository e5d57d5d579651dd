/*
 * Abstract loader turning a Context, ModelRequest and flag into an int.
 */
package app.events;

import android.content.Context;

public abstract class ModelSourceLoader {
    public abstract int load(Context context, ModelRequest modelRequest, boolean flag);
}
