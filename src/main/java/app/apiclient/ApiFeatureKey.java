/*
 * Pairs an ApiKey with a Feature as an immutable value that can serve as a map key or set member.
 * Equality, hash and string form all come from just these two fields.
 */
package app.apiclient;

import com.google.android.gms.common.Feature;

import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;

public final class ApiFeatureKey {
  public final ApiKey key;

  public final Feature feature;

  public ApiFeatureKey(ApiKey key, Feature feature, byte[] unused) {
    this.key = key;
    this.feature = feature;
  }

  @Override
  public final boolean equals(@androidx.annotation.Nullable Object obj) {
    // instanceof rejects null and every other type, so those cases fall through to false.
    // Objects.equal compares the fields so that two nulls count as equal.
    if (obj instanceof ApiFeatureKey) {
      ApiFeatureKey key2 = (ApiFeatureKey) obj;
      return Objects.equal(this.key, key2.key)
          && Objects.equal(this.feature, key2.feature);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Hashes the same two fields that equals compares, so equal instances always get equal hashes.
    return Arrays.hashCode(new Object[] {key, feature});
  }

  @Override
  public final String toString() {
    Objects.ToStringHelper sb = new Objects.ToStringHelper(this, null);
    sb.add("key", key);
    sb.add("feature", feature);
    return sb.toString();
  }

  public final ApiKey getKey() {
    return key;
  }

  public final Feature getFeature() {
    return feature;
  }
}
