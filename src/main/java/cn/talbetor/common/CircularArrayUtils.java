/*
 * Finds the element before or after a given value in an array, optionally wrapping around the
 * ends. The int and long overloads reject empty arrays, box the values through ValueUtils and
 * delegate to the generic versions. Those find the first element that ValueUtils.equalsNullSafe
 * matches with now. They return defaultValue when the array is null or empty, when now is absent,
 * or when an end is reached without wrapping.
 */
package cn.talbetor.common;

/**
 * 循环数组操作工具类，实现获取上一个或下一个环形元素的操作功能。
 *
 */

public class CircularArrayUtils {

	public static int getPrevious(int[] array, int now, int defaultValue, boolean circular) {
		if (array.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		} else {
			return getPrevious(ValueUtils.toIntegerArray(array), now, defaultValue, circular).intValue();
		}
	}

	public static long getPrevious(long[] array, long now, long defaultValue, boolean circular) {
		if (array.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		} else {
			return getPrevious(ValueUtils.toLongObjectArray(array), now, defaultValue, circular).longValue();
		}
	}

	public static <V> V getPrevious(V[] array, V now, V defaultValue, boolean circular) {
		if (!isEmpty(array)) {
			int nowPosition = -1;
			for (int index = 0; index < array.length; index++) {
				// Only the first match counts: with {5, 7, 5} and now 5 the search stops at index
				// 0.
				if (ValueUtils.equalsNullSafe(now, array[index])) {
					nowPosition = index;
					break;
				}
			}
			if (nowPosition == -1) {
				return defaultValue;
			} else {
				// For {1, 2, 3} and now 1, circular returns 3 and non-circular returns
				// defaultValue.
				if (nowPosition == 0) {
					if (circular) {
						return array[array.length - 1];
					} else {
						return defaultValue;
					}
				} else {
					return array[--nowPosition];
				}
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * Uses null as the default, so a miss and a non-circular edge both return null.
	 */
	public static <V> V getPrevious(V[] array, V now, boolean circular) {
		return getPrevious(array, now, null, circular);
	}

	public static int getNext(int[] array, int now, int defaultValue, boolean circular) {
		if (array.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		} else {
			return getNext(ValueUtils.toIntegerArray(array), now, defaultValue, circular).intValue();
		}
	}

	public static long getNext(long[] array, long now, long defaultValue, boolean circular) {
		if (array.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		} else {
			return getNext(ValueUtils.toLongObjectArray(array), now, defaultValue, circular).longValue();
		}
	}

	public static <V> V getNext(V[] array, V now, V defaultValue, boolean circular) {
		if (!isEmpty(array)) {
			int nowPosition = -1;
			for (int i = 0; i < array.length; i++) {
				if (ValueUtils.equalsNullSafe(now, array[i])) {
					nowPosition = i;
					break;
				}
			}
			if (nowPosition == -1) {
				return defaultValue;
			} else {
				// For {1, 2, 3} and now 3, circular returns 1 and non-circular returns
				// defaultValue.
				if (nowPosition == array.length - 1) {
					if (circular) {
						return array[0];
					} else {
						return defaultValue;
					}
				} else {
					return array[++nowPosition];
				}
			}
		} else {
			return defaultValue;
		}
	}

	public static <V> V getNext(V[] array, V now, boolean circular) {
		return getNext(array, now, null, circular);
	}

	public static <V> boolean isEmpty(V[] array) {
		return array == null || array.length == 0;
	}

}
