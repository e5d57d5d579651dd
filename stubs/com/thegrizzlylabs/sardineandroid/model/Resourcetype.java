// Stand-in for sardine-android's Resourcetype model: DAV:resourcetype, a collection when it holds DAV:collection.
package com.thegrizzlylabs.sardineandroid.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "resourcetype", strict = false)
@Namespace(prefix = "D", reference = "DAV:")
public class Resourcetype {
    @Element(required = false)
    private Collection collection;

    public Collection getCollection() {
        return collection;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    @Root(name = "collection", strict = false)
    public static class Collection {
    }
}
