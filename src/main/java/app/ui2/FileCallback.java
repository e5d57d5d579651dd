/*
 * Single-method callback that receives a ViewMode result.
 */
package app.ui2;

import com.tellevo.file.file.ViewMode;

public interface FileCallback {
    void onResult(ViewMode result);
}
