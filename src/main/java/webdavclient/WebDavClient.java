package webdavclient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import webdav.WebDavResource;
import webdav.WebDavSession;
import webdav.handler.ResourceListHandler;
import webdav.handler.ResponseHandler2;
import webdav.handler.StreamHandler;
import webdav.handler.VoidHandler;

/**
 * WebDAV client over OkHttp: builds the PROPFIND, GET, PUT, DELETE, COPY and MOVE requests and reads the replies with
 * the webdav.handler classes.
 */
public class WebDavClient implements WebDavSession {
    private static final String PROPFIND_ALLPROP =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:propfind xmlns:D=\"DAV:\"><D:allprop/></D:propfind>";

    private OkHttpClient client;

    public WebDavClient() {
        this(new OkHttpClient());
    }

    public WebDavClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Preemptive credentials go with every request; otherwise they are sent in answer to a 401.
     */
    @Override
    public void setCredentials(String username, String password, boolean isPreemptive) {
        if (username == null) {
            return;
        }
        final String credential = Credentials.basic(username, password == null ? "" : password);
        OkHttpClient.Builder builder = client.newBuilder();
        if (isPreemptive) {
            builder.addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().header("Authorization", credential).build()));
        } else {
            builder.authenticator((route, response) -> response.request().header("Authorization") != null ? null
                    : response.request().newBuilder().header("Authorization", credential).build());
        }
        client = builder.build();
    }

    @Override
    public List<WebDavResource> list(String url, int depth) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .header("Depth", depth < 0 ? "infinity" : String.valueOf(depth))
                .method("PROPFIND", RequestBody.create(PROPFIND_ALLPROP, MediaType.parse("text/xml; charset=utf-8")))
                .build();
        return execute(request, new ResourceListHandler());
    }

    @Override
    public InputStream get(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).get();
        addHeaders(builder, headers);
        Response response = client.newCall(builder.build()).execute();
        try {
            return new StreamHandler().handleResponse(response);
        } catch (IOException e) {
            response.close();
            throw e;
        }
    }

    @Override
    public void put(String url, File file, String contentType, boolean expectContinue) throws IOException {
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        Request.Builder builder = new Request.Builder().url(url).put(RequestBody.create(file, mediaType));
        if (expectContinue) {
            builder.header("Expect", "100-Continue");
        }
        execute(builder.build(), new VoidHandler());
    }

    @Override
    public void delete(String url) throws IOException {
        execute(new Request.Builder().url(url).delete().build(), new VoidHandler());
    }

    @Override
    public void copy(String sourceUrl, String destinationUrl, boolean overwrite, Map<String, String> headers)
            throws IOException {
        Request.Builder builder = new Request.Builder()
                .url(sourceUrl)
                .method("COPY", null)
                .header("Destination", destinationUrl)
                .header("Overwrite", overwrite ? "T" : "F");
        addHeaders(builder, headers);
        execute(builder.build(), new VoidHandler());
    }

    public void move(String sourceUrl, String destinationUrl, boolean overwrite) throws IOException {
        execute(new Request.Builder()
                .url(sourceUrl)
                .method("MOVE", null)
                .header("Destination", destinationUrl)
                .header("Overwrite", overwrite ? "T" : "F")
                .build(), new VoidHandler());
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    private <T> T execute(Request request, ResponseHandler2<T> handler) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            return handler.handleResponse(response);
        }
    }
}
