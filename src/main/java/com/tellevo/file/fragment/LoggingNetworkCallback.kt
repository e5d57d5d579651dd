/*
 * Connectivity callback for the send screen: on availability it passes the network to the fragment
 * and to any set ClientService instance, while on losing, lost or unavailable events it only logs
 * under the TransSendFrag tag.
 */
package com.tellevo.file.fragment

import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import com.tellevo.file.ClientService

class LoggingNetworkCallback(private val fragment: TransferSendFragment) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        fragment.network = network

        ClientService.INSTANCE?.network = network

        super.onAvailable(network)
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        Log.e("TransSendFrag", "onLosing")

        super.onLosing(network, maxMsToLive)
    }

    override fun onLost(network: Network) {
        Log.e("TransSendFrag", "onLost")

        super.onLost(network)
    }

    override fun onUnavailable() {
        Log.e("TransSendFrag", "onUnavailable")

        super.onUnavailable()
    }
}
