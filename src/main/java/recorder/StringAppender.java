/*
 * Appends two flag-and-text pairs to the builder in argument order, with each boolean written as
 * true or false. Example: (true, "a", false, "b") appends "trueafalseb".
 */
package recorder;

public final class StringAppender {

    public static void appendAll(StringBuilder stringBuilder,
                                 boolean firstFlag,
                                 String firstText,
                                 boolean secondFlag,
                                 String secondText) {
        stringBuilder.append(firstFlag);
        stringBuilder.append(firstText);
        stringBuilder.append(secondFlag);
        stringBuilder.append(secondText);
    }

}
