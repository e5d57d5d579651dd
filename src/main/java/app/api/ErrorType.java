package app.api;

import java.io.IOException;

import parsing.Generator;
import parsing.ParseFailure;
import parsing.SchemaModule;
import parsing.Token;
import parsing.WriteFailure;
import serialization.BaseSerializer;
import serialization.ParserUtils;
import serialization.TextReader;

public enum ErrorType {
  OTHER;

  public static class Serializer2 extends BaseSerializer<ErrorType> {
    public static final Serializer2 INSTANCE = new Serializer2();

    @Override public void serialize(ErrorType value, Generator g)
        throws IOException, WriteFailure {
      switch (value) {
        case OTHER:
          // Writes the bare string form, never the object form.
          g.writeString("other");
          break;
      }
    }

    @Override public ErrorType deserialize(SchemaModule p)
        throws IOException, ParseFailure {
      boolean isStartToken = false;
      String tag = null;
      // Accepts either a bare string or an object whose tag is read as text.
      if (p.currentToken() == Token.VALUE_STRING) {
        tag = ParserUtils.readStringValue(p);
        p.nextToken();
      } else {
        isStartToken = true;
        ParserUtils.skipStart(p);
        tag = TextReader.readText(p);
      }
      if (tag == null) {
        throw new ParseFailure(p, "Required field missing: .tag");
      }
      // Any non-null tag maps to OTHER, so unknown tags do not fail.
      ErrorType value = ErrorType.OTHER;
      if (isStartToken) {
        // In object form the remaining fields and the closing token are consumed so the parser
        // ends after this value.
        ParserUtils.skipFields(p);
        ParserUtils.skipEnd(p);
      }
      return value;
    }
  }
}
