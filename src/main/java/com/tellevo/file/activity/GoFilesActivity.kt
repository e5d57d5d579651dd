/*
 * Opens the system DocumentsUI file browser, either as a trampoline activity that tries a fixed
 * list of intents when created, or through companion helpers that probe and launch from elsewhere.
 * onCreate reads the multi-window extra and an optional data Uri, then calls tryStartActivity on
 * six action/component pairs in turn. The first pair that starts finishes this activity; if none
 * starts, a toast is shown. resolveGoCode checks the same six pairs with the package manager
 * without launching anything, and canGo, openAndroidDataOrObb and launchAsync build on it.
 */
package com.tellevo.file.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import app.ui.binding.ActivityGoFilesBinding
import app.garvarex.DocumentViewModel
import cn.talbetor.common.AppUtil
import cn.talbetor.common.IntentFactory
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.VersionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION", "KotlinConstantConditions", "SameParameterValue")
class GoFilesActivity : Activity() {

   /**
    * Set from EXTRA_MULTI_WINDOW in onCreate. When true on Nougat and later, tryStartActivity adds
    * flags that open the browser in a separate task beside this one.
    */
   var isMultiWindow:Boolean = false
   /**
    * The Uri handed to every launch attempt. It stays at the primary storage root unless the
    * starting intent carries data, as startFilesActivityWithUri sets.
    */
   var dataUri: Uri = PRIMARY_ROOT_URI

    /**
     * Null until onCreate inflates it, so later reads go through safe calls.
     */
    private var binding: ActivityGoFilesBinding? = null;

   override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
       binding = ActivityGoFilesBinding.inflate(layoutInflater, null, false)
       binding?.rootView?.let { setContentView(it) }

       // Must run before the launch chain below, since tryStartActivity reads both fields.
       intent?.let {
           isMultiWindow = it.getBooleanExtra(EXTRA_MULTI_WINDOW, false)
           it.data?.let { data ->
               dataUri = data
           }
       }

