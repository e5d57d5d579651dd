/*
 * Jackson serializer that wraps a bean serializer and turns dotted property names into nested JSON
 * objects on output. newSerializerModifier installs it for classes annotated JsonFlatten or having
 * an included member annotated so. For a class-level annotation, serializeFlattened first escapes
 * dots in map keys so that only property paths get expanded. It then converts the value to a tree
 * and rebuilds a copy with each dotted key split into nested objects. Otherwise serializeFields
 * nests only the annotated properties, writes the rest flat and appends any-getter entries.
 */
package app.nested;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.PropertyMetadata;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.azure.core.util.logging.ClientLogger;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.azure.core.annotation.JsonFlatten;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ser.AnyGetterWriter;
import com.fasterxml.jackson.databind.ser.ResolvableSerializer;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.azure.core.util.ExpandableStringEnum;

public class NestedSerializer
        extends StdSerializer<Object>
        implements ResolvableSerializer {

    public static final long SERIAL_VERSION_ID = -6130180289951110573L;
    public static final Pattern DOTTED_PATH_PATTERN = Pattern.compile(".+[^\\\\]\\..+");
    public static final Pattern UNESCAPED_DOT_PATTERN = Pattern.compile("((?<!\\\\))\\.");
    /**
     * Matches a key with a backslash-escaped dot preceded by a non-backslash character, such as
     * a\.b, the form escapeDots produces.
     */
    public static final Pattern ESCAPED_PATH_PATTERN = Pattern.compile(".*[^\\\\]\\\\..+");
    /**
     * Matches a backslash followed by any character. serializeFlattened replaces each match with a
     * dot, so a\.b becomes a.b.
     */
    public static final Pattern ESCAPE_PATTERN = Pattern.compile("\\\\.");
    public static final ClientLogger LOG = new ClientLogger(
            NestedSerializer.class.getName());
    public final BeanDescription beanDescription;
    public final JsonSerializer<?> valueHandler;
    public final ObjectMapper provider;
    public final boolean nestedAnnotated;
    /**
     * Names of included properties marked JsonFlatten. The set is empty for class-annotated beans,
     * whose output goes through serializeFlattened instead.
     */
    public final Set<String> nestedPropertyNames;

    public NestedSerializer(BeanDescription beanDescription,
                            JsonSerializer<?> valueHandler,
                            ObjectMapper provider) {
        super(beanDescription.getBeanClass(), false);
        this.beanDescription = beanDescription;
        this.valueHandler = valueHandler;
        this.provider = provider;
        this.nestedAnnotated = beanDescription.getClassAnnotations().has(JsonFlatten.class);

        if (nestedAnnotated) {

            this.nestedPropertyNames = Collections.emptySet();
        } else {

            this.nestedPropertyNames = beanDescription.getProperties().stream()
                    .filter(BeanPropertyDefinition::isIncluded)
                    .filter(NestedSerializer::isNestedProperty)
                    .map(BeanPropertyDefinition::getName)
                    .collect(Collectors.toSet());
        }
    }

    public static boolean isNestedProperty(BeanPropertyDefinition property) {
        // The annotation is read from the property's accessor member, which in Jackson can be a
        // field, a getter or a setter.
        return property.getMember().has(JsonFlatten.class);
    }

    /**
     * Walks the object graph recursively and rewrites dotted map keys in place in the caller's own
     * maps, so each such key stays one JSON key instead of being split by serializeFlattened.
     * Null, strings, enums, dates, durations and expandable enums end the recursion.
     */
    public static void escapeDots(Object o, ClientLogger log) {
        if (o == null
                || o.getClass().isPrimitive()
                || o.getClass().isEnum()
                || o instanceof OffsetDateTime
                || o instanceof Duration
                || o instanceof String
                || o instanceof ExpandableStringEnum) {
            return;
        }
        if (o instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) o;
            // Iterates a copy of the key set because keys are removed and added during the loop.
            // The key a.b becomes a\.b, while dots that are already escaped are left as they are.
            for (String key : new HashSet<>(map.keySet())) {
                if (key.contains(".")) {
                    map.put(UNESCAPED_DOT_PATTERN.matcher(key).replaceAll("\\\\."),
                            map.remove(key));
                }
            }
            map.values().forEach(v -> escapeDots(v, log));
        } else if (o instanceof List<?>) {
            ((List<?>) o).forEach(e -> escapeDots(e, log));
        } else {
            // Other objects are walked through their non-static, non-final fields. An
            // IllegalAccessException is rethrown as a RuntimeException through the logger.
            List<Field> fields = getSerializableFields(o.getClass());
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    escapeDots(field.get(o), log);
                } catch (IllegalAccessException e) {

                    throw log.wrapRuntime(new RuntimeException(e));
                }
            }
        }

    }

    /**
     * Collects declared fields from clazz up through its superclasses, stopping before Object and
     * leaving out static and final fields. A subclass's own fields come before inherited ones.
     */
    public static List<Field> getSerializableFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (; clazz != null && !clazz.equals(Object.class); clazz = clazz
                .getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!(Modifier.isFinal(mod) || Modifier.isStatic(mod))) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Uses the same selection as the deserializer's modifier, but checks each included property's
     * member of any kind, so an annotated getter also triggers wrapping.
     */
    public static SimpleModule newSerializerModifier(ObjectMapper provider) {
        SimpleModule module = new SimpleModule();
        module.setSerializerModifier(new BeanSerializerModifier() {
            @Override
            public JsonSerializer<?> modifySerializer(SerializationConfig config,
                    BeanDescription beanDesc, JsonSerializer<?> serializer) {

                boolean classAnnotated = beanDesc.getClassAnnotations().has(JsonFlatten.class);

                boolean propertyAnnotated = beanDesc.getProperties()
                        .stream()
                        .filter(BeanPropertyDefinition::isIncluded)
                        .map(BeanPropertyDefinition::getMember)
                        .anyMatch(member -> member.has(JsonFlatten.class));

                if (classAnnotated || propertyAnnotated) {
                    return new NestedSerializer(beanDesc, serializer, provider);
                }
                return serializer;
            }
        });
        return module;
    }

    private static boolean hasNestedAnnotation(AnnotatedField member) {
        return member.has(JsonFlatten.class);
    }

    @Override
    public void resolve(SerializerProvider ctx) throws JsonMappingException {
        if (valueHandler instanceof ResolvableSerializer) {
            ((ResolvableSerializer) valueHandler).resolve(ctx);
        }
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider provider)
            throws IOException {
        // Plain serialization takes the typed path with no type serializer, so no type id is
        // written.
        serializeWithType(value, gen, provider, null);
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator gen,
                                  SerializerProvider serializers, TypeSerializer typeSer)
            throws IOException {
        if (value == null) {
            gen.writeNull();
            return;
        }

        // Class-annotated beans go through tree rewriting, and that branch does not use typeSer.
        if (nestedAnnotated) {
            serializeFlattened(value, gen);
        } else {
            ObjectNode objectNode = provider.createObjectNode();
            // The type id is stored first, so it is written as the object's first field.
            if (typeSer != null) {
                objectNode.put(typeSer.getPropertyName(),
                        typeSer.getTypeIdResolver().idFromValue(value));
            }
            serializeFields(value, gen, serializers, objectNode);
        }
    }

    public final void serializeFlattened(Object value, JsonGenerator gen) throws IOException {
        // Escaping runs before valueToTree so dotted map keys reach the tree as a\.b and are
        // restored below without being expanded.
        escapeDots(value, LOG);

        final ObjectNode root = (ObjectNode) provider.valueToTree(value);
        // Keys are changed only in the copy, which keeps the iterator over the original valid
        // while entries are added and removed.
        final ObjectNode rootCopy = root.deepCopy();

        // walk the original tree and its copy in step, expanding dotted keys in the copy
        final Queue<ObjectNode> readQueue = new LinkedBlockingQueue<>();
        final Queue<ObjectNode> writeQueue = new LinkedBlockingQueue<>();

        readQueue.add(root);
        writeQueue.add(rootCopy);

        // Each poll takes a node from the original together with its counterpart in the copy. The
        // two were enqueued together, so they stay paired.
        while (!readQueue.isEmpty()) {

            ObjectNode toVisit = readQueue.poll();
            ObjectNode toFill = writeQueue.poll();

            Iterator<Map.Entry<String, JsonNode>> fields = toVisit.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> next = fields.next();
                String key = next.getKey();
                JsonNode current = toFill.get(key);

                // Turns the key ab.c with value 1 into {"ab":{"c":1}}. Segments are unescaped,
                // existing intermediate objects are reused and missing ones are created.
                if (DOTTED_PATH_PATTERN.matcher(key).matches()) {

                    final String[] s = UNESCAPED_DOT_PATTERN.split(key);
                    ObjectNode tmp = toFill;
                    for (int i = 0; i < s.length; i++) {
                        String nefarious = s[i].replace("\\.", ".");
                        s[i] = nefarious;
                        if (i == s.length - 1) {
                            break;
                        }

                        if (tmp.has(nefarious)) {
                            tmp = (ObjectNode) tmp.get(nefarious);
                        } else {
                            ObjectNode childNode = new ObjectNode(JsonNodeFactory.INSTANCE);
                            tmp.put(nefarious, childNode);
                            tmp = childNode;
                        }
                    }
                    // The value moves under the innermost segment and the flat key is removed.
                    // current now points to the moved value, so its children are visited at their
                    // new place.
                    tmp.put(s[s.length - 1], toFill.get(key));
                    toFill.remove(key);
                    current = tmp.get(s[s.length - 1]);
                } else if (ESCAPED_PATH_PATTERN.matcher(key).matches()) {

                    // Escaped keys are only renamed back to plain dots, so a\.b becomes the single
                    // key a.b with no nesting.
                    String replace = ESCAPE_PATTERN.matcher(key).replaceAll(".");
                    toFill.remove(key);
                    toFill.put(replace, current);
                }

                // Nested objects, and arrays whose first element is an object, are queued along
                // with their copies. Every element of such an array is then cast to an object
                // node.
                if (next.getValue() instanceof ObjectNode) {
                    readQueue.add((ObjectNode) next.getValue());
                    writeQueue.add((ObjectNode) current);
                } else if (next.getValue() instanceof ArrayNode
                        && next.getValue().size() > 0
                        && next.getValue().get(0) instanceof ObjectNode) {
                    final Iterator<JsonNode> nodeIterator = next.getValue().elements();
                    final Iterator<JsonNode> leftOverIterator = current.elements();
                    while (nodeIterator.hasNext()) {
                        readQueue.add((ObjectNode) nodeIterator.next());
                        writeQueue.add((ObjectNode) leftOverIterator.next());
                    }
                }
            }
        }

        gen.writeTree(rootCopy);
    }

    /**
     * Names in nestedPropertyNames are split on unescaped dots, so props.name becomes
     * {"props":{"name":value}}. Parents are created once and shared by sibling paths, and other
     * properties are set flat.
     */
    public final void serializeFields(Object value, JsonGenerator gen, SerializerProvider serializers,
                                      ObjectNode obj) throws IOException {

        for (BeanPropertyDefinition property : beanDescription.getProperties()) {
            String name = property.getName();
            ObjectNode tmp = obj;
            if (nestedPropertyNames.contains(property.getName())) {
                final String[] s = UNESCAPED_DOT_PATTERN.split(property.getName());
                name = s[s.length - 1];
                for (int i = 0; i < s.length - 1; i++) {
                    if (tmp.has(s[i])) {
                        tmp = (ObjectNode) tmp.get(s[i]);
                    } else {
                        tmp = tmp.putObject(s[i]);
                    }
                }
            }
            // Each value is converted to a tree by the ObjectMapper held in provider.
            tmp.set(name, provider.valueToTree(property.getMember().getValue(value)));
        }

        // Fields are written in insertion order, so a type id added in serializeWithType comes
        // first.
        gen.writeStartObject();
        Iterator<Map.Entry<String, JsonNode>> fields = obj.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> next = fields.next();
            gen.writeFieldName(next.getKey());
            gen.writeTree(next.getValue());
        }

        AnnotatedMember anyGetterMember = beanDescription.getAnyGetter();
        // Any-getter entries are written inline in the same object, before it is closed, and only
        // when the annotation is enabled.
        if (anyGetterMember != null && anyGetterMember.getAnnotation(JsonAnyGetter.class).enabled()) {

            BeanProperty.Std prop = new BeanProperty.Std(
                    PropertyName.simpleName(anyGetterMember.getName()),
                    anyGetterMember.getType(),
                    null,
                    anyGetterMember,
                    PropertyMetadata.DEFAULT);
            JsonSerializer<Object> serializer = serializers
                    .findValueSerializer(anyGetterMember.getType(), true, prop);
            AnyGetterWriter anyGetterWriter = new AnyGetterWriter(prop, anyGetterMember, serializer);
            // Failures from the writer reach the caller as IOException, wrapped through the
            // logger.
            try {
                anyGetterWriter.write(value, gen, serializers);
            } catch (IOException e) {
                throw LOG.wrap(e);
            } catch (Exception e) {
                throw LOG.wrap(new IOException(e));
            }
        }
        gen.writeEndObject();
    }
}
