// Stand-in for sardine-android's Lockdiscovery model: the active locks of a resource.
package com.thegrizzlylabs.sardineandroid.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "lockdiscovery", strict = false)
@Namespace(prefix = "D", reference = "DAV:")
public class Lockdiscovery {
    @ElementList(entry = "activelock", inline = true, required = false)
    private List<Activelock> activelock;

    public List<Activelock> getActivelock() {
        if (activelock == null) activelock = new ArrayList<>();
        return activelock;
    }

    public void setActivelock(List<Activelock> activelock) {
        this.activelock = activelock;
    }

    @Root(name = "activelock", strict = false)
    public static class Activelock {
        @Element(required = false)
        private Locktoken locktoken;

        public Locktoken getLocktoken() { return locktoken; }
        public void setLocktoken(Locktoken v) { locktoken = v; }
    }

    @Root(name = "locktoken", strict = false)
    public static class Locktoken {
        @Element(required = false)
        private String href;

        public String getHref() { return href; }
        public void setHref(String v) { href = v; }
    }
}
