package app.net;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Asynchronous HTTP GET whose reply comes back through a ResultCallback (see HttpCallback).
 */
public final class HttpRequests {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpRequests() {
    }

    /**
     * The params are added to the url's query. A url that does not parse is reported to the
     * callback as failure -1.
     */
    public static void get(String url, Map<String, String> params, ResultCallback callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            callback.onFailure(-1, new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        CLIENT.newCall(request).enqueue(new HttpCallback(callback));
    }
}
