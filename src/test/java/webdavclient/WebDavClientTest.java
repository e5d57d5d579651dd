package webdavclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webdav.WebDavException;
import webdav.WebDavResource;

/** The client lists a folder of a WebDAV server on 127.0.0.1 with preemptive credentials; an error status throws. */
@RunWith(RobolectricTestRunner.class)
public class WebDavClientTest {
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
            boolean found = "PROPFIND".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/dav/")
                    && "1".equals(exchange.getRequestHeaders().getFirst("Depth"))
                    && "Basic dTpw".equals(exchange.getRequestHeaders().getFirst("Authorization"));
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

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void listsFolderAndFile() throws Exception {
        WebDavClient client = new WebDavClient();
        client.setCredentials("u", "p", true);
        List<WebDavResource> resources = client.list(url("/dav/"), 1);
        assertEquals(2, resources.size());
        assertTrue(resources.get(0).isDirectory());
        WebDavResource file = resources.get(1);
        assertFalse(file.isDirectory());
        assertEquals("a b.txt", file.getName());
        assertEquals(Long.valueOf(12), file.getContentLength());
        assertEquals("text/plain", file.getContentType());
        assertEquals(1704103200000L, file.getModified().getTime());
        assertEquals("red", file.getCustomProps().get("color"));

        try {
            client.list(url("/missing/"), 1);
            fail("404 must throw");
        } catch (WebDavException e) {
            assertEquals(404, e.getStatusCode());
        }
    }
}
