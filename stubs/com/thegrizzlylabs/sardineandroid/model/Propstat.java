// Stand-in for sardine-android's Propstat model: the properties of a response that share one status.
package com.thegrizzlylabs.sardineandroid.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "propstat", strict = false)
@Namespace(prefix = "D", reference = "DAV:")
public class Propstat {
    @Element(required = false)
    private Prop prop;

    @Element(required = false)
    private String status;

    public Prop getProp() {
        return prop;
    }

    public void setProp(Prop prop) {
        this.prop = prop;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
