/*
 * Maps a theme name to AppCompat's app-wide default night mode.
 */
package com.tellevo.file;

import androidx.appcompat.app.AppCompatDelegate;

import cn.talbetor.common.VersionUtils;

import androidx.annotation.NonNull;

/**
 * 主题帮助类
 *
 */
public class ThemeHelper {

   public static final String DEFAULT = "default";
   public static final String LIGHT = "light";
   public static final String DARK = "dark";


   /**
    * LIGHT and DARK force day or night; any other string, DEFAULT included, follows the system
    * where VersionUtils allows it and otherwise follows battery saver. A null theme throws
    * NullPointerException from the string switch.
    */
   public static void applyTheme(@NonNull String theme) {
      switch (theme) {
         case LIGHT:
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            break;
         case DARK:
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            break;
         default:
            if (VersionUtils.isFollowSystemSupported()) {
               AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else {
               AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
            }
            break;
      }
   }

}
