/*
 * Abstract feature whose subclasses decide whether it applies to a zabq entry and which features
 * that entry requires. The second constructor ignores its extra argument.
 */
package app.apiclient;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.zabq;

import androidx.annotation.Nullable;

public abstract class FeatureRequirement extends FeatureBase
{
    public abstract boolean appliesTo(zabq entry);

    @Nullable
    public abstract Feature[] getRequiredFeatures(zabq entry);

    public FeatureRequirement(int version)
    {
        super(version);
    }

    public FeatureRequirement(int version, int extra)
    {
        super(version);
    }
}
