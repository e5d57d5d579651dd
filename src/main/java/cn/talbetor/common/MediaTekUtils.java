/*
 * Reads MediaTek system properties through SystemPropertyReader.get with a null default. It treats
 * the device as MediaTek when the platform value starts with MT or mt.
 */
package cn.talbetor.common;

/**
 * MTK平台通用相关工具
 *
 */
public class MediaTekUtils {
	public static final String PLATFORM_PROP = "ro.mediatek.platform"; //MTK平台,MT开头大写或mt开头小写
	public static final String RELEASE_PROP = "ro.mediatek.version.release";

	public static final String BRANCH_PROP = "ro.mediatek.version.branch";

	/**
	 * 获取平台的名字 MT开头大写或mt开头小写
	 *
	 * @return 平台名字, MT开头大写或mt开头小写.
	 */
	public static String getPlatform() {
		return SystemPropertyReader.get(PLATFORM_PROP, null);
	}

	/**
	 * 获取版本信息.
	 *
	 * @return String[](分支，版本号)
	 */
	public static String[] getVersionInfo() {
		String branch = SystemPropertyReader.get(BRANCH_PROP, null);
		String release = SystemPropertyReader.get(RELEASE_PROP, null);
		// The order is fixed: index 0 is the branch and index 1 is the release.
		return new String[]{branch, release};
	}

	/**
	 * 返回是否为MTK平台.
	 *
	 * @return 是否为MTK平台.
	 */
	public static boolean isMediaTek() {
		String platform = getPlatform();
		// Only these two casings pass, so a value starting with Mt gives false.
		return platform != null && (platform.startsWith("MT") || platform.startsWith("mt"));
	}

}
