/*
 * Implements the Sardine WebDAV client on top of two HTTP stacks: an OkHttp client (mClient)
 * serves exists, get, delete, list and file uploads, while an Apache client (client) with one
 * shared HttpContext serves copy, move, mkcol, lock, unlock and the stream, byte and entity
 * uploads. Each constructor builds a plain OkHttp client with 30-second timeouts, creates the
 * preemptive Basic interceptor, then calls init, which installs that interceptor and calls
 * setCredentials. When a username is given, setCredentials registers it with the Apache
 * credentials provider and replaces mClient with one that answers digest, basic and NTLM
 * challenges through a shared auth cache. The entity upload path records the request and clears
 * the abort flag so abort can cancel it from another thread.
 */
package de.ralrenor.sardine.impl;

import com.github.sardine.DavResource;
import com.github.sardine.Sardine;
import com.github.sardine.Version;
import com.github.sardine.impl.handler.LockResponseHandler;
import de.ralrenor.sardine.impl.handler.OkExistsResponseHandler;
import de.ralrenor.sardine.impl.handler.OkMultiStatusResponseHandler;
import com.github.sardine.impl.handler.VoidResponseHandler;
import com.github.sardine.impl.io.ConsumingInputStream;
import com.github.sardine.impl.methods.HttpCopy;
import com.github.sardine.impl.methods.HttpLock;
import com.github.sardine.impl.methods.HttpMkCol;
import com.github.sardine.impl.methods.HttpMove;
import com.github.sardine.impl.methods.HttpUnlock;
import de.ralrenor.sardine.impl.ntlm.NTLMAuthenticator;
import de.ralrenor.sardine.impl.okhttp.OkHttpResponseHandler;
import com.github.sardine.model.Exclusive;
import com.github.sardine.model.Lockinfo;
import com.github.sardine.model.Lockscope;
import com.github.sardine.model.Locktype;
import com.github.sardine.model.Response;
import com.github.sardine.model.Write;
import de.ralrenor.sardine.util.Logger;
import javax.xml.namespace.QName;
import com.github.sardine.util.SardineUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okhttpauth.AuthenticationCacheInterceptor;
import okhttpauth.CachingAuthenticatorDecorator;
import okhttpauth.DispatchingAuthenticator;

import basic.BasicAuthenticator;

import digest.CachingAuthenticator;
import digest.DigestAuthenticator;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The Sardine API abstracts the Apache DavClient implementation to be used with
 * WebDAV.
 * 
 */
public class SardineOkhttpImpl implements Sardine {

    /**
     * Charset name for the XML lock body built in lock.
     */
    private static final String UTF_8 = "UTF-8";
    /**
     * One logger for all instances; init and list write progress markers to it at warn level.
     */
    static private Logger log = new Logger();
    /**
     * Written only by the HttpEntity put overload and read by abort and getCurrentRequest, so it
     * stays null until the first Apache-based upload.
     */
    protected HttpRequestBase _currentRequest;
    
    /**
     * Set by abort and reset to false at the start of each HttpEntity put, so it reflects only the
     * latest upload.
     */
    protected boolean _isAborted = false;


    /**
     * The client used for communication. The use of this client is also
     * necessary to enable preemptive authentication.
     */
    private AbstractHttpClient client;
    /**
     * Replaced by setCredentials whenever a username is given, so the client built in a
     * constructor survives only when there are no credentials.
     */
    private OkHttpClient mClient;
    /**
     * Having a single HttpContext is only safe when executing requests
     * serially! It is necessary for invoking the preemptive authentication
     * interceptor.
     */
    private HttpContext context;

    /**
     * With no username, setCredentials does nothing, so neither client gets credentials and
     * mClient keeps its 30-second timeouts without authenticators.
     */
    public SardineOkhttpImpl() {
        this(null, null);
    }

    /**
     * Passes a null ProxySelector on to createDefaultClient.
     */
    public SardineOkhttpImpl(String username, String password) {
        this(username, password, null);
    }