       // The && chain stops at the first tryStartActivity that returns true. Candidates are tried
       // in this order: the Google DocumentsUI files activity, the AOSP files activity, the older
       // AOSP FilesActivity, then ACTION_VIEW, BROWSE and BROWSE_DOCUMENT_ROOT with no component.
       // This is the same order that resolveGoCode scores as 1 to 6, and the block body runs only
       // when all six fail.
       if (!tryStartActivity(
               Intent.ACTION_VIEW,
               ComponentName(
                   GOOGLE_DOCUMENTS_UI_PACKAGE,
                   "com.android.documentsui.files.FilesActivity"
               )
           )
          && !tryStartActivity(
              Intent.ACTION_VIEW,
              ComponentName(
                  DOCUMENTS_UI_PACKAGE,
                  "com.android.documentsui.files.FilesActivity"
              )
          )
          && !tryStartActivity(
              Intent.ACTION_VIEW,
              ComponentName(
                  DOCUMENTS_UI_PACKAGE,
                  "com.android.documentsui.FilesActivity"
              )
          )
          && !tryStartActivity(
              Intent.ACTION_VIEW,
              null
          )
          && !tryStartActivity(
              "android.provider.action.BROWSE",
              null
          )
          && !tryStartActivity(
              "android.provider.action.BROWSE_DOCUMENT_ROOT",
              null
          )
       ) {
           // Toast and finish share one try, so if the toast throws, the exception is only printed
           // and finish is not reached.
           try {
               Toast.makeText(
                   this,
                   "error",
                   Toast.LENGTH_SHORT
               ).show()
               finish()
           } catch (e: Exception) {
               e.printStackTrace()
           }
       }
   }

    /**
     * Tries to start an activity with the given action and component name.
     */
    fun tryStartActivity(action: String, componentName: ComponentName?): Boolean {
        binding?.progressBar?.let {
            it.visibility = View.VISIBLE;
        }
        // Every attempt targets dataUri. With a null componentName, the system picks any activity
        // that handles the action for that Uri.
        val intent = Intent(action, dataUri)
        componentName?.let {
            intent.component = it
        }

        // FLAG_ACTIVITY_LAUNCH_ADJACENT exists from API 24, hence the Nougat check. MULTIPLE_TASK
        // together with NEW_TASK lets a fresh task open even if the browser already has one.
        if (VersionUtils.isAtLeastNougat() && isMultiWindow) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT)
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        }

        // startActivity throws, for example ActivityNotFoundException, when nothing matches. The
        // catch turns that into false, so onCreate moves on to the next candidate.
        return try {
            startActivity(intent)
            // Passing 0, 0 disables the open animation. The newer overrideActivityTransition call
            // is used where isAtLeastU holds, and the older call otherwise.
            if (VersionUtils.isAtLeastU()) {
                overrideActivityTransition(
                    OVERRIDE_TRANSITION_OPEN,
                    0,
                    0
                )
            } else {
                overridePendingTransition(0, 0)
            }
            Log.i(TAG, "goFilesActivity: $action  $componentName")
            binding?.progressBar?.let {
                it.visibility = View.GONE;
            }
            // Removes this trampoline from the back stack once the browser has been started. The
            // true result stops the chain in onCreate.
            finish()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            Log.w(TAG, "goFilesActivity: $action  $componentName")
            false
        }
    }

    companion object {
        const val TAG: String = "GoFilesActivity"
        const val EXTRA_MULTI_WINDOW: String = "multiWindow"

        const val GOOGLE_DOCUMENTS_UI_PACKAGE: String = "com.google.android.documentsui"
        const val DOCUMENTS_UI_PACKAGE: String = "com.android.documentsui"
        /**
         * Compared against the installed Google DocumentsUI version code in isDocumentsUiOutdated.
         */
        const val MIN_GOOGLE_DOCUMENTS_UI_VERSION: Int = 340916000

        /**
         * Default target for the instance launches, and the only Uri used by startIntent and
         * canResolve.
         */
        private val PRIMARY_ROOT_URI: Uri =
            Uri.parse("content://com.android.externalstorage.documents/root/primary")

        /**
         * Only checks that some file browser can handle the intent; nothing is launched.
         */
        fun canGo(context: Context): Boolean {
            // resolveGoCode returns 0 only when none of its six probes resolves, so any positive
            // code means some candidate exists.
            return resolveGoCode(context) > 0
        }

        /**
         * Unlike tryStartActivity, this always uses the root Uri and always adds the new-task
         * flags on Nougat and later, with no multi-window check. The result comes from
         * StringUtils2.startActivitySafely.
         */
        fun startIntent(context: Context, action: String, componentName: ComponentName?): Boolean {
            val intent = Intent(
                action,
                getRootUri()
            )
            componentName?.let {
                intent.component = componentName
            }

            if (VersionUtils.isAtLeastNougat()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT)
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            }
            return StringUtils2.startActivitySafely(context, intent)
        }

        /**
         * Asks the package manager for a matching activity with no flags. With a component set,
         * only that component can match, so an absent package gives null and therefore false.
         */
        private fun canResolve(context: Context, action: String, componentName: ComponentName?): Boolean {
            val intent = Intent(action, getRootUri())
            componentName?.let {
                intent.component = it
            }
            return context.packageManager.resolveActivity(intent, 0) != null
        }

        fun isDocumentsUiOutdated(act: Activity): Boolean {
            return AppUtil.getVersionCode(act, GOOGLE_DOCUMENTS_UI_PACKAGE) < MIN_GOOGLE_DOCUMENTS_UI_VERSION
        }

        /**
         * 区分取值
         */
        fun resolveGoCode(context: Context): Int {
            // Example: on a device without Google DocumentsUI but with the AOSP
            // files.FilesActivity, the first probe fails and the second succeeds, so 2 is logged
            // and returned and the later probes are not run.
            val i: Int
            if (canResolve(
                    context, Intent.ACTION_VIEW,
                    ComponentName(
                        GOOGLE_DOCUMENTS_UI_PACKAGE,
                        "com.android.documentsui.files.FilesActivity"
                    )
                )
            ) {
                i = 1
            } else if (canResolve(
                    context, Intent.ACTION_VIEW,
                    ComponentName(
                        DOCUMENTS_UI_PACKAGE,
                        "com.android.documentsui.files.FilesActivity"
                    )
                )
            ) {
                i = 2
            } else if (canResolve(
                    context, Intent.ACTION_VIEW,
                    ComponentName(
                        DOCUMENTS_UI_PACKAGE,
                        "com.android.documentsui.FilesActivity"
                    )
                )
            ) {
                i = 3
            } else if (canResolve(context, Intent.ACTION_VIEW, null)) {
                i = 4;
            } else if (canResolve(context, "android.provider.action.BROWSE", null)) {
                i = 5;
            } else if (canResolve(context, "android.provider.action.BROWSE_DOCUMENT_ROOT", null)) {
                i = 6;
            } else {
                i = 0;
            }
            Log.i(TAG, "canGo: $i");
            return i;
        }

        /**
         * Probes only the three explicit DocumentsUI components, each by resolving it.
         * Returns null even when a generic action would still work.
         */
        fun findFilesComponent(context: Context): ComponentName? {
            // Checked in the same order as the first three probes of resolveGoCode, so a non-null
            // result corresponds to code 1, 2 or 3.
            val googleComponentName = ComponentName(
                GOOGLE_DOCUMENTS_UI_PACKAGE,
                "com.android.documentsui.files.FilesActivity"
            )
            if (canResolve(context, Intent.ACTION_VIEW, googleComponentName)) {
                return googleComponentName;
            }

            val componentName = ComponentName(
                DOCUMENTS_UI_PACKAGE,
                "com.android.documentsui.files.FilesActivity"
            );
            if (canResolve(context, Intent.ACTION_VIEW, componentName)) {
                return componentName;
            }

            val componentName2 = ComponentName(
                DOCUMENTS_UI_PACKAGE,
                "com.android.documentsui.FilesActivity"
            );
            if (canResolve(context, Intent.ACTION_VIEW, componentName2)) {
                return componentName2;
            }
            return null;
        }


        fun getRootUri(): Uri {
            return PRIMARY_ROOT_URI
        }


        /**
         * Starts this activity without data, so the browser opens at PRIMARY_ROOT_URI.
         */
        fun startFilesActivity(activity: Activity, multiWindow: Boolean) {
            val intent = Intent(activity, GoFilesActivity::class.java)
            intent.putExtra(EXTRA_MULTI_WINDOW, multiWindow)
            activity.startActivity(intent)
        }

        /**
         * The Uri travels as intent data and becomes dataUri in onCreate.
         */
        fun startFilesActivityWithUri(activity: Activity, multiWindow: Boolean, uri: Uri) {
            val intent = Intent(activity, GoFilesActivity::class.java)
            intent.putExtra(EXTRA_MULTI_WINDOW, multiWindow)
            intent.data = uri
            activity.startActivity(intent)
        }

        /**
         * Returns true as soon as a launch has been requested. On the coroutine path, the intent
         * starts later on the main thread, so the result does not report whether the start
         * succeeded. Returns false only when canGo finds no candidate.
         */
        fun openAndroidDataOrObb(act: Activity, isAndroidData: Boolean): Boolean {
            val canGo = canGo(act)
            if (canGo) {
                // Document id on the primary volume, passed to DocumentViewModel.buildUri to form
                // the folder Uri.
                val docId = if (isAndroidData) {
                    "primary:Android/data"
                } else {
                    "primary:Android/obb"
                }

                // The explicit-component path is taken only where isAtLeastU holds and one of the
                // three DocumentsUI components resolves. Otherwise control falls through to the
                // GoFilesActivity launches below.
                if (VersionUtils.isAtLeastU()) {
                    val componentName: ComponentName? = findFilesComponent(act)
                    if (componentName != null) {
                        CoroutineScope(Dispatchers.IO).launch {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW;
                            val uri = DocumentViewModel.buildUri(docId, false);
                            intent.data = uri;
                            intent.component = componentName;
                            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

                            // The start is switched to Main, so only the intent building runs on
                            // the IO dispatcher.
                            withContext(Dispatchers.Main) {
                                act.startActivity(intent)
                            }
                        }
                        return true;
                    }
                }

                // On Nougat and later, a GoFilesActivity carrying the folder Uri with multi-window
                // on is started first. A second one at the root with multi-window off is then
                // started on every version.
                if (VersionUtils.isAtLeastNougat()) {
                    val uri = DocumentViewModel.buildUri(docId, false);
                    startFilesActivityWithUri(act, true, uri)
                }
                startFilesActivity(act, false);
                return true;
            }
            return false;
        }


        /**
         * The whole probe, including the lookups inside canGo, runs on an IO thread. Only
         * the final starts of GoFilesActivity are switched back to Main.
         */
        fun launchAsync(act: Activity, isAndroidData: Boolean) {

            // If canGo returns false, the coroutine ends without any launch or message.
            CoroutineScope(Dispatchers.IO).launch {
                val canGo = canGo(act)
                if (!canGo) {
                   return@launch;
                }

                val docId = if (isAndroidData) {
                    "primary:Android/data"
                } else {
                    "primary:Android/obb"
                }
                // Where isAtLeastU does not hold, the component stays null, so those devices
                // always go through GoFilesActivity.
                val componentName: ComponentName? = if (VersionUtils.isAtLeastU()) {
                    findFilesComponent(act);
                } else {
                    null
                };

                if (componentName != null) {
                    val intent = IntentFactory.createActionIntent(Intent.ACTION_VIEW)
                    val uri = DocumentViewModel.buildUri(docId, false);
                    intent.data = uri;
                    intent.component = componentName;
                    intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

                    withContext(Dispatchers.Main) {
                        act.startActivity(intent)
                    }
                    // Skips the GoFilesActivity launches once the explicit component has been
                    // started.
                    return@launch
                }

                // Same two-step start as in openAndroidDataOrObb, with each start switched to
                // Main.
                if (VersionUtils.isAtLeastNougat()) {
                    val uri = DocumentViewModel.buildUri(docId, false);
                    withContext(Dispatchers.Main) {
                        startFilesActivityWithUri(act, true, uri)
                    }
                }

                withContext(Dispatchers.Main) {
                    startFilesActivity(act, false);
                }
            }
        }
    }
}
