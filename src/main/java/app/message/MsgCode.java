/*
 * Collects long-valued message codes in groups: 25 to 50, 100 to 109, 404 and 1000 to 1004. Each
 * constant's value equals the number in its name, and the class holds nothing but these constants.
 */
package app.message;

// 消息相关字段码
public class MsgCode {
	public static final long CODE_100 = 100;
	public static final long CODE_101 = 101;
	public static final long CODE_102 = 102;
	public static final long CODE_103 = 103;
	public static final long CODE_104 = 104;
	public static final long CODE_105 = 105;
	public static final long CODE_106 = 106;
	public static final long CODE_107 = 107;
	public static final long CODE_108 = 108;
	public static final long CODE_109 = 109;

	public static final long CODE_404 = 404;

	/**
	 * Codes 25 to 30 are consecutive, and the group then continues with 40 and 50 only.
	 */
	public static final long CODE_25 = 25;
	public static final long CODE_26 = 26;
	public static final long CODE_27 = 27;
	public static final long CODE_28 = 28;
	public static final long CODE_29 = 29;
	public static final long CODE_30 = 30;
	public static final long CODE_40 = 40;
	public static final long CODE_50 = 50;

	public static final long CODE_1000 = 1000;
	public static final long CODE_1001 = 1001;

	public static final long CODE_1002 = 1002;
	public static final long CODE_1003 = 1003;
	public static final long CODE_1004 = 1004;
}
