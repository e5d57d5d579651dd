package cn.talbetor.common;

import kotlin.jvm.functions.Function2;

/**
 * Adapts ApkUtil.lengthDifference to Function2. Both arguments must be Strings.
 */
public final class StringPairInvokerTwo implements Function2 {
    public StringPairInvokerTwo() {
    }

    public StringPairInvokerTwo(int i) {
    }

    @Override
    public final Object invoke(Object s, Object s2) {
        return ApkUtil.lengthDifference((String) s, (String) s2);
    }
}
