package cn.talbetor.common;

public final class StringConcat {
    /**
     * time is appended in decimal: concat("id", 42, ".log") gives "id42.log".
     */
    public static String concat(final String str1, final long time, final String str2) {
        return new StringBuilder(str1).append(time).append(str2).toString();
    }
}
