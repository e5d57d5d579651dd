package com.thegrizzlylabs.sardineandroid.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import java.util.List;

/** A PROPFIND multistatus reply maps to responses with their props, whatever the DAV: prefix. */
public class MultistatusTest {
    private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:multistatus xmlns:d=\"DAV:\" xmlns:x=\"urn:x\">"
            + "<d:response><d:href>/dav/</d:href><d:propstat><d:prop><d:displayname>dav</d:displayname>"
            + "<d:resourcetype><d:collection/></d:resourcetype><x:color>red</x:color></d:prop>"
            + "<d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>"
            + "<d:response><d:href>/dav/a%20b.txt</d:href><d:propstat><d:prop><d:getcontentlength>12</d:getcontentlength>"
            + "<d:getcontenttype>text/plain</d:getcontenttype><d:resourcetype/>"
            + "<d:lockdiscovery><d:activelock><d:locktoken><d:href>opaquelocktoken:1</d:href></d:locktoken></d:activelock></d:lockdiscovery>"
            + "</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response></d:multistatus>";

    @Test
    public void parsesResponsesAndProps() throws Exception {
        List<Response> responses = new Persister().read(Multistatus.class, XML).getResponse();
        assertEquals(2, responses.size());
        Prop dir = responses.get(0).getPropstat().get(0).getProp();
        assertEquals("/dav/", responses.get(0).getHref());
        assertEquals("dav", dir.getDisplayname());
        assertNotNull(dir.getResourcetype().getCollection());
        Prop file = responses.get(1).getPropstat().get(0).getProp();
        assertEquals("/dav/a%20b.txt", responses.get(1).getHref());
        assertEquals("12", file.getGetcontentlength());
        assertNull(file.getResourcetype().getCollection());
        assertEquals("opaquelocktoken:1", file.getLockdiscovery().getActivelock().get(0).getLocktoken().getHref());
        assertEquals("HTTP/1.1 200 OK", responses.get(1).getPropstat().get(0).getStatus());
    }
}
