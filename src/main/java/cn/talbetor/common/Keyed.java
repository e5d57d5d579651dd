/*
 * Declares two non-null string accessors, a key and an id.
 */
package cn.talbetor.common;

import androidx.annotation.NonNull;

public interface Keyed {
    @NonNull
    String getKey();

    @NonNull
    String getId();
}
