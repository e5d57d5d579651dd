/*
 * Builds a new DaoConfig from destination only; source is not read.
 */
package app.model;

import org.greenrobot.greendao.internal.DaoConfig;

public final class ItemCopier {

    public static DaoConfig copyOf(DaoConfig source, DaoConfig destination) {
        return new DaoConfig(destination);
    }
}
