/*
 * Replaces cn.dreamtobe.filedownloader.OkHttp3Connection (filedownloader-okhttp3-connection), which
 * cannot be had here: hands FileDownloader the OkHttp client its downloads use.
 */
package cn.dreamtobe.filedownloader;

import okhttp3.OkHttpClient;

public class OkHttp3Connection {

    public static class Creator {
        private final OkHttpClient.Builder builder;

        public Creator(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        public OkHttpClient client() {
            return builder.build();
        }
    }
}
