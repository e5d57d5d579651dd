/*
 * Holds fixed build constants: debugging switched off, a release build type and the package name.
 */
package recorder;

public final class AppConfig {

    // Constants
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.example.croppedscreenrecorder";

}
