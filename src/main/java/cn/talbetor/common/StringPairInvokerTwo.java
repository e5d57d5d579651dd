package cn.talbetor.common;

import function.PairFunction;

/**
 * Adapts ApkUtil.lengthDifference to PairFunction. Both arguments must be Strings.
 */
public final class StringPairInvokerTwo implements PairFunction {
    public StringPairInvokerTwo() {
    }

    public StringPairInvokerTwo(int i) {
    }

    @Override
    public final Object invoke(Object s, Object s2) {
        return ApkUtil.lengthDifference((String) s, (String) s2);
    }
}
