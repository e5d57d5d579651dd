package webdav.xml;

import com.thegrizzlylabs.sardineandroid.model.Prop;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.Registry;
import org.simpleframework.xml.convert.RegistryStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * Reads WebDAV XML replies into the sardine model with Simple XML. A DAV:prop goes through XmlEntityConverter, so
 * the properties its fields don't name are kept in its "any" list.
 */
public class XmlSerializer {
    public static Serializer createSerializer() throws Exception {
        Registry registry = new Registry();
        Serializer serializer = new Persister(new RegistryStrategy(registry));
        registry.bind(Prop.class, new XmlEntityConverter<Prop>(serializer, Prop.class));
        return serializer;
    }

    public static <T> T deserialize(Class<T> type, InputStream in) throws IOException {
        try {
            return createSerializer().read(type, in, false);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Not a valid DAV response", e);
        }
    }
}
