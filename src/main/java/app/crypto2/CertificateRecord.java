/*
 * Stores a non-empty certificate chain as a record of type 8. read rebuilds one from a stream by
 * parsing every X.509 certificate in a length-prefixed block, while writeBody flattens the chain
 * into the inherited data field as back-to-back encodings.
 */
package app.crypto2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Date;

public final class CertificateRecord extends Record {
  public static final int TYPE_CERTIFICATES = 8;

  public Certificate[] certificates;

  public CertificateRecord(Certificate[] certs, Date creationTime, RecordDate version) {
    super(TYPE_CERTIFICATES, creationTime, version);
    // Null or empty input is rejected, so a record built by this constructor holds at least one
    // certificate.
    if (certs == null || certs.length == 0) {
      throw new IllegalArgumentException("no certificate path");
    }
    certificates = certs.clone();
  }

  public CertificateRecord() {
    super(TYPE_CERTIFICATES, 0);
  }

  public static CertificateRecord read(DataInputStream is) throws IOException {
    CertificateRecord rec = new CertificateRecord();
    rec.headers.load(is);
    rec.readBody();
    // The certificate block follows the body as a four-byte length, then the bytes handed to
    // CertificateStream.
    int len = is.readInt();
    CertificateStream sub = new CertificateStream(is, len);
    try {
      CertificateFactory f = CertificateFactory.getInstance("X.509");
      rec.certificates = f.generateCertificates(sub).toArray(new Certificate[0]);
    } catch (CertificateException e) {
      // A parse failure surfaces as a RecordException carrying the original exception's text.
      throw new RecordException(e.toString(), 0);
    }
    return rec;
  }

  @Override
  public void writeBody() throws IOException {
    ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
    try {
      for (int i = 0; i < certificates.length; ++i) {
        bo.write(certificates[i].getEncoded());
      }
    } catch (CertificateEncodingException e) {
      throw new IOException(e.toString());
    }
    data = bo.toByteArray();
  }

  public Certificate[] getCertificates() {
    return certificates;
  }
}