    /**
     * The interceptor must be assigned before init runs, because init registers the preemptiveAuth
     * field with the Apache client.
     */
    public SardineOkhttpImpl(String username, String password, ProxySelector proxy) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        mClient = new OkHttpClient(builder);
        context = new BasicHttpContext();
        preemptiveAuth = new HttpRequestInterceptor() {
            @Override
            public void process(final HttpRequest request,
                    final HttpContext context) throws HttpException,
                    IOException {
                // Reads the per-execution attributes that the Apache client puts into the context
                // it is given, not the context field of this class.
                AuthState authState = (AuthState) context
                        .getAttribute(ClientContext.TARGET_AUTH_STATE);

                CredentialsProvider credsProvider = (CredentialsProvider) context
                        .getAttribute(ClientContext.CREDS_PROVIDER);

                HttpHost targetHost = (HttpHost) context
                        .getAttribute(ExecutionContext.HTTP_TARGET_HOST);

                // If not auth scheme has been initialized yet
                if (authState.getAuthScheme() == null) {
                    // The lookup scope is built from the target host name and port of the request
                    // being sent.
                    AuthScope authScope = new AuthScope(targetHost
                            .getHostName(), targetHost.getPort());
                    // Obtain credentials matching the target host
                    Credentials creds = credsProvider.getCredentials(authScope);
                    // If found, generate BasicScheme preemptively
                    if (creds != null) {
                        // Installing a BasicScheme with the credentials before any challenge makes
                        // the Apache client send a Basic Authorization header on the first
                        // request, which saves a 401 round trip. OkHttp requests never pass
                        // through this interceptor.
                        authState.setAuthScheme(new BasicScheme());
                        authState.setCredentials(creds);
                    }
                }
            }
        };
        // The Apache client is built from the default scheme registry, connection manager, params
        // and a route planner over the given proxy selector.
        init(createDefaultClient(proxy), username, password);
    }

    /**
     * Uses the caller's Apache client with no credentials.
     */
    public SardineOkhttpImpl(AbstractHttpClient client) {
        this(client, null, null);
    }

    /**
     * Same setup as the proxy constructor, except the caller's Apache client is used as is, so no
     * route planner or default params are applied to it.
     */
    public SardineOkhttpImpl(AbstractHttpClient client, String username,
            String password) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        mClient = new OkHttpClient(builder);
        context = new BasicHttpContext();
        preemptiveAuth = new HttpRequestInterceptor() {
            @Override
            public void process(final HttpRequest request,
                    final HttpContext context) throws HttpException,
                    IOException {
                AuthState authState = (AuthState) context
                        .getAttribute(ClientContext.TARGET_AUTH_STATE);

                CredentialsProvider credsProvider = (CredentialsProvider) context
                        .getAttribute(ClientContext.CREDS_PROVIDER);

                HttpHost targetHost = (HttpHost) context
                        .getAttribute(ExecutionContext.HTTP_TARGET_HOST);

                // If not auth scheme has been initialized yet
                if (authState.getAuthScheme() == null) {
                    AuthScope authScope = new AuthScope(targetHost
                            .getHostName(), targetHost.getPort());
                    // Obtain credentials matching the target host
                    Credentials creds = credsProvider.getCredentials(authScope);
                    // If found, generate BasicScheme preemptively
                    if (creds != null) {
                        authState.setAuthScheme(new BasicScheme());
                        authState.setCredentials(creds);
                    }
                }
            }
        };
        init(client, username, password);
    }

    /**
     * The client field must be set before setCredentials, which reads
     * client.getCredentialsProvider().
     */
    private void init(AbstractHttpClient client, String username, String password) {
        this.client = client;
        // Index 0 puts preemptive auth ahead of any interceptors already on the client, so the
        // auth state is set before they run.
        client.addRequestInterceptor(preemptiveAuth, 0);

        setCredentials(username, password);
        // Marker log entry written once per construction.
        log.warn("init");
    }

    /**
     * Runs an OkHttp call and hands the response to the handler. An IOException from the call is
     * rethrown to the caller. With a null handler the request is still sent and null is returned.
     */
    private <T> T newCall(Request request,
            OkHttpResponseHandler<T> responseHandler) throws IOException {
        okhttp3.Response response = null;
        try {
            response = mClient.newCall(request).execute();
        } catch (IOException e) {
            throw e;
        }
        return (responseHandler != null) ? responseHandler.handleResponse(response)
                : null;
    }

    @SuppressWarnings("unused")
    private boolean put(String url, File data) {
        boolean isSuccess = true;
        try {
            MultipartBody.Builder fb = new MultipartBody.Builder();
            fb.setType(MultipartBody.FORM);
            MultipartBody b = fb.build();

            Request request = new Request.Builder().url(url).put(b).build();
            mClient.newCall(request).execute();
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Sends the file as the PUT body through mClient and reports success as a boolean. The body's
     * media type falls back to application/octet-stream when contentType is null. Any exception,
     * including I/O failure, is printed and turned into false, and a non-2xx status also gives
     * false.
     */
    private boolean putOkHttp(String url, File data, String contentType, boolean expectContinue) {
        boolean isSuccess = true;
        try {
            RequestBody b = RequestBody.create(MediaType.parse(
                    contentType != null ? contentType : "application/octet-stream"), data);
            Request.Builder builder = new Request.Builder().url(url).put(b);
            if (contentType != null) {
                // The header is set only for an explicit type. Otherwise the body's own media type
                // supplies it.
                builder.header("Content-Type", contentType);
            }

            if (expectContinue) {
                builder.header("Expect", "100-continue");
            }
            Request request = builder.build();
            okhttp3.Response response = mClient.newCall(request).execute();
            // isSuccessful is true only for codes 200 to 299, so a 401 that no authenticator
            // resolves or a 500 both yield false.
            isSuccess = response.isSuccessful();
            // Closing the body releases the connection back to the OkHttp pool.
            response.body().close();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    private int responseCount(okhttp3.Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    @Override
    public void abort() {
        _isAborted = true;
        // Sets the flag before aborting, so isAborted() reports true even if the abort call
        // throws. Before the first put there is no request to abort.
        if (_currentRequest != null) {
            // Only the last Apache PUT is aborted. OkHttp calls such as the File upload are not
            // reachable through this field.
            _currentRequest.abort();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void copy(String sourceUrl, String destinationUrl) throws IOException {
        // Sent through the Apache client and shared context. The handler decides which statuses
        // raise an exception, and the result is discarded.
        this.execute(new HttpCopy(sourceUrl, destinationUrl), new VoidResponseHandler());
    }

    /**
     * One scheme registry is shared by the connection manager and the route planner, so both
     * resolve http and https to the same ports and socket factories.
     */
    public AbstractHttpClient createDefaultClient(ProxySelector proxy) {
        SchemeRegistry schemeRegistry = createDefaultSchemeRegistry();
        ClientConnectionManager manager = createDefaultConnectionManager(schemeRegistry);
        HttpParams params = createDefaultHttpParams();
        AbstractHttpClient client = new DefaultHttpClient(manager, params);
        client.setRoutePlanner(createDefaultRoutePlanner(schemeRegistry, proxy));
        return client;
    }

    public ClientConnectionManager createDefaultConnectionManager(SchemeRegistry schemeRegistry) {
        // The manager gets its own params from a second createDefaultHttpParams call, separate
        // from the params given to the client.
        return new ThreadSafeClientConnManager(createDefaultHttpParams(), schemeRegistry);
    }

    /**
     * Builds HTTP/1.1 params with a User-Agent of "Sardine/" plus the library specification
     * version, or "Sardine/UNAVAILABLE" when Version reports none, ISO-8859-1 as the content
     * charset, TCP_NODELAY on and an 8192-byte socket buffer.
     */
    public HttpParams createDefaultHttpParams() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(
                params,
                "Sardine/"
                        + ((Version.getSpecification() == null) ? "UNAVAILABLE"
                                : Version.getSpecification()));
        // Expect-continue is off at protocol level. The entity put overloads add the Expect header
        // themselves when asked.
        HttpProtocolParams.setUseExpectContinue(params, false);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    public HttpRoutePlanner createDefaultRoutePlanner(SchemeRegistry schemeRegistry,
            ProxySelector proxy) {
        // The planner asks the ProxySelector for a route per request.
        return new ProxySelectorRoutePlanner(schemeRegistry, proxy);
    }

    public SchemeRegistry createDefaultSchemeRegistry() {
        SchemeRegistry registry = new SchemeRegistry();
        // Plain http connections default to port 80 and https to 443 when a URL gives no port.
        registry.register(new Scheme("http", createDefaultSocketFactory(), 80));
        registry.register(new Scheme("https", createDefaultSecureSocketFactory(), 443));
        return registry;
    }

    public SSLSocketFactory createDefaultSecureSocketFactory() {
        return SSLSocketFactory.getSocketFactory();
    }

    public PlainSocketFactory createDefaultSocketFactory() {
        return PlainSocketFactory.getSocketFactory();
    }

    @Override
    public void createDirectory(String url) throws IOException {
        // MKCOL goes through the Apache client, and the handler decides which statuses raise an
        // exception.
        this.execute(new HttpMkCol(url), new VoidResponseHandler());
    }

    @Override
    public void delete(String url) throws IOException {
        // The status is checked here and the body closed so the connection is released.
        okhttp3.Response response = mClient.newCall(
                new Request.Builder().url(url).delete().build()).execute();
        try {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an HttpResponseException carrying the code and reason
                // phrase, so callers can read getStatusCode as with Apache errors.
                throw new HttpResponseException(response.code(), response.message());
            }
        } finally {
            response.body().close();
        }
    }

    @Override
    public void disableCompression() {
        // Not supported.
    }

    /**
     * init installs the preemptive Basic interceptor in every constructor, and this method leaves
     * it in place.
     */
    @Override
    public void disablePreemptiveAuthentication() {
        // Not supported.
    }

    @Override
    public void enableCompression() {
        // Not supported.
    }

    @Override
    public void enablePreemptiveAuthentication(String hostname) {
        // Not supported.
    }

    /**
     * Every Apache request uses the one shared context, so calls must be serial. An IOException,
     * which includes HttpResponseException thrown by a handler, aborts the request before
     * rethrowing so its connection is released.
     */
    public <T> T execute(HttpRequestBase request, ResponseHandler<T> handler) throws IOException {
        try {
            return client.execute(request, handler, context);
        } catch (IOException ex) {
            request.abort();
            throw ex;
        }
    }

    /**
     * Returns the raw response, so the caller must consume or abort the entity to free the pooled
     * connection.
     */
    public HttpResponse execute(HttpRequestBase request) throws IOException {
        try {
            return client.execute(request, context);
        } catch (IOException ex) {
            request.abort();
            throw ex;
        }
    }

    @Override
    public boolean exists(String url) throws IOException {
        // Sends a HEAD request through mClient, and the handler turns the response into true or
        // false.
        return newCall(new Request.Builder().url(url).head().build(),
                new OkExistsResponseHandler());
    }

    @Override
    public InputStream get(String url) throws IOException {
        // An empty header map means only the URL drives the request.
        return get(url, new HashMap<String, String>());
    }

    @Override
    public InputStream get(String url, Map<String, String> headers) throws IOException {
        // The Apache GET is built first with the same headers so it is ready as a fallback.
        HttpGet get = new HttpGet(url);
        for (String name : headers.keySet()) {
            get.addHeader(name, headers.get(name));
        }
        Request.Builder builder = new Request.Builder().url(url);
        for (String name : headers.keySet()) {
            // header() replaces any earlier value of that name. Map keys are unique, so each entry
            // ends up as one header.
            builder.header(name, headers.get(name));
        }
        okhttp3.Response response = null;
        try {
            response = mClient.newCall(builder.build()).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            // The caller owns this stream and must close it to release the OkHttp connection.
            return response.body().byteStream();
        }
        // Falls back to the Apache client when the OkHttp call failed
        HttpResponse httpResponse = execute(get);
        // The response handler consumes the stream if there was an exception
        VoidResponseHandler responseHandler = new VoidResponseHandler();
        try {
            responseHandler.handleResponse(httpResponse);
            // The wrapping stream is returned only after the handler accepted the status.
            return new ConsumingInputStream(httpResponse);
        } catch (IOException ex) {
            // Aborting drops the connection when the handler rejects the response, rather than
            // returning it half-read to the pool.
            get.abort();
            throw ex;
        }
    }

    /** A separate HttpRequestInterceptor per client instance rather
     *  than a static one.
     */
    HttpRequestInterceptor preemptiveAuth;

    /**
     * Returns the request of the last put, which may be out of object scope
     * if run in a separate thread.
     * 
     * @return the current request
     */
    public HttpRequestBase getCurrentRequest() {
        // Null until the first HttpEntity put. File uploads go through OkHttp and do not update
        // it.
        return this._currentRequest;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DavResource> getResources(String url) throws IOException {
        // Same as list with depth 1.
        return list(url);
    }

    @Override
    public boolean isAborted() {
        return _isAborted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DavResource> list(String url) throws IOException {
        // Depth 1 asks for the resource itself plus its immediate children.
        return list(url, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DavResource> list(String url, int depth) throws IOException {
        log.warn("list");
        // Sends PROPFIND with an allprop body and a Depth header taken from depth, for example
        // "Depth: 0" for the resource alone. The content type becomes "text/xml; charset=utf-8"
        // after lower-casing. The handler parses the multistatus reply, and getResponse yields one
        // Response per href.
        List<Response> response = newCall(
                new Request.Builder()
                .url(url)
                .method(
                        "PROPFIND",
                        RequestBody.create(MediaType.parse("text/xml; charset="
                                + "UTF-8".toLowerCase()),
                                "<?xml version=\"1.0\" encoding=\"utf-8\" ?><D:propfind xmlns:D=\"DAV:\">  <D:allprop/></D:propfind>"))
                                .header("Depth", String.valueOf(depth)).build(), new OkMultiStatusResponseHandler())
                                .getResponse();
        log.warn("getResponse");
        // Sized for the best case. Entries rejected below leave the list shorter than the response
        // count.
        List<DavResource> resources = new ArrayList(response.size());
        for (Response re : response) {
            log.warn("LLL " + re.getHref());
            DavResource resource;
            try {
                // DavResource parses the href as a URI. A malformed one throws URISyntaxException,
                // and that entry is logged and skipped instead of failing the whole listing.
                resource = new DavResource(re);
                resources.add(resource);
            } catch (URISyntaxException ex) {
                log.warn(String.format(
                        "Ignore resource with invalid URI %s", re
                        .getHref()));
            }
        }
        return resources;
    }

    @Override
    public String lock(String url) throws IOException {
        // Builds an exclusive write lockinfo, serializes it to XML as a UTF-8 body and sends LOCK
        // through the Apache client. The handler extracts the lock token returned to the caller.
        HttpLock lock = new HttpLock(url);
        Lockinfo lockInfo = new Lockinfo();
        Lockscope lockScope = new Lockscope();
        lockScope.setExclusive(new Exclusive());
        lockInfo.setLockscope(lockScope);
        Locktype lockType = new Locktype();
        lockType.setWrite(new Write());
        lockInfo.setLocktype(lockType);
        lock.setEntity(new StringEntity(SardineUtil.toXml(lockInfo), UTF_8));
        return execute(lock, new LockResponseHandler());
    }

    @Override
    public void move(String sourceUrl, String destinationUrl) throws IOException {
        // MOVE goes through the Apache client and shared context, with the destination carried by
        // HttpMove.
        this.execute(new HttpMove(sourceUrl, destinationUrl), new VoidResponseHandler());
    }

    /** {@inheritDoc} */
    @Override
    public List<DavResource> patch(String url, Map<QName, String> setProperties) throws IOException {
        // An empty removal list means only the given properties are set.
        return patch(url, setProperties, Collections.EMPTY_LIST);
    }

    /**
     * Not supported by this implementation; no request is sent.
     * 
     * @param url The url of the resource for which to patch metadata.
     * @param setProperties The properties to set for the resource.
     * @param removedProperties The properties to remove for the resource.
     * @return always {@code null}
     * @throws IOException On I/O errors.
     */
    @Override
    public List<DavResource> patch(
            String url,
            Map<QName, String> setProperties,
            List<QName> removedProperties) throws IOException {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void put(String url, File data, String contentType)
            throws IOException {
        // The File upload goes through OkHttp with Expect: 100-continue. A false result becomes an
        // IOException naming the URL, and the underlying cause is only printed.
        if (!putOkHttp(url, data, contentType, true)) { //default enable expect 100 continue
            throw new IOException("Upload failed for " + url);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void put(String url, InputStream dataStream) throws IOException {
        // A null content type makes the entity put add application/octet-stream.
        put(url, dataStream, (String) null);
    }

    /** {@inheritDoc} */
    @Override
    public void put(String url, InputStream dataStream, String contentType) throws IOException {
        put(url, dataStream, contentType, true); //default enable expect 100 continue
    }

    @Override
    public void put(String url, InputStream dataStream, String contentType,
            boolean expectContinue) throws IOException {
        // A length of -1 marks the length as unknown. An InputStreamEntity is not repeatable, so
        // the 417 retry in the entity put never applies to stream uploads.
        put(url, new InputStreamEntity(dataStream, -1), contentType, expectContinue);
    }

    @Override
    public void put(String url, InputStream dataStream, Map<String, String> headers)
            throws IOException {
        // Wraps the stream the same way and passes the caller's headers through unchanged.
        put(url, new InputStreamEntity(dataStream, -1), headers);
    }

    /**
     * Turns the content type and expect flag into headers. For example, a null type with
     * expectContinue true yields only "Expect: 100-continue", and the default content type is
     * added later.
     */
    public void put(String url, HttpEntity entity, String contentType,
            boolean expectContinue) throws IOException {
        Map<String, String> headers = new HashMap<String, String>();
        if (contentType != null) {
            headers.put("Content-Type", contentType);
        }

        if (expectContinue) {
            headers.put("Expect", "100-continue");
        }
        put(url, entity, headers);
    }

    /**
     * Records the request and clears the abort flag before sending, so abort from another thread
     * targets this upload. A 417 Expectation Failed response gets one retry without the Expect
     * header, and only when the entity is repeatable: a byte array upload is resent, while a
     * stream upload rethrows the 417.
     */
    public void put(String url, HttpEntity entity, Map<String, String> headers) throws IOException {
        HttpPut put = new HttpPut(url);
        this._currentRequest = put;
        this._isAborted = false;

        put.setEntity(entity);
        for (String name : headers.keySet()) {
            // addHeader appends rather than replaces, so each map entry becomes its own header.
            put.addHeader(name, headers.get(name));
        }
        if (!put.containsHeader("Content-Type")) {
            // Octet-stream is the fallback when neither the caller nor contentType supplied a
            // type.
            put.addHeader("Content-Type", "application/octet-stream");
        }
        try {
            this.execute(put, new VoidResponseHandler());
        } catch (HttpResponseException httpResponseException) {
            int statusCode = httpResponseException.getStatusCode();
            if (statusCode == 417 /** Expectation Failed */) {
                // Remove expect continue and try again
                put.removeHeaders("Expect");
                // You can only try again if the request is repeatable.
                // In case of streams, don't do anything, and let the 
                // exception fall through. Only in case of success, return.
                if (entity.isRepeatable()) {
                    this.execute(put, new VoidResponseHandler());
                    return;
                }
            }

            throw httpResponseException;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void put(String url, byte[] data) throws IOException {
        // A null content type leads to the octet-stream default in the entity put.
        put(url, data, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void put(String url, byte[] data, String contentType) throws IOException {
        // A ByteArrayEntity is repeatable, so a 417 reply can be retried without Expect.
        put(url, new ByteArrayEntity(data), contentType, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCredentials(final String username, final String password) {
        // Domain and workstation are empty, so the NTLM credentials carry no domain.
        setCredentials(username, password, "", "");
    }

    @Override
    public void setCredentials(String username, String password, String domain,
            String workstation) {
        // With a null username, both clients keep whatever credentials and configuration they
        // already had.
        if (username != null) {
            // Set credentials
            CredentialsProvider credentialsProvider = client.getCredentialsProvider();
            // The same user and password are registered for any host, port and realm under
            // separate NTLM, Basic and Digest scopes, and NTCredentials also carry workstation and
            // domain.
            credentialsProvider.setCredentials(
                    new AuthScope(AuthScope.ANY_HOST, -1, AuthScope.ANY_REALM, "NTLM"),
                    new NTCredentials(username, password, workstation, domain));
            credentialsProvider.setCredentials(
                    new AuthScope(AuthScope.ANY_HOST, -1, AuthScope.ANY_REALM, "Basic"),
                    new UsernamePasswordCredentials(username, password));
            credentialsProvider.setCredentials(
                    new AuthScope(AuthScope.ANY_HOST, -1, AuthScope.ANY_REALM, "Digest"),
                    new UsernamePasswordCredentials(username, password));

            // A fresh builder means calling this again discards the previous client, its auth
            // cache and any earlier settings.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            NTLMAuthenticator ntlmAuthenticator =
                    new NTLMAuthenticator(username, password, domain);

            // The concurrent map is shared by the caching decorator and the cache interceptor, so
            // both work on the same entries across threads.
            Map<String, CachingAuthenticator> authCache = new ConcurrentHashMap<String, CachingAuthenticator>();
            digest.Credentials c = new digest.Credentials(username, password);
            BasicAuthenticator basicAuthenticator = new BasicAuthenticator(c);
            DigestAuthenticator digestAuthenticator = new DigestAuthenticator(c);
            DispatchingAuthenticator.Builder authBuilder = new DispatchingAuthenticator.Builder();

            // Authenticators are registered under lower-case scheme names for the dispatcher to
            // choose from.
            authBuilder.with("digest", digestAuthenticator);
            authBuilder.with("basic", basicAuthenticator);
            authBuilder.with("ntlm", ntlmAuthenticator);
            DispatchingAuthenticator thauthenticator = authBuilder.build();
            HttpLoggingInterceptor l = new HttpLoggingInterceptor();
            // BASIC level logs request and response lines only, without headers or bodies.
            l.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.authenticator(new CachingAuthenticatorDecorator(thauthenticator, authCache));
            builder.addInterceptor(new AuthenticationCacheInterceptor(authCache));
            // Allows OkHttp to retry a request after a connection failure.
            builder.retryOnConnectionFailure(true);
            // Repeats the constructor timeouts, because this builder starts from defaults.
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.addInterceptor(l);
            mClient = new OkHttpClient(builder);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCustomProps(String url, Map<String, String> setProperties,
            List<String> removeProperties) throws IOException {
        // Converts the plain string names to QNames and hands them to patch, and the result is not
        // used.
        this.patch(url, SardineUtil.toQName(setProperties), SardineUtil.toQName(removeProperties));
    }

    @Override
    public void unlock(String url, String token) throws IOException {
        // The lock token travels with the UNLOCK request, which is sent through the Apache client
        // and shared context.
        HttpUnlock unlock = new HttpUnlock(url, token);
        Lockinfo lockInfo = new Lockinfo();
        Lockscope lockScope = new Lockscope();
        lockScope.setExclusive(new Exclusive());
        lockInfo.setLockscope(lockScope);
        Locktype lockType = new Locktype();
        lockType.setWrite(new Write());
        lockInfo.setLocktype(lockType);
        this.execute(unlock, new VoidResponseHandler());
    }

}
