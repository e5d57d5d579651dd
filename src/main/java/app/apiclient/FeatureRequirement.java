package app.apiclient;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.u785_2;

import androidx.annotation.Nullable;

public abstract class FeatureRequirement extends FeatureBase
{
    public abstract boolean appliesTo(u785_2 entry);

    @Nullable
    public abstract Feature[] getRequiredFeatures(u785_2 entry);

    public FeatureRequirement(int version)
    {
        super(version);
    }

    /**
     * The second argument is ignored, so this behaves like the single-argument constructor.
     */
    public FeatureRequirement(int version, int extra)
    {
        super(version);
    }
}
