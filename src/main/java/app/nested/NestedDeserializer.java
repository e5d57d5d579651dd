/*
 * Jackson deserializer that wraps another bean deserializer and rewrites the incoming JSON tree
 * before handing it on. newNestedModifier installs it only for classes that carry JsonFlatten or
 * have an included field that does. deserialize reads the whole input into a tree and lets
 * applyNestedPath copy each nested value up to a flat key named by its dotted JsonProperty path.
 * It then re-parses the rewritten tree with the wrapped deserializer. deserializeWithType renames
 * dotted polymorphic type keys in a similar way before the type deserializer runs.
 */
package app.nested;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonDeserializer;
import collections.ListAccess;
import com.fasterxml.jackson.databind.deser.ResolvableDeserializer;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.azure.core.annotation.JsonFlatten;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.azure.core.implementation.TypeUtil;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.azure.core.util.CoreUtils;

public final class NestedDeserializer
    extends StdDeserializer<Object>
    implements ResolvableDeserializer {

  public static final long SERIAL_VERSION_ID = -2133095337545715498L;
  /**
   * Matches a path whose dot follows a non-backslash character and has text after it, such as
   * ab.c. The key ab\.c does not match because its dot follows a backslash.
   */
  public static final Pattern DOTTED_PATH_PATTERN = Pattern.compile(".+[^\\\\]\\..+");
  /**
   * Matches a dot with no backslash right before it. Splitting a\.b.c on it gives a\.b and c, so
   * escaped dots stay inside one segment.
   */
  public static final Pattern UNESCAPED_DOT_PATTERN = Pattern.compile("((?<!\\\\))\\.");
  public final BeanDescription beanDescription;
  public final JsonDeserializer<?> valueHandler;
  public final ObjectMapper provider;
  /**
   * True when the class itself carries JsonFlatten. In that case every field with a dotted
   * JsonProperty path is unflattened, not only fields annotated one by one.
   */
  public final boolean nestedAnnotated;

  public NestedDeserializer(BeanDescription beanDescription, JsonDeserializer<?> valueHandler,
      ObjectMapper provider) {
    super(beanDescription.getBeanClass());
    this.beanDescription = beanDescription;
    this.valueHandler = valueHandler;
    this.provider = provider;
    nestedAnnotated = beanDescription.getClassAnnotations().has(JsonFlatten.class);
  }

  /**
   * Returns a module whose modifier wraps a bean deserializer in NestedDeserializer only when the
   * class, or the backing field of some included property, has JsonFlatten. Otherwise Jackson's
   * deserializer is returned unchanged. Properties with no field, such as setter-only ones, drop
   * out at the null filter.
   */
  public static SimpleModule newNestedModifier(ObjectMapper provider) {
    SimpleModule module = new SimpleModule();
    module.setDeserializerModifier(new BeanDeserializerModifier() {
      @Override
      public JsonDeserializer<?> modifyDeserializer(DeserializationConfig config,
          BeanDescription beanDesc, JsonDeserializer<?> deserializer) {

        boolean classAnnotated = beanDesc.getClassAnnotations().has(JsonFlatten.class);

        boolean propertyAnnotated = beanDesc.getProperties()
            .stream()
            .filter(BeanPropertyDefinition::isIncluded)
            .map(BeanPropertyDefinition::getField)
            .filter(f -> f != null)
            .anyMatch(NestedDeserializer::hasNestedAnnotation);

        if (classAnnotated || propertyAnnotated) {
          return new NestedDeserializer(beanDesc, deserializer, provider);
        }
        return deserializer;
      }
    });

    return module;
  }

  @Override
  public void resolve(DeserializationContext ctx) throws JsonMappingException {
    if (valueHandler instanceof ResolvableDeserializer) {
      ((ResolvableDeserializer) valueHandler).resolve(ctx);
    }
  }

  @Override
  public Object deserialize(JsonParser p, DeserializationContext ctx)
      throws IOException {

    // The whole input is buffered as a tree because paths can be rewritten only after every key is
    // known.
    JsonNode node = ctx.readTree(p);

    // An input that yields a missing node is replaced by a node from the mapper's node factory
    // before any path is applied.
    if (node.isMissingNode()) {
      node = this.provider.getNodeFactory().createNode();
    }

    // Excluded properties and those without a backing field are skipped. Each remaining field may
    // rewrite node in place, so later fields see the changes made by earlier ones.
    for (BeanPropertyDefinition property : beanDescription.getProperties()) {
      if (!property.isIncluded()) {
        continue;
      }
      AnnotatedField ap = property.getField();
      if (ap == null) {
        continue;
      }
      applyNestedPath(ap, node);
    }
    // The wrapped deserializer reads the rewritten tree as if it were the original input.
    return valueHandler.deserialize(toParser(node), ctx);
  }

  @Override
  public Object deserializeWithType(JsonParser p, DeserializationContext ctx,
      TypeDeserializer typeDeserializer)
      throws IOException {

    JsonNode node = provider.readTree(p);

    // Checks every class the wrapped deserializer handles for a JsonTypeInfo whose type property
    // is a dotted path.
    List<Class<?>> parts = TypeUtil.flatten(valueHandler.getHandledClasses());

    for (Class<?> part : parts) {
      JsonTypeInfo annotation = part.getAnnotation(JsonTypeInfo.class);
      if (annotation != null) {
        String path = annotation.property();
        if (isNestedPath(path)) {
          // For a declared property x\.type, the input key x.type is removed and stored again
          // under x\.type. The casts assume the input is a JSON object.
          String nameWithDots = unescapeDots(path);
          JsonNode old = ((ObjectNode) node).remove(nameWithDots);
          if (old != null) {
            ((ObjectNode) node).put(path, old);
          }
        }
      }
    }

    // The type deserializer then reads the adjusted tree to pick the subtype.
    return typeDeserializer.deserializeTyped(toParser(node), ctx);
  }

  /**
   * Rewrites node in place for one field, and fields without JsonProperty are left alone. A
   * top-level key equal to the full path, dots included, is also copied under its escaped form, so
   * a.b is copied to a\.b. The unflattening that follows runs only when the class or the field has
   * JsonFlatten.
   */
  public final void applyNestedPath(AnnotatedField ap, JsonNode node) {
    JsonProperty nestedPathAnnotation = ap.getAnnotation(JsonProperty.class);
    if (nestedPathAnnotation == null) {
      return;
    }

    String path = nestedPathAnnotation.value();

    if (node.has(path)) {
      String escapedName = path.replace(".", "\\.");
      ((ObjectNode) node).put(escapedName, node.get(path));
    }

    if (!nestedAnnotated && !ap.has(JsonFlatten.class)) {
      return;
    }

    if (DOTTED_PATH_PATTERN.matcher(path).matches()) {
      // Each segment has its escape backslashes removed after splitting, so a\.b.c walks the key
      // a.b and then c.
      String[] split = Arrays.stream(UNESCAPED_DOT_PATTERN.split(path))
          .map(NestedDeserializer::unescapeKey).toArray(String[]::new);
      // treePath collects the root and then each node found along the path. idx counts the root
      // plus every segment tried, including one that came back null.
      List<JsonNode> treePath = new ArrayList<>();
      treePath.add(node);
      JsonNode tmp = node;
      int idx = 1;
      for (String s : split) {
        tmp = tmp.get(s);
        idx++;
        if (tmp == null) {
          break;
        }
        treePath.add(tmp);
      }
      // The two are equal only when a segment was missing. For path p.q on {"p":{}}, treePath is
      // [root, p] and idx is 3, so p.q is set to null and nothing is removed.
      if (treePath.size() == idx - 1) {
        ((ObjectNode) node).putNull(path);
        return;
      }
      // The last node in treePath is copied to a root key named by the full path if its parent
      // holds the final segment. Otherwise that key is set to null.
      if (!ListAccess.fromEnd(treePath, 2).has(split[split.length - 1])) {
        ((ObjectNode) node).putNull(path);
      } else {
        ((ObjectNode) node).put(path, ListAccess.fromEnd(treePath, 1));
      }
      // remove the moved value from its nested location and prune parents left empty
      for (int i = treePath.size() - 2;
          i >= 0 && (i != treePath.size() - 2 || treePath.size() - 1 == split.length || treePath.get(i).get(split[i]).size() == 0); i--) {
        ((ObjectNode) treePath.get(i)).remove((split[i]));
        // Stops once a container still holds other keys. For p.q on {"p":{"q":1}}, treePath is
        // [root, p, 1]: q is removed from p, p is now empty and is removed from root, and root
        // keeps p.q, giving {"p.q":1}.
        if (treePath.get(i).size() > 0) {
          break;
        }
      }
    }
  }

  /**
   * Re-serializes the tree to text and advances to the first token, because Jackson deserializers
   * expect the parser to already sit on the first token.
   */
  public static JsonParser toParser(JsonNode node) throws IOException {
    JsonParser
        p = new JsonFactory().createParser(node.toString());
    p.nextToken();
    return p;
  }

  /**
   * True for any non-empty string that contains a dot, whether escaped or not.
   */
  public static boolean isNestedPath(String path) {
    return !CoreUtils.isEmpty(path) && path.contains(".");
  }

  private static boolean hasNestedAnnotation(AnnotatedField member) {
    return member.has(JsonFlatten.class);
  }

  public static String unescapeKey(String key) {
    return unescapeDots(key);
  }

  /**
   * Turns each backslash-dot pair into a plain dot. A string with no backslash comes back equal.
   */
  public static String unescapeDots(String s) {
    return s.replace("\\.", ".");
  }
}
