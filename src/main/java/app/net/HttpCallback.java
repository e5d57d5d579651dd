/*
 * Adapts an OkHttp Callback to a ResultCallback. Transport failures and non-2xx responses go to
 * onFailure, while a 2xx body is read into a string and passed to onSuccess. Exceptions thrown by
 * the ResultCallback are caught, printed and reported through CrashHandler, so they do not reach
 * OkHttp.
 */
package app.net;

import android.util.Log;

import com.tellevo.file.CrashHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCallback implements Callback {
    public final ResultCallback callback;

    public HttpCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            try {
                // Transport failures use code -1 and carry the IOException. When the callback is
                // null, only the stack trace is printed.
                callback.onFailure(-1, e);
            } catch (Exception e1) {
                e1.printStackTrace();
                CrashHandler.reportToCrashlytics(e1);
            }
        }
        e.printStackTrace();
        if (call != null && !call.isCanceled()) {
            call.request();
        }
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful means a status from 200 to 299. Any other code reaches onFailure with that
        // code and a null exception, and the body is then closed.
        if( !response.isSuccessful() ) {
            if (callback != null) {
                try {
                    callback.onFailure(response.code(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.reportToCrashlytics(e);
                }
            }
            if (call != null && !call.isCanceled()) {
                Log.e("HttpNetwork", "http response fail,url:" + call.request().url() + " code:" + response.code());
            }
            response.body().close();
        } else {
            // The body is read before the callback check, so it is consumed and closed even with
            // no callback; an IOException from reading it propagates to OkHttp.
            String body = response.body().string();
            if (callback != null) {
                try {
                    callback.onSuccess(body);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.reportToCrashlytics(e);
                }
            }
        }

    }
}
