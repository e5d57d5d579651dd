/*
 * Maps datatransport Priority constants to integer codes and back, filling both tables once in a
 * static initializer; the lookups throw on any unmapped input.
 */
package ueaf;

import text.MessageFormatter;
import android.util.SparseArray;

import java.util.HashMap;

import com.google.android.datatransport.Priority;

import androidx.annotation.NonNull;

public final class PriorityMapping {

  public static SparseArray<Priority> priorityByValue = new SparseArray<>();

  public static HashMap<Priority, Integer> valueByPriority = new HashMap<>();

  static {
    valueByPriority.put(Priority.DEFAULT, 0);
    valueByPriority.put(Priority.VERY_LOW, 1);
    valueByPriority.put(Priority.HIGHEST, 2);

    for (Priority key : valueByPriority.keySet()) {
      // HashMap order is unspecified, but SparseArray.append still stores out-of-order keys
      // correctly, only without its fast path.
      priorityByValue.append(valueByPriority.get(key), key);
    }
  }

  public static int toValue(@NonNull Priority priority) {
    Integer value = valueByPriority.get(priority);

    // Only DEFAULT, VERY_LOW and HIGHEST are mapped, so toValue(HIGHEST) returns 2, while any
    // other constant, or null, ends here.
    if (value == null) {
      throw new IllegalStateException(
          "PriorityMapping is missing known Priority value " +
          priority);
    }

    return value;
  }

  @NonNull
  public static Priority fromValue(int priority) {
    Priority result = priorityByValue.get(priority);

    // Codes with no entry, such as fromValue(3), end here.
    if (result == null) {
      throw new IllegalArgumentException(MessageFormatter.concat("Unknown Priority for value ", priority));
    }

    return result;
  }
}
