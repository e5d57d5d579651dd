/*
 * Request activity base whose finished-request and error callbacks do nothing, so subclasses
 * handle results; TAG holds the log tag.
 */
package app.bridge;

import android.os.Bundle;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;

public class DownloadManagerBase extends RequestActivity2 {
    public static final String TAG = "DownloadManagerActivity";

    @Override
    public void handleFinishedRequest(Request request, Bundle bundle) {
    }

    @Override
    public void handleRequestError(Request request, Bundle bundle, int i) {
    }
}
