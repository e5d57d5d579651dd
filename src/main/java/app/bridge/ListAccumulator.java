package app.bridge;

import java.util.ArrayList;

// Adds the value to the target list and returns the sum of offset and length
public final class ListAccumulator {
  public static int addAndSum(int val, ArrayList target, int offset, int length) {
    target.add(val);
    // Result ignores val: offset 3 and length 4 return 7. int overflow wraps.
    return offset + length;
  }
}
