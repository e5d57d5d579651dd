/*
 * Lists the PIN reuse options; the int passed to each constant is discarded by the constructor, so
 * constants carry no numeric value.
 */
package model.enums;

public enum PinReuseOption {
    PIN(0),
        
    REUSE(0),
        
    UNKNOWN_FUTURE_VALUE(0),
        
    UNEXPECTED_VALUE(0);
    
    PinReuseOption() {
    }
    
    PinReuseOption(int value) {
    }
    
    /**
     * @return array of non-null enumeration values.
     */
    public static PinReuseOption[] allValues() {
        return new PinReuseOption[]{PIN, REUSE, UNKNOWN_FUTURE_VALUE, UNEXPECTED_VALUE};
    }
}
