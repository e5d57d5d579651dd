/*
 * Represents the Basic Constraints extension in both directions. One constructor decodes it from
 * DER, the other takes the CA flag and path length directly, and toByteArray encodes the bytes and
 * caches them. A path length of -1 means none is present, both after decoding and when encoding.
 */
package security.x509;

import androidx.datastore.preferences.protobuf.u8a5_2;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import asn1.DerInputStream;
import asn1.DerValue;
import asn1.ObjectIdentifier;

/**
 * Represent Basic Constraints Extension.
 *
 */
public class BasicConstraints extends Extension.Base
{
      public static final ObjectIdentifier OBJECT_ID = new ObjectIdentifier("2.5.29.19", false);

      public final boolean isCA;
      public final int pathLenConstraint;

      /**
       * Constructor.
       *
       * @param derEncodedValue Encoded basic constraints extension value.
       * @throws IOException on decode errors.
       */
      public BasicConstraints(byte[] derEncodedValue) throws IOException {
            super(derEncodedValue);
            DerInputStream input = new DerInputStream(derEncodedValue);
            DerValue derValue = input.nextValue();
            if(!derValue.constructed) throw new IOException("malformed BasicConstraints");
            boolean isCA_ = false;
            int pathLenConstraint_ = -1;

            DerValue element = derValue;
            // With an empty outer value, element stays on the outer value and both tag checks run
            // against it. Otherwise the first field is read.
            if(derValue.length() > 0) {
                  element = input.nextValue();
            }
            if(element.getTag() == 1) {
                  isCA_ = (Boolean) element.getValue();
                  // Another field is read only if the flag's encoded size is less than the outer
                  // length. For example, a 3-byte flag inside a 6-byte body leaves room for a path
                  // length, while in a 3-byte body nothing follows.
                  if(element.encodedSize() < derValue.length()) {
                        element = input.nextValue();
                  }
            }
            // A path length without a preceding flag is also accepted, and isCA then stays false.
            if(element.getTag() == 2) {
                  pathLenConstraint_ = ((BigInteger)element.getValue()).intValue();
            }
            this.isCA = isCA_;
            this.pathLenConstraint = pathLenConstraint_;
      }

      /**
       * Constructor.
       *
       * @param isCA True if the certificate is certificate authority
       * @param pathLenConstraint Max length of the chain below this certificate
       *        or -1 if not present.
       */
      public BasicConstraints(boolean isCA, int pathLenConstraint) {
            this.isCA = isCA;
            this.pathLenConstraint = pathLenConstraint;
      }

      /**
       * Get path length constraint.
       */
      public int getPathLenConstraint() {
            return pathLenConstraint;
      }

      /**
       * Get the isCA flag.
       */
      public boolean isCA() {
            return isCA;
      }

      /**
       * Get the ASN.1 encoded form of these basic constraints.
       */
      @Override
      public byte[] toByteArray() {
            // The encoding is built once and cached in encodedValue. A clone is returned each time
            // so callers cannot alter the cache.
            if(encodedValue == null) {
                  List<DerValue> sequence = new ArrayList<>(2);
                  // The flag is always written, even when false, but the path length is added only
                  // when it is 0 or more. For example, (true, 0) gives both fields and (false, -1)
                  // gives only the flag.
                  sequence.add(new DerValue(1, new Boolean(isCA)));
                  if(pathLenConstraint >= 0) {
                        sequence.add(new DerValue(2, BigInteger.valueOf(pathLenConstraint)));
                  }
                  encodedValue = new DerValue(48, sequence).toByteArray();
            }
            return encodedValue.clone();
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public String toString() {
            StringBuilder sb = new StringBuilder();
            u8a5_2.Ϳ(BasicConstraints.class, sb, " [ isCA=");
            return android.support.v4.media.u52a_2.Ϳ(sb.append(isCA).append(" pathLen="), pathLenConstraint, " ]");
      }
}
