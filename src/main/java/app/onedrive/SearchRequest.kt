/*
 * Runs a blocking Graph search from the drive root for the query text, using the view model's
 * access token, which must be non-null.
 */
package app.onedrive

import com.microsoft.graph.models.DriveItemSearchParameterSet

fun SearchRequest(viewModel: OneDriveViewModel, query: String) {
    val graphClient = OneDriveViewModel.createClient(viewModel.accessToken!!)
    val searchReq = DriveItemSearchParameterSet.newBuilder()
        .withQ(query)
        .build()
    
    val response = graphClient.me().drive().root()
        .search(searchReq).buildRequest().get()
    response?.let {
    }
}
