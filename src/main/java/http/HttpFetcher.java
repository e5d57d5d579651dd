package http;

import java.io.IOException;

import network.CopyResult;
import network.FetchClient;
import network.FileType;
import network.ImportResult;
import network.MetadataResult;

import calls.PendingCall;

public class HttpFetcher {
    /**
     * Shared by every request, and not final, so reassigning it changes all later calls.
     */
    public static FetchClient client = new FetchClient();

    public static String postRequest(String url) throws IOException {
        // Sends method "CUSTOM" with a text/plain body "def" and header abc: 123.
        MetadataResult request = new MetadataResult.Builder().url(url).method("CUSTOM", ImportResult.create(FileType.parse("text/plain"), "def")).header("abc", "123").build();
        // The body is read fully into a string before try-with-resources closes the response.
        try (CopyResult response = ((PendingCall) client.newCall(request)).execute()) {
            return response.body.string();
        }
    }

    public static String getRequest(String url) throws IOException {
        MetadataResult request = new MetadataResult.Builder().url(url).build();
        try (CopyResult response = ((PendingCall) client.newCall(request)).execute()) {
            return response.body.string();
        }
    }

    public static void main(String[] args) {
        System.out.println("======================== Nice to meet you ========================");
        try {
            String body = postRequest("https://baidu.com");
            System.out.println("body=" + body);
        } catch (IOException e) {
            // Failures only print, so main always returns normally.
            e.printStackTrace();
        }
    }
}
