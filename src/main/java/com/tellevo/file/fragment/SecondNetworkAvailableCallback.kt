/*
 * On network availability, stores the network in the sending fragment and, if one is set, the
 * ClientService instance.
 */
package com.tellevo.file.fragment

import android.net.ConnectivityManager
import android.net.Network
import com.tellevo.file.ClientService

class SecondNetworkAvailableCallback(private val fragment: TransferSendFragment) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        fragment.network = network

        ClientService.INSTANCE?.network = network

        super.onAvailable(network)
    }
}
