// Stand-in for sardine-android's Prop model: the DAV: live properties of a resource (and its lock discovery);
// other children go to getAny() when read through webdav.xml.XmlEntityConverter.
package com.thegrizzlylabs.sardineandroid.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "prop", strict = false)
@Namespace(prefix = "D", reference = "DAV:")
public class Prop extends EntityWithAnyElement {
    @Element(required = false)
    private String creationdate;
    @Element(required = false)
    private String displayname;
    @Element(required = false)
    private String getcontentlength;
    @Element(required = false)
    private String getcontenttype;
    @Element(required = false)
    private String getetag;
    @Element(required = false)
    private String getlastmodified;
    @Element(required = false)
    private Resourcetype resourcetype;
    @Element(required = false)
    private Lockdiscovery lockdiscovery;

    public String getCreationdate() { return creationdate; }
    public void setCreationdate(String v) { creationdate = v; }
    public String getDisplayname() { return displayname; }
    public void setDisplayname(String v) { displayname = v; }
    public String getGetcontentlength() { return getcontentlength; }
    public void setGetcontentlength(String v) { getcontentlength = v; }
    public String getGetcontenttype() { return getcontenttype; }
    public void setGetcontenttype(String v) { getcontenttype = v; }
    public String getGetetag() { return getetag; }
    public void setGetetag(String v) { getetag = v; }
    public String getGetlastmodified() { return getlastmodified; }
    public void setGetlastmodified(String v) { getlastmodified = v; }
    public Resourcetype getResourcetype() { return resourcetype; }
    public void setResourcetype(Resourcetype v) { resourcetype = v; }
    public Lockdiscovery getLockdiscovery() { return lockdiscovery; }
    public void setLockdiscovery(Lockdiscovery v) { lockdiscovery = v; }
}
