/*
 * Wraps an arbitrary byte payload as a record of type 9 with an optional content-type header;
 * writeBody leaves data as it is.
 */
package app.crypto2;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

public class ContentTypeRecord extends Record {
  public static final int TYPE_CONTENT = 9;


  public ContentTypeRecord(String contentType, byte[] bytes, Date creationTime,
      RecordDate version) {
    super(TYPE_CONTENT, creationTime, version);
    if (bytes == null) {
      throw new IllegalArgumentException("no data");
    }
    // The payload is cloned, so later changes to the caller's array do not alter the record.
    data = bytes.clone();
    if (contentType != null) {
      // With a null type no header is stored.
      headers.put("content-type", contentType);
    }
  }

  public ContentTypeRecord() {
    super(TYPE_CONTENT, 0);
  }

  public static ContentTypeRecord read(DataInputStream is) throws IOException {
    ContentTypeRecord rec = new ContentTypeRecord();
    rec.readFrom(is);
    return rec;
  }

  public String getContentType() {
    return headers.get("content-type");
  }

  public byte[] getBytes() {
    return getData();
  }

  @Override
  public void writeBody() {

  }
}
