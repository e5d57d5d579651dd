// Stand-in for sardine-android's EntityWithAnyElement: a WebDAV XML element that keeps the child elements its
// fields don't map (custom properties), as DOM elements.
package com.thegrizzlylabs.sardineandroid.model;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityWithAnyElement {
    private List<Element> any;

    public List<Element> getAny() {
        if (any == null) any = new ArrayList<>();
        return any;
    }
}
