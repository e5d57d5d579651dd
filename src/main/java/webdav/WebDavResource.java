package webdav;

import com.thegrizzlylabs.sardineandroid.model.Prop;
import com.thegrizzlylabs.sardineandroid.model.Propstat;
import com.thegrizzlylabs.sardineandroid.model.Response;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.w3c.dom.Element;

/**
 * One entry of a WebDAV multistatus listing (a file or a collection), read from the properties of its propstat.
 */
public class WebDavResource {
    public static final String DIRECTORY_TYPE = "httpd/unix-directory";

    private final URI href;
    private final String contentType;
    private final Long contentLength;
    private final Date modified;
    private final String displayName;
    private final Map<String, String> customProps = new HashMap<>();

    public WebDavResource(Response response) throws URISyntaxException {
        this.href = new URI(response.getHref());
        Prop prop = null;
        for (Propstat propstat : response.getPropstat()) {
            // the properties reported with a 2xx status are the ones the resource has
            if (propstat.getProp() != null && (propstat.getStatus() == null || propstat.getStatus().contains(" 2"))) {
                prop = propstat.getProp();
                break;
            }
        }
        if (prop == null) {
            contentType = null;
            contentLength = -1L;
            modified = null;
            displayName = null;
            return;
        }
        boolean collection = prop.getResourcetype() != null && prop.getResourcetype().getCollection() != null;
        contentType = collection ? DIRECTORY_TYPE : prop.getGetcontenttype();
        Long length = -1L;
        try {
            if (prop.getGetcontentlength() != null) length = Long.parseLong(prop.getGetcontentlength().trim());
        } catch (NumberFormatException ignored) {
        }
        contentLength = length;
        modified = parseDate(prop.getGetlastmodified());
        displayName = prop.getDisplayname();
        for (Element e : prop.getAny()) {
            customProps.put(e.getLocalName() != null ? e.getLocalName() : e.getTagName(), e.getTextContent());
        }
    }

    private static Date parseDate(String value) {
        if (value == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public URI getHref() {
        return href;
    }

    public String getPath() {
        return href.getPath();
    }

    public String getName() {
        String path = getPath();
        if (path == null) return null;
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isDirectory() {
        return DIRECTORY_TYPE.equals(contentType);
    }

    public String getContentType() {
        return contentType;
    }

    public Long getContentLength() {
        return contentLength;
    }

    public Date getModified() {
        return modified;
    }

    public Map<String, String> getCustomProps() {
        return customProps;
    }
}
