/*
 * Suspend function object that reloads the fragment's current path. When localPath is set, it
 * passes the path to tryOpenExternal. Otherwise it calls performFileAction with the session id,
 * sort direction and forceRefresh flag. Any Throwable from performFileAction is printed and not
 * passed on to the scope.
 */
package com.tellevo.file.fragment

import java.io.File
import kotlinx.coroutines.CoroutineScope

class GoToPathCoroutine(
   private val localPath: Boolean,
   private val fragment: DolphinFolderFragment, private val forceRefresh: Boolean
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      if (localPath) {
         fragment.tryOpenExternal(fragment.currentPath, false)
      } else {
         try {
            fragment.performFileAction(
               File(fragment.currentPath),
               fragment.session_uid,
               fragment.viewState.sortAscending,
               forceRefresh
            )
         } catch (e: Throwable) {
            e.printStackTrace()
         }
      }
   }
}
