package com.tellevo.file.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import com.tellevo.base.BaseFragment2
import com.tellevo.datadroid.requestmanager.Request

/**
 * A fragment told when a Wi-Fi or other network comes or goes while it is started, through
 * onNetworkChanged (called on the connectivity thread). loadData runs lazyLoad.
 */
abstract class NetworkObserverFragment : BaseFragment2() {

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /** The inflated view, and whether it exists yet (lazy loading waits for it). */
    var contentView: android.view.View? = null
    var isPrepared = false

    open fun onNetworkChanged(network: Network?, available: Boolean) {
    }

    open fun lazyLoad() {
    }

    override fun loadData() {
        lazyLoad()
    }

    override fun onRequestSuccess(request: Request?, resultData: Bundle?) {
    }

    override fun onRequestError(request: Request?, resultData: Bundle?, statusCode: Int) {
    }

    override fun onStart() {
        super.onStart()
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                onNetworkChanged(network, true)
            }

            override fun onLost(network: Network) {
                onNetworkChanged(network, false)
            }
        }
        try {
            cm.registerNetworkCallback(
                NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build(),
                callback
            )
            networkCallback = callback
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        val callback = networkCallback
        networkCallback = null
        if (callback != null) {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            try {
                cm?.unregisterNetworkCallback(callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onStop()
    }
}
