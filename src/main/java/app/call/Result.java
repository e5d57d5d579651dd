/*
 * Models a call outcome as a tagged union: SUCCESS with a SuccessPayload, FAILURE with a
 * FailurePayload, or OTHER with no data. The success() and failure() factories reject null
 * payloads, and OTHER is a shared constant. The is/get accessors check the tag before returning a
 * payload. The nested serializer converts values to and from JSON and maps any tag it does not
 * recognise to OTHER instead of failing.
 */
package app.call;

import java.io.IOException;
import java.util.Arrays;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import com.dropbox.core.stone.UnionSerializer;
import com.dropbox.core.stone.CompositeSerializer;
import com.dropbox.core.stone.StoneSerializer;

public final class Result {

  public enum ResultTag {
    SUCCESS(0),
    FAILURE(0),
    OTHER(0);

    ResultTag() {
    }

    ResultTag(int i) {
    }
  }

  /**
   * The JSON has two shapes. SUCCESS and FAILURE are objects holding the tag, with the payload
   * nested under a field of the same name, e.g. {".tag":"failure","failure":{...}}. OTHER is the
   * bare string "other".
   */
  public static class ResultSerializer extends UnionSerializer<Result> {
    public static final ResultSerializer INSTANCE = new ResultSerializer(0);

    public ResultSerializer() {
      super(0);
    }

    @Override
    public void serialize(Result value, JsonGenerator gen) throws IOException, JsonGenerationException {
      switch (value.tag) {
        case SUCCESS:
          gen.writeStartObject();
          writeTagField("success", gen);
          // The payload gets its own nested object under this field name, and deserialize expects
          // exactly this name right after the tag.
          gen.writeFieldName("success");
          SuccessPayload.Serializer.INSTANCE.serialize(value.successValue, gen);
          gen.writeEndObject();
          break;
        case FAILURE:
          gen.writeStartObject();
          writeTagField("failure", gen);
          gen.writeFieldName("failure");
          FailurePayload.Serializer.INSTANCE.serialize(value.failureValue, gen);
          gen.writeEndObject();
          break;
        default:
          // OTHER is written as a bare string with no payload, and deserialize reads it back as
          // OTHER.
          gen.writeString("other");
          break;
      }
    }

    @Override
    public Result deserialize(JsonParser p) throws IOException, JsonParseException {
      boolean collapsed;
      String tag;
      Result value;
      // A bare string is the short form with no payload. Otherwise an object must start, and its
      // tag field is read first.
      if (p.currentToken() == JsonToken.VALUE_STRING) {
        collapsed = true;
        tag = StoneSerializer.readString(p);
        p.nextToken();
      } else {
        collapsed = false;
        StoneSerializer.expectStartObject(p);
        tag = CompositeSerializer.readStringField(p);
      }
      if (tag == null) {
        throw new JsonParseException(p, "Required field missing: .tag", 0);
      } else if ("success".equals(tag)) {
        // The payload must sit under a field named after the tag, placed directly after it; any
        // other field name here fails parsing.
        StoneSerializer.expectFieldName("success", p);
        value = Result.success(SuccessPayload.Serializer.INSTANCE.deserialize(p));
      } else if ("failure".equals(tag)) {
        StoneSerializer.expectFieldName("failure", p);
        value = Result.failure(FailurePayload.Serializer.INSTANCE.deserialize(p));
      } else {
        // Unknown tags, and "other" itself, become OTHER. In object form the remaining fields are
        // skipped so that the closing brace can be matched.
        value = Result.OTHER;
        if (!collapsed) {
          StoneSerializer.skipFields(p);
        }
      }
      // Only the object form has a closing brace to check.
      if (!collapsed) {
        StoneSerializer.expectEndObject(p);
        StoneSerializer.expectEnd(p);
      }
      return value;
    }

    public ResultSerializer(int i) {
      super(0);
    }
  }

  /**
   * The tag picks which payload slot is meaningful. Instances built by the factories leave the
   * other slot null.
   */
  public ResultTag tag;
  public SuccessPayload successValue;
  public FailurePayload failureValue;

  /**
   * One shared instance for OTHER results, whose equals treats any two OTHER values as equal.
   */
  public static final Result OTHER = new Result().withTag(ResultTag.OTHER);

  /**
   * Each builder returns a new instance and sets at most one payload, so the shared constant is
   * left unchanged.
   */
  public final Result withTag(ResultTag tag) {
    Result result = new Result();
    result.tag = tag;
    return result;
  }

  public final Result withFailure(ResultTag tag, FailurePayload value) {
    Result result = new Result();
    result.tag = tag;
    result.failureValue = value;
    return result;
  }

  public final Result withSuccess(ResultTag tag, SuccessPayload value) {
    Result result = new Result();
    result.tag = tag;
    result.successValue = value;
    return result;
  }

  public ResultTag getTag() {
    return this.tag;
  }

  public boolean isSuccess() {
    return this.tag == ResultTag.SUCCESS;
  }

  public static Result success(SuccessPayload value) {
    if (value != null) {
      return new Result().withSuccess(ResultTag.SUCCESS, value);
    }
    throw new IllegalArgumentException("Value is null");
  }

  /**
   * Guarded getter. On a non-success result it throws IllegalStateException naming the actual tag,
   * e.g. "but was Tag.OTHER".
   */
  public SuccessPayload getSuccess() {
    if (this.tag == ResultTag.SUCCESS) {
      return this.successValue;
    }
    throw new IllegalStateException("Invalid tag: required Tag.SUCCESS, but was Tag." + this.tag.name());
  }

  public boolean isFailure() {
    return this.tag == ResultTag.FAILURE;
  }

  public static Result failure(FailurePayload value) {
    if (value != null) {
      return new Result().withFailure(ResultTag.FAILURE, value);
    }
    throw new IllegalArgumentException("Value is null");
  }

  public FailurePayload getFailure() {
    if (this.tag == ResultTag.FAILURE) {
      return this.failureValue;
    }
    throw new IllegalStateException("Invalid tag: required Tag.FAILURE, but was Tag." + this.tag.name());
  }

  public boolean isOther() {
    return this.tag == ResultTag.OTHER;
  }

  @Override
  public String toString() {
    return ResultSerializer.INSTANCE.serializeToString(this, false);
  }

  public String toPrettyString() {
    return ResultSerializer.INSTANCE.serializeToString(this, true);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (obj instanceof Result) {
      Result other = (Result) obj;
      if (this.tag != other.tag) {
        return false;
      }
      // The tags match by now, so only the active tag's payload is compared, by reference first
      // and then with equals. OTHER has no payload to compare.
      switch (this.tag) {
        case SUCCESS:
          return this.successValue == other.successValue || this.successValue.equals(other.successValue);
        case FAILURE:
          return this.failureValue == other.failureValue || this.failureValue.equals(other.failureValue);
        case OTHER:
          return true;
        default:
          return false;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes both payload slots. Factory-built results set at most one slot, so equal results hash
    // alike.
    return Arrays.hashCode(new Object[]{this.tag, this.successValue, this.failureValue});
  }

  // Direct access to the stored payloads, regardless of tag
  public static SuccessPayload successValueOf(Result value) {
    return value.successValue;
  }

  /**
   * Like successValueOf, this skips the tag check, so a SUCCESS result gives null here.
   */
  public static FailurePayload failureValueOf(Result value) {
    return value.failureValue;
  }
}
