package cn.talbetor.common;

public final class StringConcat {
    /**
     * time is appended in decimal: concat("id", 42, ".log") gives "id42.log".
     */
    public static String concat(final String prefix, final long time, final String suffix) {
        return new StringBuilder(prefix).append(time).append(suffix).toString();
    }
}
