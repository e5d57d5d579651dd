package cn.talbetor.common;

import kotlin.jvm.functions.Function2;

/**
 * Adapts ApkUtil.lengthDifferenceAlt to Function2. Both arguments must be Strings.
 */
public final class StringPairInvokerOne implements Function2 {
    public StringPairInvokerOne() {
    }

    public StringPairInvokerOne(int i) {
    }

    @Override
    public final Object invoke(Object s, Object s2) {
        return ApkUtil.lengthDifferenceAlt((String) s, (String) s2);
    }
}
