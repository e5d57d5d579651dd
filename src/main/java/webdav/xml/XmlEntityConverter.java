/*
 * Converts entities to and from XML with the Simple XML framework, using reflection over the
 * entity class. read creates an instance and walks its child nodes. Names found in the @Element
 * map go through the serializer into the matching setter, prefixed unknown names are appended to
 * the entity's any list, and all other nodes are drained. write emits the any elements first, then
 * each non-null annotated field through its getter. Both methods rebuild the field map on every
 * call.
 */
package webdav.xml;

import com.thegrizzlylabs.sardineandroid.model.EntityWithAnyElement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import text.MessageFormatter;

/*
 * Maps @Element-annotated fields through their getters and setters;
 * unknown prefixed elements are kept in the entity's "any" list.
 */
public class XmlEntityConverter<T extends EntityWithAnyElement> implements Converter<T>{
    public Serializer serializer;
    public Class<T> type;

    public final Map<String, Field> getElementFields(){
        Map<String, Field> fields = new HashMap<String, Field>();
        // getDeclaredFields covers only fields declared on type itself, so annotated fields
        // inherited from a superclass are never mapped.
        Field[] declaredFields = type.getDeclaredFields();
        for(Field f : declaredFields){
            Element annotation = f.getAnnotation(Element.class);
            if(annotation != null){
                // An empty annotation name falls back to the field name. If two fields share a
                // key, the later one replaces the earlier in the map.
                String keyName = annotation.name().equals("") ? f.getName() : annotation.name();
                fields.put(keyName, f);
            }
        }
        return fields;
    }

    public XmlEntityConverter(Serializer serializer, Class<T> type){
        this.serializer = serializer;
        this.type = type;
    }

    public final Method getterFor(Field f) throws NoSuchMethodException{
        String originalName = f.getName();
        // Upper-cases only the first character, so field "href" is read through getHref().
        String capitalizedName = originalName.substring(0, 1).toUpperCase() + originalName.substring(1);
        return type.getMethod("get" + capitalizedName);
    }

    public final Method setterFor(Field f) throws NoSuchMethodException{
        String originalName = f.getName();
        String capitalizedName = originalName.substring(0, 1).toUpperCase() + originalName.substring(1);
        // The setter is looked up with exactly the field's declared type as its parameter, so a
        // setter taking a supertype is not found.
        return type.getMethod(MessageFormatter.format("set", capitalizedName), f.getType());
    }

    @Override
    public T read(InputNode node) throws Exception{
        Map<String, Field> fieldMap = getElementFields();
        // newInstance needs an accessible no-argument constructor on type.
        T inst = type.newInstance();
        // Extra elements found while reading are added to whatever list getAny returns on the new
        // instance.
        List<org.w3c.dom.Element> extraElements = inst.getAny();
        InputNode next;
        while((next = node.getNext()) != null){
            String name = next.getName();
            if(fieldMap.containsKey(name)){
                Field field = fieldMap.get(next.getName());
                Method setter = setterFor(field);
                setter.invoke(inst, serializer.read(field.getType(), next));
            } else if(next.getPrefix() != null && !next.getPrefix().isEmpty()){
                extraElements.add(BucketItem.readElement(next));
            } else{
                skip(next);
            }
        }
        return inst;
    }

    // Consumes all remaining children of the node.
    public final void skip(InputNode child) throws Exception{
        // Loops until getNext returns null, discarding each remaining child without reading it.
        while(child.getNext() != null){
        }
    }

    @Override
    public void write(OutputNode node, T item) throws Exception{
        // Preserved extra elements are written before the known fields.
        for(org.w3c.dom.Element e : item.getAny()){
            BucketItem.writeElement(node, e);
        }
        Map<String, Field> fieldMap = getElementFields();
        // HashMap iteration order decides the output order, so fields are not written in
        // declaration order.
        for(String key : fieldMap.keySet()){
            Method getter = getterFor(fieldMap.get(key));
            Object value = getter.invoke(item);
            // Null values are skipped, so their elements are absent from the output.
            if(value == null){
                continue;
            } else if(value instanceof String){
                OutputNode childOut = node.getChild(key);
                // String values become child elements in the "DAV:" namespace. Any other value is
                // handed to the serializer, written onto the same node.
                childOut.setReference("DAV:");
                childOut.setValue((String) value);
            } else{
                serializer.write(value, node);
            }
        }
    }
}
