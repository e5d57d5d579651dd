/*
 * Takes the MSAL multiple-account client once it has been built and stores it on the view model.
 * It then starts an interactive token request from the given activity, using the view model's
 * scopes and auth callback.
 */
package app.onedrive

import android.app.Activity
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.exception.MsalException

class MsalAccountListener(
    private val viewModel: OneDriveViewModel,
    private val activity: Activity
) : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {

    override fun onCreated(application: IMultipleAccountPublicClientApplication) {
        viewModel.msalApp = application
        
        // Start the interactive sign-in as soon as the client exists
        val params = AcquireTokenParameters.Builder()
            .startAuthorizationFromActivity(activity)
            .withCallback(viewModel.getAuthCallback(activity))
            .withScopes(OneDriveViewModel.scopes)
            .build()
            
        // This reads msalApp back instead of using application, so the request runs against
        // whatever the view model now holds.
        viewModel.msalApp?.acquireToken(params)
    }

    /**
     * If creation fails, the error is only printed, no token request follows, and msalApp is left
     * unchanged.
     */
    override fun onError(exception: MsalException?) {
        exception?.printStackTrace()
    }
}
