/*
 * Handles the pick from the app-select dialog. It appends the chosen app's package name to the
 * shared path reference, then either opens the app's stored tree URI in the folder fragment or
 * shows a hint toast and starts a document-tree request with the given request code. The dialog is
 * dismissed in every case, including a null pick.
 */
package com.tellevo.file.fragment

import android.net.Uri
import androidx.annotation.RequiresApi
import com.tellevo.file.R
import kotlin.jvm.internal.Ref
import app.garvarex.AppModel
import app.garvarex.DocumentViewModel

class AppSelectedCallback(
   private val fragment: AppSelectDialogFragment,
   private val path_r: Ref.ObjectRef<String>,
   private val fFragment: DolphinFolderFragment,
   private val requestCode: Int
) :
   AppSelectDialogFragment.AppSelectedListener {
   @RequiresApi(26)
   override fun onAppSelected(appItem: AppModel.AppInfo?) {
      if (appItem != null) {
         // The shared Ref is changed in place, so the caller sees the longer path afterwards; for
         // example "/base" with package "x.y" becomes "/base/x.y".
         path_r.element = path_r.element + "/" + appItem.packageName
         if (appItem.hasSafUri) {
            val uri: Uri? = appItem.safUri
            if (uri != null) {
               fFragment.openUri(uri)
            } else {
               fFragment.showToastRes(R.string.just_click_the_bottom_button)
               DocumentViewModel.requestDocumentTreeFromFragment(fFragment, requestCode, path_r.element)
            }
         } else {
            fFragment.showToastRes(R.string.just_click_the_bottom_button)
            DocumentViewModel.requestDocumentTreeFromFragment(fFragment, requestCode, path_r.element)
         }
      }
      fragment.dismiss()
   }
}
