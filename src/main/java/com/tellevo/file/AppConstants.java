/*
 * Shared constants: path separators and storage roots, emoji markers, package names, build flags,
 * temp folder names, date-format patterns, tab keys and the MMKV id. Every field except
 * FILE_SEPARATOR is a compile-time constant, so the compiler copies its value into each class that
 * reads it, and changing one needs those classes recompiled. FILE_SEPARATOR is read from
 * File.separator when the class loads.
 */
package com.tellevo.file;

import java.io.File;

/**
 * 应用常量类
 */
public class AppConstants {
    public static final String CONFIG_NAME = "Config";

    // ===== 路径分隔符 =====
    public static final char SEPARATOR_CHAR = '/';
    public static final String SLASH = "/";
    /**
     * This is a single backslash; the doubled form is the Java escape.
     */
    public static final String BACKSLASH = "\\";
    /**
     * Same value as SLASH.
     */
    public static final String ALT_SLASH = "/";
    
    // ===== 常用路径 =====
    public static final String SDCARD_PATH = "/sdcard";
    public static final String MNT_SDCARD_PATH = "/mnt/sdcard";
    
    // ===== 调试和表情符号 =====
    public static final boolean DEBUG_MODE = false;
    public static final String FOLDER_EMOJI = "📁";
    public static final String FILE_EMOJI = "📄";
    
    // ===== 文件名 =====
    public static final String ZIP_DOWNLOAD_TEMP = "zipDownloadTemp";
    
    // ===== 包名 =====
    public static final String APP_PACKAGE_NAME = "com.tellevo.file";
    public static final String PRO_PACKAGE_NAME = "com.tellevo.filepro";
    public static final String SCREENSHOT_PACKAGE_NAME = "com.tellevo.select_area_screenshot_screencast_capture";
    
    // ===== 构建标志 =====
    public static final boolean IS_PRO_BUILD = false;
    /**
     * Because these flags are constants, branches guarded by a false flag can be dropped by the
     * compiler.
     */
    public static final boolean IS_TRIAL_BUILD = false;
    public static final boolean IS_ANALYTICS_ENABLED = true;
    public static final boolean IS_LITE_BUILD = false;
    public static final boolean IS_TEST_BUILD = false;
    public static final boolean IS_BETA_BUILD = false;
    public static final boolean IS_CRASH_REPORTING_ENABLED = true;
    
    // ===== 目录常量 =====
    public static final String CUT_TEMP_DIR = "temp4cut";
    public static final String COPY_TEMP_DIR = "temp4copy";
    
    // ===== 日期格式常量 =====
    public static final String DATE_FORMAT_24H = "yyyy-MM-dd HH:mm:ss";
    /**
     * hh gives hours 01 to 12, and the pattern has no AM/PM field.
     */
    public static final String DATE_FORMAT_12H = "yyyy-MM-dd hh:mm:ss";
    /**
     * Same pattern as DATE_FORMAT_24H.
     */
    public static final String DATE_FORMAT_LOG = "yyyy-MM-dd HH:mm:ss";
    /**
     * Uses only digits and one underscore, so the result fits inside a file name.
     */
    public static final String FILE_TIMESTAMP_FORMAT = "yyyyMMdd_HHmmss";
    
    // ===== 系统属性 =====
    public static final String FILE_SEPARATOR = File.separator;
    
    // ===== Tabs =====
    public static final String TAB_MAIN = "main";
    public static final String TAB_MAIN2 = "main2";
    public static final String TAB_NAV = "nav";
    public static final String TAB_CLOUD = "cloud";
    public static final String TAB_SEARCH = "search";
    public static final String TAB_FILTER = "filter";
    public static final String TAB_MEDIA = "media";
    public static final String TAB_RECENT = "recent";
    /**
     * Capitalised, unlike the other tab keys.
     */
    public static final String TAB_TRASH = "Trash";
    public static final String TAB_LIST = "list";
    public static final String TAB_INDEX = "index";

    public static final String MMKV_DEFAULT_ID = "mmkvMultiProcessDefault";

    public AppConstants() {
    }

    /**
     * Both constructors have empty bodies; the int argument is ignored.
     */
    public AppConstants(int i) {
    }
}
