package app.archive;

import java.util.Comparator;

/**
 * Compares two path strings with PathOrdering.compareByLength. Passing anything that is not a
 * String throws ClassCastException.
 */
public final class PathComparator implements Comparator {

    public PathComparator() {}
    
    @Override
    public final int compare(Object a, Object b) {
        
        return PathOrdering.compareByLength((String) a, (String) b);
 
    }

    /**
     * The int argument is ignored.
     */
    public PathComparator(int i) {}
 
}
