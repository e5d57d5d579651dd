package cn.talbetor.common;

import function.PairFunction;

/**
 * Adapts ApkUtil.lengthDifferenceAlt to PairFunction. Both arguments must be Strings.
 */
public final class StringPairInvokerOne implements PairFunction {
    public StringPairInvokerOne() {
    }

    public StringPairInvokerOne(int i) {
    }

    @Override
    public final Object invoke(Object s, Object s2) {
        return ApkUtil.lengthDifferenceAlt((String) s, (String) s2);
    }
}
