/*
 * Holds three non-null values in one list built once in the constructor; getPoints returns that
 * same list each time.
 */
package geometry;

import java.util.List;

import com.google.android.gms.internal.mlkit_vision_common.zzp;

import androidx.annotation.NonNull;

import androidx.annotation.Keep;

public class Triplet<T> {

  public final zzp points;

  @Keep
  public Triplet(@NonNull T first, @NonNull T second, @NonNull T third) {
    points = zzp.zzj(first, second, third);
  }

  @NonNull
  public List<T> getPoints() {
    return points;
  }
}
