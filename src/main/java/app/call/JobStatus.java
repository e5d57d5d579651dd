/*
 * Models a job's status as a tagged union: IN_PROGRESS carries no data, and COMPLETE carries a
 * CompletePayload. Values come from the shared IN_PROGRESS constant or from complete(). They are
 * read back through the is/get accessors, where the tag decides which accessor is valid. The
 * nested serializer converts them to and from JSON, and its singleton also backs toString.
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

public final class JobStatus {

  /**
   * The JSON has two shapes. IN_PROGRESS is the bare string "in_progress". COMPLETE is one object
   * holding the tag with the payload's fields beside it.
   */
  public static class JobStatusSerializer extends UnionSerializer<JobStatus> {
    public static final JobStatusSerializer INSTANCE = new JobStatusSerializer(0);

    public JobStatusSerializer() {
      super(0);
    }

    @Override
    public void serialize(JobStatus value, JsonGenerator g) throws IOException, JsonGenerationException {
      switch (value.tag) {
        case IN_PROGRESS:
          g.writeString("in_progress");
          break;
        case COMPLETE:
          g.writeStartObject();
          writeTagField("complete", g);
          // The true flag writes the payload's fields into the object opened just above, so they
          // sit next to the tag instead of in a nested object.
          CompletePayload.Serializer.INSTANCE.serialize(value.value, g, true);
          g.writeEndObject();
          break;
        default:
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append("Unrecognized tag: ");
          stringBuilder.append(value.tag);
          throw new IllegalArgumentException(stringBuilder.toString());
      }
    }

    @Override
    public JobStatus deserialize(JsonParser p) throws IOException, JsonParseException {
      boolean collapsed;
      String tag;
      JobStatus value;
      // Handles both forms. A bare string token is the short form: the string itself is the tag,
      // and the parser steps past it. Otherwise an object must start, and its tag field is read
      // first.
      if (p.currentToken() == JsonToken.VALUE_STRING) {
        collapsed = true;
        tag = StoneSerializer.readString(p);
        p.nextToken();
      } else {
        collapsed = false;
        StoneSerializer.expectStartObject(p);
        tag = CompositeSerializer.readStringField(p);
      }
      // A null tag means the object had no tag field. There is no catch-all case, so any name
      // other than the two known tags fails parsing.
      if (tag == null) {
        throw new JsonParseException(p, "Required field missing: .tag", 0);
      } else if ("in_progress".equals(tag)) {
        value = JobStatus.IN_PROGRESS;
      } else if ("complete".equals(tag)) {
        value = JobStatus.complete(CompletePayload.Serializer.INSTANCE.deserialize(p, true));
      } else {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Unknown tag: ");
        stringBuilder.append(tag);
        throw new JsonParseException(p, stringBuilder.toString(), 0);
      }
      // Only the object form has a closing brace to check, so the bare-string form skips both
      // calls.
      if (!collapsed) {
        StoneSerializer.expectEndObject(p);
        StoneSerializer.expectEnd(p);
      }
      return value;
    }

    public JobStatusSerializer(int i) {
      super(0);
    }
  }

  public enum JobStatusTag {
    IN_PROGRESS(0),
    COMPLETE(0);

    JobStatusTag() {
    }

    JobStatusTag(int i) {
    }
  }

  /**
   * The tag selects which accessor is valid. The value field is set only by withValue, which
   * complete() calls with COMPLETE.
   */
  public JobStatusTag tag;
  public CompletePayload value;

  /**
   * IN_PROGRESS has no payload, so one shared instance serves every use, and equals compares tags,
   * so fresh copies still match it.
   */
  public static final JobStatus IN_PROGRESS = new JobStatus().withTag(JobStatusTag.IN_PROGRESS);

  /**
   * Builds a new instance instead of changing this one, so the shared constant is not altered by
   * these builders.
   */
  public final JobStatus withTag(JobStatusTag tag) {
    JobStatus result = new JobStatus();
    result.tag = tag;
    return result;
  }

  public final JobStatus withValue(JobStatusTag tag, CompletePayload value) {
    JobStatus result = new JobStatus();
    result.tag = tag;
    result.value = value;
    return result;
  }

  public JobStatusTag getTag() {
    return this.tag;
  }

  public boolean isComplete() {
    return this.tag == JobStatusTag.COMPLETE;
  }

  /**
   * Rejects null, so a COMPLETE status built here always has a payload for getCompleteValue to
   * return.
   */
  public static JobStatus complete(CompletePayload value) {
    if (value != null) {
      return new JobStatus().withValue(JobStatusTag.COMPLETE, value);
    }
    throw new IllegalArgumentException("Value is null");
  }

  /**
   * Guarded getter. On a non-complete status it throws IllegalStateException naming the actual
   * tag, e.g. "but was Tag.IN_PROGRESS".
   */
  public CompletePayload getCompleteValue() {
    if (this.tag == JobStatusTag.COMPLETE) {
      return this.value;
    }
    throw new IllegalStateException("Invalid tag: required Tag.COMPLETE, but was Tag." + this.tag.name());
  }

  public boolean isInProgress() {
    return this.tag == JobStatusTag.IN_PROGRESS;
  }

  @Override
  public String toString() {
    return JobStatusSerializer.INSTANCE.serializeToString(this, false);
  }

  public String toPrettyString() {
    return JobStatusSerializer.INSTANCE.serializeToString(this, true);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (obj instanceof JobStatus) {
      JobStatus other = (JobStatus) obj;
      if (this.tag != other.tag) {
        return false;
      }
      // The tags already match here. IN_PROGRESS needs no payload check, while COMPLETE compares
      // payloads by reference first and then with equals.
      switch (this.tag) {
        case IN_PROGRESS:
          return true;
        case COMPLETE:
          if (this.value == other.value || this.value.equals(other.value)) {
            return true;
          }
          return false;
        default:
          return false;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{this.tag, this.value});
  }

  // Direct access to the stored payload, regardless of tag
  public static CompletePayload completeValueOf(JobStatus value) {
    // Unlike getCompleteValue, this does not check the tag, so an IN_PROGRESS status yields null.
    return value.value;
  }
}
