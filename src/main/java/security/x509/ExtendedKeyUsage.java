/*
 * Decodes an Extended Key Usage extension value into the list of key purpose identifiers it
 * contains, in encoded order, and exposes that list read-only.
 */
package security.x509;

import androidx.datastore.preferences.protobuf.u8a5_2;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import asn1.DerInputStream;
import asn1.DerValue;
import asn1.ObjectIdentifier;
import app.measurement.requests.ListTextFormatter;

/**
 * Represents Extended Key Usage extension.
 *
 */
public class ExtendedKeyUsage extends Extension.Base
{
      public static final ObjectIdentifier OBJECT_ID = new ObjectIdentifier("2.5.29.37", false);

      public final List keyPurposeIds;

      /**
       * Constructor.
       *
       * @param derEncodedValue Encoded extension value.
       * @throws IOException on decode errors.
       */
      public ExtendedKeyUsage(byte[] derEncodedValue) throws IOException {
            super(derEncodedValue);
            DerInputStream input = new DerInputStream(derEncodedValue);
            DerValue derValue = input.nextValue();
            if(!derValue.constructed) throw new IOException("malformed ExtKeyUsageSyntax");
            List keyPurposeIds_ = new LinkedList<>();
            // i sums the encoded sizes of the elements read, so the loop ends once they fill the
            // outer length. For example, two 10-byte elements in a 20-byte body take two passes,
            // and an empty body gives an empty list.
            for(int i = 0; i < derValue.length(); ) {
                  DerValue derKeyUsage = input.nextValue();
                  // Every element must carry tag 6, and the first one that does not aborts the
                  // whole decode with IOException.
                  if(derKeyUsage.tag != 6) {
                        throw new IOException("malformed KeyPurposeId");
                  }
                  keyPurposeIds_.add(derKeyUsage.value);
                  i += derKeyUsage.encodedSize();
            }
            keyPurposeIds = keyPurposeIds_;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public String toString() {
            StringBuilder sb = new StringBuilder();
            u8a5_2.Ϳ(ExtendedKeyUsage.class, sb, " [ ");
            return ListTextFormatter.appendToBuilder(sb, keyPurposeIds, " ]");
      }

      /**
       * Get the list of OID for key purposes.
       */
      public List getKeyPurposeIds() {
            // Returns an unmodifiable view over the stored list, so callers can read the purposes
            // but cannot add or remove any through it.
            return Collections.unmodifiableList(keyPurposeIds);
      }
}
