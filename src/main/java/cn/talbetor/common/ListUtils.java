/*
 * Static helpers for java.util.List: null-tolerant adding, duplicate removal, reversal,
 * element-wise comparison and joining strings with a separator. A null list is answered with
 * false, zero, null or an empty string rather than an exception.
 */
package cn.talbetor.common;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static final String SEPARATOR = ",";

    public static <V> boolean addIfAbsent(List<V> list, V v) {
        // Membership uses equals through contains, so a null v is added only if the list holds no
        // null yet.
        if (list == null || list.contains(v)) {
            return false;
        } else {
            return list.add(v);
        }
    }

    public static <V> boolean addNonNull(List<V> list, V v) {
        if (list == null || v == null) {
            return false;
        } else {
            return list.add(v);
        }
    }

    /**
     * Returns how many elements were added. Because contains checks the growing list, duplicates
     * inside vList are added once: adding [b,b,c] to [a,b] adds only c and returns 1.
     */
    public static <V> int addAllIfAbsent(List<V> list, List<V> vList) {
        if (list == null || isNullOrEmpty(vList)) {
            return 0;
        }
        int originSize = list.size();
        for (V v : vList) {
            if (!list.contains(v)) {
                list.add(v);
            }
        }
        int newSize = list.size();
        return newSize - originSize;
    }

    public static <V> int removeDuplicates(List<V> list) {
        if (isNullOrEmpty(list)) {
            return 0;
        }
        int result = list.size();
        int size = list.size();
        // Keeps the first occurrence of each value. After a removal, j is stepped back and size
        // refreshed so the element shifted into slot j is checked too: [a,b,a,a] loses index 2 and
        // then the new index 2, giving [a,b] and a result of 2.
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                if (list.get(i).equals(list.get(j))) {
                    list.remove(j);
                    size = list.size();
                    j--;
                }
            }
        }
        return result - list.size();
    }

    public static <V> V findClosest(List<V> list, V date) {
        if (list == null) {
            return null;
        }
        // The list is copied into an array first, so the helper works on that copy rather than the
        // list.
        return CircularArrayUtils.getPrevious((V[]) list.toArray(), date, null, true);
    }

    public static <V> V findClosestLower(List<V> list, V date) {
        if (list == null) {
            return null;
        }
        return CircularArrayUtils.getNext((V[]) list.toArray(), date, null, true);
    }

    public static <V> List<V> reverseCopy(List<V> list) {
        if (isNullOrEmpty(list)) {
            // A null or empty input is returned as is rather than copied, so the caller may get
            // back the same instance.
            return list;
        }
        List<V> reverse = new ArrayList<V>(list.size());
        for (int i = list.size() - 1; i >= 0; i--) {
            reverse.add(list.get(i));
        }
        return reverse;
    }

    public static <V> boolean isNullOrEmpty(List<V> collection) {
        return collection == null || collection.size() == 0;
    }

    public static <V> boolean equalsElements(ArrayList<V> list1, ArrayList<V> list2) {
        if (list1 == null) {
            return list2 == null;
        } else if (list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            // Compares by position, so the same elements in a different order are unequal.
            if (!ValueUtils.equalsNullSafe(list1.get(i), list2.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static String joinWithComma(List<String> items) {
        return join(items, SEPARATOR);
    }

    public static String joinWithChar(List<String> items, char separator) {
        String sep = new String(new char[]{separator});
        return join(items, sep);
    }

    public static String join(List<String> items, String separator) {
        if (isNullOrEmpty(items)) {
            return "";
        }
        // A null separator falls back to a comma; a null or empty items list has already returned
        // an empty string.
        if (separator == null) {
            separator = SEPARATOR;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The separator goes only between items: ["a","b","c"] with "-" gives "a-b-c".
        for (int i=0; i<items.size(); i++) {
            stringBuilder.append(items.get(i));
            if (i != items.size()-1) {
                stringBuilder.append(separator);
            }
        }
        return stringBuilder.toString();
    }

}
