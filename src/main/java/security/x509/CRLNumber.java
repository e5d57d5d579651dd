package security.x509;

import androidx.datastore.preferences.protobuf.u8a5_2;

import java.io.IOException;
import java.math.BigInteger;

import asn1.DerInputStream;
import asn1.DerValue;
import asn1.ObjectIdentifier;

/**
 * Represents CRL Number extension.
 *
 */
public class CRLNumber extends Extension.Base
{
      public static final ObjectIdentifier OBJECT_ID = new ObjectIdentifier("2.5.29.20", false);

      public final BigInteger crlNumber;

      /**
       * Constructor.
       *
       * @param derEncodedValue Encoded CRLNumber extension value.
       * @throws IOException on decode errors.
       */
      public CRLNumber(byte[] derEncodedValue) throws IOException {
            super(derEncodedValue);
            // The extension value is a bare INTEGER with tag 2, not a SEQUENCE.
            DerValue derValue = DerInputStream.read(derEncodedValue);
            if(derValue.tag != 2) {
                  throw new IOException("malformed CRLNumber");
            }
            crlNumber = (BigInteger)derValue.value;
      }

      /**
       * Constructor.
       *
       * @param crlNumber The CRL number to serialize.
       */
      public CRLNumber(BigInteger crlNumber) {
            // Encoding is deferred until toByteArray is first called.
            this.crlNumber = crlNumber;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public String toString() {
            StringBuilder sb = new StringBuilder();
            u8a5_2.Ϳ(CRLNumber.class, sb, " [ ");
            return sb.append(crlNumber).append(" ]").toString();
      }

      /**
       * Get the ASN.1 encoded form of this CRL number.
       */
      @Override
      public byte[] toByteArray() {
            // Encoded once and cached; crlNumber is final, so the cache cannot go stale.
            if(encodedValue == null) {
                  // For example, CRL number 5 encodes as 02 01 05.
                  encodedValue = new DerValue(2, crlNumber).toByteArray();
            }
            // Returns a copy so callers cannot change the cached encoding.
            return encodedValue.clone();
      }

      /**
       * Get the CRL number.
       */
      public BigInteger getCRLNumber() {
            return crlNumber;
      }
}
