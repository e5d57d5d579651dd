package app.measurement;

import com.google.android.gms.common.annotation.KeepName;

/** Different types of consent (or legal basis for processing) that could be granted. */
@KeepName
public enum ConsentType {
    /**
     * Every constant passes code 0 and the constructor ignores it, so only name and ordinal tell
     * them apart.
     */
    CONSENT(0),
    LEGITIMATE_INTEREST(0),
    FLEXIBLE_CONSENT(0),
    FLEXIBLE_LEGITIMATE_INTEREST(0);

    ConsentType() {}

    ConsentType(int code) {}
}
