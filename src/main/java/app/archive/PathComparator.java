package app.archive;

import java.util.Comparator;

/**
 * Compares two path strings by length, shorter first. Passing anything that is not a
 * String throws ClassCastException.
 */
public final class PathComparator implements Comparator {

    public PathComparator() {}
    
    @Override
    public final int compare(Object a, Object b) {
        
        return Integer.compare(((String) a).length(), ((String) b).length());
 
    }

    /**
     * The int argument is ignored.
     */
    public PathComparator(int i) {}
 
}
