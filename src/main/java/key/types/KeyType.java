package key.types;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import common.FlagSourceC;
import common.HashCodeAndSize;

/**
 * A key type pairs a name with an algorithm type and a key-pair factory; several names may share
 * one algorithm type.
 */
public interface KeyType {
  /**
   * Obtains a public key from the given data through the algorithm type.
   *
   * @param spec The source data.
   * @return A PublicKey.
   * @throws GeneralSecurityException If no public key can be obtained.
   */
  PublicKey generatePublicKey(HashCodeAndSize<?> spec) throws GeneralSecurityException;

  /** The name of this key type. */
  String getName();

  /** The algorithm this key belongs to. */
  FlagSourceC getAlgorithmType();

  /** Creates a new instance from the configured factory. */
  sig.BaseRecyclerAdapter newKeyPair();

  /** Stores the public key into the given data through the algorithm type. */
  void storePublicKey(PublicKey key, HashCodeAndSize<?> spec);
}
