package webdav.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webdav.WebDavException;
import webdav.resource.Resource;

/** A PROPFIND listing from a WebDAV server on 127.0.0.1 is read into resources; an error status throws. */
@RunWith(RobolectricTestRunner.class)
public class ResourceListHandlerTest {
    private static final String LISTING = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<D:multistatus xmlns:D=\"DAV:\" xmlns:x=\"urn:x\">"
            + "<D:response><D:href>/dav/</D:href><D:propstat><D:prop><D:resourcetype><D:collection/></D:resourcetype>"
            + "</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>"
            + "<D:response><D:href>/dav/a%20b.txt</D:href><D:propstat><D:prop><D:getcontentlength>12</D:getcontentlength>"
            + "<D:getcontenttype>text/plain</D:getcontenttype><D:resourcetype/>"
            + "<D:getlastmodified>Mon, 01 Jan 2024 10:00:00 GMT</D:getlastmodified><x:color>red</x:color>"
            + "</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response></D:multistatus>";

    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = "PROPFIND".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/dav/");
            byte[] body = (found ? LISTING : "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 207 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Response propfind(String path) throws Exception {
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .header("Depth", "1")
                .method("PROPFIND", RequestBody.create("<propfind xmlns=\"DAV:\"><allprop/></propfind>",
                        MediaType.get("text/xml")))
                .build();
        return new OkHttpClient().newCall(request).execute();
    }

    @Test
    public void listsFolderAndFile() throws Exception {
        List<Resource> resources = new ResourceListHandler().handleResponse(propfind("/dav/"));
        assertEquals(2, resources.size());
        assertTrue(resources.get(0).isDirectory());
        Resource file = resources.get(1);
        assertFalse(file.isDirectory());
        assertEquals("a b.txt", file.getName());
        assertEquals(Long.valueOf(12), file.getContentLength());
        assertEquals("text/plain", file.getContentType());
        assertEquals(1704103200000L, file.getModified().getTime());
        assertEquals("red", file.getCustomProps().get("color"));

        try {
            new ResourceListHandler().handleResponse(propfind("/missing/"));
            fail("404 must throw");
        } catch (WebDavException e) {
            assertEquals(404, e.getStatusCode());
        }
    }
}
