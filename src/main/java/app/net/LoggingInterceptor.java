/*
 * OkHttp interceptor that logs each request's headers and summary, times the call, and logs the
 * response URL, elapsed time and headers. When the body's media type starts with "text" or
 * contains "json", the body is read, logged as plain text and as JSON, and a new response carrying
 * a copy of it is returned instead. All other responses pass through unchanged.
 */
package app.net;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import text.MessageFormatter;

import text.MessageFormatter;

import app.logging.Logger2;

public class LoggingInterceptor implements Interceptor {

    public static final String TAG = "MyInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Headers requestHeaders = request.headers();
        Set<String> keys = requestHeaders.names();
        // names() lists each header name once, and get returns only the last value for a name that
        // repeats.
        if( keys.size() > 0 ) {
            for (String key : keys) {
                String content = MessageFormatter.concat("header:", key, ",").toString();
                Logger2.tagged(TAG).log( content + requestHeaders.get(key));
            }
        } else {
            Logger2.tagged(TAG).log("no header");
        }

        Logger2.tagged(TAG).log( request.toString() );

        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        // The nanoTime difference divided by 1e6 gives milliseconds; for example 12,345,678 ns is
        // logged as 12.3ms.
        long t2 = System.nanoTime();

        Logger2.printer.tag(TAG).log( String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()) );

        MediaType mediaType = response.body().contentType();
        if(mediaType != null) {
            String type = mediaType.toString(); // application/json
            Logger2.printer.tag(TAG).log( MessageFormatter.format("mediaType:", type) );
            if(type != null && (type.startsWith("text") || type.contains("json")) ){
                // The whole body is buffered into memory as a string before it is logged.
                String content = response.body().string();

                Logger2.printer.tag(TAG).debug( MessageFormatter.format("response body:", content) );
                try {
                    // If the JSON logger throws, the trace is printed and the rebuilt response is
                    // still returned.
                    Logger2.printer.tag(TAG).json(content);
                } catch (Exception e) { // XML or other
                    e.printStackTrace();
                }

                // The body was consumed above, so the response is rebuilt with a fresh copy
                Response.Builder builder = new Response.Builder(response);
                builder.body ( ResponseBody.create(mediaType, content) );
                return builder.build();
            }
        }

        return response;
    }
}
