// Stand-in for sardine-android's Multistatus model: the DAV:multistatus reply, read with Simple XML.
package com.thegrizzlylabs.sardineandroid.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "multistatus", strict = false)
@Namespace(prefix = "D", reference = "DAV:")
public class Multistatus {
    @ElementList(entry = "response", inline = true, required = false)
    private List<Response> response;

    @Element(required = false)
    private String responsedescription;

    public List<Response> getResponse() {
        if (response == null) response = new ArrayList<>();
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    public String getResponsedescription() {
        return responsedescription;
    }

    public void setResponsedescription(String responsedescription) {
        this.responsedescription = responsedescription;
    }
}
