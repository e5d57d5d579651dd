/*
 * Declares an error enum with the single value OTHER, plus a JSON union serializer for it. The
 * serializer writes the value as the string "other". It reads either a bare string tag or an
 * object carrying a ".tag" field.
 */
package app.api;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.dropbox.core.stone.UnionSerializer;
import com.dropbox.core.stone.StoneSerializer;
import com.dropbox.core.stone.CompositeSerializer;

public enum ErrorType {
  OTHER;

  public static class Serializer2 extends UnionSerializer<ErrorType> {
    public static final Serializer2 INSTANCE = new Serializer2();

    @Override public void serialize(ErrorType value, JsonGenerator g)
        throws IOException, JsonGenerationException {
      switch (value) {
        case OTHER:
          g.writeString("other");
          break;
      }
    }

    @Override public ErrorType deserialize(JsonParser p)
        throws IOException, JsonParseException {
      boolean isStartToken = false;
      String tag = null;
      // A bare string token is the whole value. Any other token is treated as the start of an
      // object whose ".tag" text is read.
      if (p.currentToken() == JsonToken.VALUE_STRING) {
        tag = StoneSerializer.readStringValue(p);
        p.nextToken();
      } else {
        isStartToken = true;
        StoneSerializer.skipStart(p);
        tag = CompositeSerializer.readText(p);
      }
      if (tag == null) {
        throw new JsonParseException(p, "Required field missing: .tag");
      }
      // Any non-null tag maps to OTHER, so an unknown tag such as "foo" still yields OTHER rather
      // than failing.
      ErrorType value = ErrorType.OTHER;
      // In the object form, the remaining fields and the closing brace must be consumed so the
      // parser ends just past this value.
      if (isStartToken) {
        StoneSerializer.skipFields(p);
        StoneSerializer.skipEnd(p);
      }
      return value;
    }
  }
}
