/*
 * Decodes an Authority Key Identifier extension value from DER into three optional parts: a key
 * identifier, an issuer name set and a serial number. The constructor reads the outer constructed
 * value, then checks for fields with tag class 64 and tag numbers 0, 1 and 2, in that order. Any
 * absent field is left null. Only the key identifier is handed out as a copy.
 */
package security.x509;

import androidx.datastore.preferences.protobuf.u8a5_2;

import java.io.IOException;
import java.math.BigInteger;

import asn1.DerInputStream;
import asn1.DerValue;
import asn1.ObjectIdentifier;
import codec.Hex;

/**
 * Represent the Authority Key Identifier Extension.
 */
public class AuthorityKeyIdentifier extends Extension.Base
{
      public static final ObjectIdentifier OBJECT_ID = new ObjectIdentifier("2.5.29.35", false);

      public final byte[] keyIdentifier;
      public final GeneralNames authorityCertIssuer;
      public final BigInteger authorityCertSerialNumber;

      /**
       * Constructor.
       *
       * @param derEncodedValue Encoded AKI extension value.
       * @throws IOException on decode errors.
       */
      public AuthorityKeyIdentifier(byte[] derEncodedValue) throws IOException {
            super(derEncodedValue);
            DerInputStream input = new DerInputStream(derEncodedValue);
            DerValue derValue = input.nextValue();
            if(!derValue.constructed) throw new IOException("malformed AuthorityKeyIdentifier");
            byte[] keyIdentifier_ = null;
            GeneralNames authorityCertIssuer_ = null;
            BigInteger authorityCertSerialNumber_ = null;
            // An empty outer value leaves derValue on the outer value itself, so the three tag
            // checks below run against it instead of against a field.
            if(derValue.length() > 0) {
                  derValue = input.nextValue();
            }
            // Fields are matched only in the order 0, 1, 2. Because derValue only moves forward, a
            // field that appears after a later one is not picked up.
            if(derValue.getTagClass() == 64 && derValue.getTag() == 0) {
                  keyIdentifier_ = (byte[]) derValue.getValue();
                  derValue = input.nextValue();
            }
            if(derValue.getTagClass() == 64 && derValue.getTag() == 1) {
                  byte[] encoded = derValue.toByteArray();
                  encoded[0] = 48;  /* fix implicitly tagged value */
                  authorityCertIssuer_ = new GeneralNames(encoded);
                  // Reading the issuer does not consume its nested contents. They are skipped by
                  // the issuer's length before the next value is read.
                  input.skip(derValue.length());
                  derValue = input.nextValue();
            }
            if(derValue.getTagClass() == 64 && derValue.getTag() == 2) {
                  // BigInteger reads the content bytes as big-endian two's complement. For
                  // example, bytes 01 00 give 256 and a single byte FF gives -1.
                  authorityCertSerialNumber_ = new BigInteger((byte[]) derValue.getValue());
            }
            keyIdentifier = keyIdentifier_;
            authorityCertIssuer = authorityCertIssuer_;
            authorityCertSerialNumber = authorityCertSerialNumber_;
      }

      /**
       * {@inheritDoc}.
       */
      @Override
      public String toString() {
            StringBuilder sb = new StringBuilder();
            u8a5_2.Ϳ(AuthorityKeyIdentifier.class, sb, " [ keyId=");
            sb.append(keyIdentifier != null ? Hex.encode(keyIdentifier, 0, keyIdentifier.length, ':') : "nil");
            sb.append(" authorityCertIssuer=").append(authorityCertIssuer);
            sb.append(" authorityCertSerialNumbe=").append(authorityCertSerialNumber);
            sb.append(" ]");
            return sb.toString();
      }

      /**
       * Get the authority cert issuer name.
       */
      public GeneralNames getAuthorityCertIssuer() {
            return authorityCertIssuer;
      }

      /**
       * Get the authority cert serial number.
       */
      public BigInteger getAuthorityCertSerialNumber() {
            return authorityCertSerialNumber;
      }

      /**
       * Get this key's identifier.
       */
      public byte[] getKeyIdentifier() {
            // A copy is returned so callers cannot change the stored identifier. The issuer and
            // serial number getters return the stored objects.
            return keyIdentifier != null ? keyIdentifier.clone() : null;
      }
}
