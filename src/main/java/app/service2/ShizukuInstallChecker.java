/*
 * Reports whether the package named by PACKAGE_NAME is installed by passing that same string to
 * AppUtil.isPackageInstalled.
 */
package app.service2;

import android.content.Context;

import cn.talbetor.common.AppUtil;

public class ShizukuInstallChecker {
   public static final String PACKAGE_NAME = "moe.shizuku.privileged.api";

   public static boolean isInstalled(Context context) {
      return AppUtil.isPackageInstalled(context, "moe.shizuku.privileged.api");
   }
}
