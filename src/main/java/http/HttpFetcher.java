/*
 * Makes blocking HTTP calls through one shared OkHttp client and returns each response body as a
 * string. main runs postRequest once and prints either the body or the stack trace.
 */
package http;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Request;

public class HttpFetcher {
    /**
     * Static and mutable, so every call shares this client, and replacing it affects all later
     * calls.
     */
    public static OkHttpClient client = new OkHttpClient();

    public static String postRequest(String url) throws IOException {
        // Sends method CUSTOM, not POST, with a fixed plain-text body and one fixed header.
        Request request = new Request.Builder().url(url).method("CUSTOM", RequestBody.create(MediaType.parse("text/plain"), "def")).header("abc", "123").build();
        try (Response response = client.newCall(request).execute()) {
            // The body is returned whatever the status code, and try-with-resources closes the
            // response after reading.
            return response.body().string();
        }
    }

    public static String getRequest(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    public static void main(String[] args) {
        System.out.println("======================== Nice to meet you ========================");
        try {
            String body = postRequest("https://baidu.com");
            System.out.println("body=" + body);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
