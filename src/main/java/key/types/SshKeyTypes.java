/*
 * Supplies one static method per key type, each returning a new KeyTypeFactory that pairs a name,
 * a generator factory and an algorithm type; create on that factory yields an SshKeyTypeImpl with
 * the same three values. Most names come from the algorithm type's toString, while the RSA entries
 * use literal names because three of them share the single RSA algorithm type. Certificate and
 * plain variants reuse the same generator class and differ in name and algorithm type.
 */
package key.types;

import sig.AppHolder;
import sig.ByteScanner;
import sig.ArrayFinder;

import common.Charsets;
import common.FlagSourceC;

public class SshKeyTypes {

  /** A named factory producing key types. */
  public static class KeyTypeFactory implements Charsets.BucketItem<KeyType> {
    public final String name;
    public final Charsets.BucketItem<sig.BaseRecyclerAdapter> keyGenerator;
    public final FlagSourceC algorithmType;

    public KeyTypeFactory(
        String name,
        Charsets.BucketItem<sig.BaseRecyclerAdapter> keyGenerator,
        FlagSourceC algorithmType) {
      this.name = name;
      this.keyGenerator = keyGenerator;
      this.algorithmType = algorithmType;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public KeyType create() {
      return new SshKeyTypeImpl(name, keyGenerator, algorithmType);
    }

    public FlagSourceC getAlgorithmType() {
      return algorithmType;
    }
  }

  /**
   * Each call constructs a new factory and a new generator factory, so two calls never return the
   * same objects.
   */
  public static KeyTypeFactory ed25519() {
    return new KeyTypeFactory(
        FlagSourceC.ED25519.toString(),
        new eddsa.Ed25519Support.Factory(0),
        FlagSourceC.ED25519);
  }

  public static KeyTypeFactory ed25519Cert() {
    return new KeyTypeFactory(
        FlagSourceC.ED25519_CERT.toString(),
        new eddsa.Ed25519Support.Factory(0),
        FlagSourceC.ED25519_CERT);
  }

  public static KeyTypeFactory ecdsa256() {
    return new KeyTypeFactory(
        FlagSourceC.ECDSA256.toString(),
        new ByteScanner.Factory256(0),
        FlagSourceC.ECDSA256);
  }

  public static KeyTypeFactory ecdsa256Cert() {
    return new KeyTypeFactory(
        FlagSourceC.ECDSA256_CERT.toString(),
        new ByteScanner.Factory256(0),
        FlagSourceC.ECDSA256_CERT);
  }

  public static KeyTypeFactory ecdsa384() {
    return new KeyTypeFactory(
        FlagSourceC.ECDSA384.toString(),
        new ByteScanner.Factory384(0),
        FlagSourceC.ECDSA384);
  }

  public static KeyTypeFactory ecdsa384Cert() {
    return new KeyTypeFactory(
        FlagSourceC.ECDSA384_CERT.toString(),
        new ByteScanner.Factory384(0),
        FlagSourceC.ECDSA384_CERT);
  }

  public static KeyTypeFactory ecdsa521() {
    return new KeyTypeFactory(
        FlagSourceC.ECDSA521.toString(),
        new ByteScanner.Factory521(0),
        FlagSourceC.ECDSA521);
  }

  public static KeyTypeFactory ecdsa521Cert() {
    return new KeyTypeFactory(
        FlagSourceC.ECDSA521_CERT.toString(),
        new ByteScanner.Factory521(0),
        FlagSourceC.ECDSA521_CERT);
  }

  /**
   * rsaSha256, rsaSha512 and sshRsa all map to FlagSourceC.RSA, so public key generation and
   * storage behave the same for them; only the name and the generator factory tell them apart.
   */
  public static KeyTypeFactory rsaSha256() {
    return new KeyTypeFactory(
        "rsa-sha2-256",
        new ArrayFinder.FactoryRsaSha256(0),
        FlagSourceC.RSA);
  }

  public static KeyTypeFactory rsaSha512() {
    return new KeyTypeFactory(
        "rsa-sha2-512",
        new ArrayFinder.FactoryRsaSha512(0),
        FlagSourceC.RSA);
  }

  public static KeyTypeFactory sshRsa() {
    return new KeyTypeFactory(
        "ssh-rsa",
        new ArrayFinder.FactorySshRsa(0),
        FlagSourceC.RSA);
  }

  /**
   * Unlike the other RSA entries, this one uses the RSA_CERT algorithm type and its own generator
   * factory.
   */
  public static KeyTypeFactory sshRsaCert() {
    return new KeyTypeFactory(
        "ssh-rsa-cert-v01@openssh.com",
        new ArrayFinder.FactorySshRsaCert(0), FlagSourceC.RSA_CERT);
  }

  public static KeyTypeFactory dsa() {
    return new KeyTypeFactory(
        FlagSourceC.DSA.toString(),
        new AppHolder.Factory(0), FlagSourceC.DSA);
  }

  public static KeyTypeFactory dsaCert() {
    return new KeyTypeFactory(
        FlagSourceC.DSA_CERT.toString(),
        new AppHolder.Factory(0), FlagSourceC.DSA_CERT);
  }
}
