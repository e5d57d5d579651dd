/*
 * Builds the MSAL multiple-account client from the raw msal_config resource on the IO dispatcher.
 * MsalAccountListener then receives the client and starts sign-in.
 */
package app.onedrive

import android.app.Activity
import com.tellevo.file.R
import com.microsoft.identity.client.PublicClientApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MsalInitLauncher(
    activity: Activity,
    viewModel: OneDriveViewModel
) = withContext(Dispatchers.IO) {
    try {
        PublicClientApplication.createMultipleAccountPublicClientApplication(
            activity,
            R.raw.msal_config,
            MsalAccountListener(viewModel, activity)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
