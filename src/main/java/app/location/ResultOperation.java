/*
 * Base for operations bound to the library's ActivityRecognition.API, not
 * ActivityRecognitionClient.API. setResult narrows its argument to Result, and a failure is
 * reported by returning the Status itself.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;

import androidx.annotation.Keep;

import com.google.android.gms.location.ActivityRecognition;

public abstract class ResultOperation extends BaseImplementation.ApiMethodImpl {
    public ResultOperation(Api.ClientKey clientKey) {
        super(ActivityRecognition.API, clientKey);
    }

    @Override
    @Keep
    public final void setResult(Object obj) {
        // An argument that is not a Result throws ClassCastException here.
        super.setResult((Result) obj);
    }

    @Override
    public final Result createFailedResult(Status status) {
        return status;
    }
}
