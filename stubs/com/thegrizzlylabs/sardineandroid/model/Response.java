// Stand-in for sardine-android's Response model: one DAV:response of a multistatus (href, propstats, status).
package com.thegrizzlylabs.sardineandroid.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "response", strict = false)
@Namespace(prefix = "D", reference = "DAV:")
public class Response {
    @Element
    private String href;

    @ElementList(entry = "propstat", inline = true, required = false)
    private List<Propstat> propstat;

    @Element(required = false)
    private String status;

    @Element(required = false)
    private String responsedescription;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public List<Propstat> getPropstat() {
        if (propstat == null) propstat = new ArrayList<>();
        return propstat;
    }

    public void setPropstat(List<Propstat> propstat) {
        this.propstat = propstat;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResponsedescription() {
        return responsedescription;
    }

    public void setResponsedescription(String responsedescription) {
        this.responsedescription = responsedescription;
    }
}
