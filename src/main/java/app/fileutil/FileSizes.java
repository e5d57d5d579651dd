/*
 * Turns a byte count into short text, using binary (1024) or metric (1000) unit steps. It picks
 * the largest unit the value reaches and prints the scaled value with two decimals.
 */
package app.fileutil;

public class FileSizes {
	public static final String TAG = "BasicFileUtil";

	/**
	 * Binary multiples up to EIB (2^60), which still fits in a long.
	 */
	public static final long KIB = 1024;
	public static final long MIB = KIB * 1024;
	public static final long GIB = MIB * 1024;
	public static final long TIB = GIB * 1024;
	public static final long PIB = TIB * 1024;
	public static final long EIB = PIB * 1024;

	public static final long KILO = 1000;
	public static final long MEGA = KILO * 1000;
	public static final long GIGA = MEGA * 1000;
	public static final long TERA = GIGA * 1000;
	public static final long PETA = TERA * 1000;
	public static final long EXA = PETA * 1000;
 
 
	public static String formatSize(long size, boolean useMetric) {
		final long bytesPerKB = useMetric ? KILO : KIB;
		final long bytesPerMB = useMetric ? MEGA : MIB;
		final long bytesPerGB = useMetric ? GIGA : GIB;
		final long bytesPerTB = useMetric ? TERA : TIB;
		final long bytesPerPB = useMetric ? PETA : PIB;
		final long bytesPerEB = useMetric ? EXA : EIB;
		// Example: 1536 with binary units is below MIB but at least KIB, so 1536 / 1024 = 1.5
		// gives "1.50KB".
		if (size >= bytesPerEB) {
			return formatTwoDecimals(size / (bytesPerEB * 1.0f)) + "EB";
		} else if (size >= bytesPerPB) {
			return formatTwoDecimals(size / (bytesPerPB * 1.0f)) + "PB";
		} else if (size >= bytesPerTB) {
			return formatTwoDecimals(size / (bytesPerTB * 1.0f)) + "TB";
		} else if (size >= bytesPerGB) {
			return formatTwoDecimals(size / (bytesPerGB * 1.0f)) + "GB";
		} else if (size >= bytesPerMB) {
			return formatTwoDecimals(size / (bytesPerMB * 1.0f)) + "MB";
		} else if (size >= bytesPerKB) {
			return formatTwoDecimals(size / (bytesPerKB * 1.0f)) + "KB";
		} else if (size < bytesPerKB) {
			return String.valueOf(size) + "B";
		}
		return "";
	}

	public static String formatTwoDecimals(float tbSize) {
		// String.format uses the default locale, so the decimal separator may be a comma rather
		// than a dot.
		String rslt = String.format("%.2f", tbSize);
		if (rslt.startsWith(".")) {
			rslt = '0' + rslt;
		}
		return rslt;
	}

}
