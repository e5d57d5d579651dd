/*
 * Implements KeyType by holding a name, a generator factory and an algorithm type: public key
 * generation and storage are delegated to the algorithm type, and newKeyPair asks the generator
 * for a new object on each call.
 */
package key.types;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import common.Charsets;
import common.FlagSourceC;
import common.HashCodeAndSize;

public class SshKeyTypeImpl implements KeyType {
  public final String name;
  public final Charsets.BucketItem<sig.BaseRecyclerAdapter> keyGenerator;
  public final FlagSourceC algorithmType;

  /**
   * The name is stored independently of algorithmType, so several key types can share one
   * algorithm type and differ only by name.
   */
  public SshKeyTypeImpl(
        String name,
        Charsets.BucketItem<sig.BaseRecyclerAdapter> create,
        FlagSourceC algorithmType) {
    this.name = name;
    this.keyGenerator = create;
    this.algorithmType = algorithmType;
  }

  @Override
  public PublicKey generatePublicKey(HashCodeAndSize<?> spec)
        throws GeneralSecurityException {
    return algorithmType.generatePublicKey(spec);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public FlagSourceC getAlgorithmType() {
    return algorithmType;
  }

  @Override
  public sig.BaseRecyclerAdapter newKeyPair() {
    return keyGenerator.create();
  }

  @Override
  public void storePublicKey(PublicKey key, HashCodeAndSize<?> spec) {
    algorithmType.storePublicKey(key, spec);
  }
}
