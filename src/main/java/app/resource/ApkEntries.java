/*
 * Constants for the names of standard APK archive entries: the manifest, dex file and compiled
 * resource table, plus the top-level directories with a trailing slash. It also holds an empty
 * path and three int resource id values.
 */
package app.resource;

public class ApkEntries {
	public static final String androidManifest = "AndroidManifest.xml";
	public static final String classesDex = "classes.dex";
	public static final String resourcesArsc = "resources.arsc";
	public static final String resDir = "res/";
	public static final String assetsDir = "assets/";
	public static final String libDir = "lib/";
	public static final String metaInfDir = "META-INF/";
	
	public static final String emptyPath = "";
	
	// resource id values
	public static final int resIdA = 0x01010000;
	public static final int resIdB = 0x01030000;
	public static final int resIdC = 0x01031000;
}
