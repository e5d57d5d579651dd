/*
 * Process-wide holder for Parcelables keyed by UUID. Request handlers receive objects such as file
 * lists through a small uuid in the request. A lazily created singleton wraps a CacheMap in a
 * synchronized map, so calls from different threads don't interleave.
 */
package app.archive;

import android.os.Parcelable;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import collection.CacheMap;

public class ParcelCache {
  public static Map<UUID, Parcelable> parcels;
  public static volatile ParcelCache instance;

  public ParcelCache() {
    parcels = Collections.synchronizedMap(new CacheMap<UUID,
      Parcelable>());
  }

  public static ParcelCache getInstance() {
    // Double-checked locking; the volatile field makes the fully built instance visible to other
    // threads.
    if (instance == null) {
      synchronized (ParcelCache.class) {
        if (instance == null) {
          instance = new ParcelCache();
        }
      }
    }
    return instance;
  }

  public Parcelable put(UUID uuid, Parcelable parcel) {
    // A null parcel is not stored, and null is returned.
    if (parcel == null)
      return null;
    return parcels.put(uuid, parcel);
  }

  public Parcelable get(UUID uuid) {
    return parcels.get(uuid);
  }

  public Parcelable remove(UUID uuid) {
    return parcels.remove(uuid);
  }

}
