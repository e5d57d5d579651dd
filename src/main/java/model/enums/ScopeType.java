/*
 * Lists scope levels; each constant passes 0 to a constructor that ignores it, and allValues
 * builds a fresh array in declaration order on every call.
 */
package model.enums;

public enum ScopeType {
    GLOBAL(0),
        
    SYSTEM(0),
        
    SITE_COLLECTION(0),
        
    UNKNOWN_FUTURE_VALUE(0),
        
    UNEXPECTED_VALUE(0);
    
    ScopeType() {
    }
    
    ScopeType(int value) {
    }
    
    /**
     * @return array of non-null enumeration values.
     */
    public static ScopeType[] allValues() {
        return new ScopeType[]{GLOBAL, SYSTEM, SITE_COLLECTION, UNKNOWN_FUTURE_VALUE, UNEXPECTED_VALUE};
    }
}
