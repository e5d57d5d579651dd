/*
 * A fragment base that watches connectivity in two ways and surfaces both to subclasses. A single
 * process-wide broadcast receiver tracks the last network type and, on connectivity-change
 * broadcasts, tells each listener added through addObserver about a type change or a disconnect.
 * Separately, each fragment registers ConnectivityManager callbacks that forward availability and
 * loss to onNetworkAvailabilityChanged. The receiver is registered in onCreate and unregistered in
 * onDestroy, while the callbacks are registered in onViewCreated and removed in onDestroy.
 */
package com.tellevo.file.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.util.Log
import android.view.View
import cn.talbetor.common.AppUtil
import com.tellevo.base.BaseFragment2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.fragment.RequestFlag.NetworkType
import com.tellevo.file.vFISHv

/**
 * Subclasses must implement onNetworkAvailabilityChanged. The listener methods below only show
 * toasts, so subclasses override them to react further.
 */
abstract class DriveService : BaseFragment2(), FileOperationListener {
    /**
     * Typed Any? but only ever holds a ConnectivityManager.NetworkCallback, so it is cast back
     * when registering and unregistering. Null means no default callback is registered.
     */
    var defaultCallback: Any? = null
    /**
     * Set only after requestNetwork succeeds, so a failed request leaves it null and unregistering
     * skips it.
     */
    private var requestCallback: ConnectivityManager.NetworkCallback? = null

    companion object {
        const val TAG33 = "NetworkObserverFrag"
    }

    class NetworkChangeReceiver : BroadcastReceiver() {

        /**
         * Seeded when the receiver is constructed, so a first broadcast that reports this same
         * type notifies nobody.
         */
        var currentNetworkType: NetworkType? =
            RequestFlag.getNetworkType(vFISHv.getInstance())

        /**
         * Notified in insertion order. addObserver keeps out duplicates.
         */
        private val observers = ArrayList<FileOperationListener>()

        // Holds the single shared receiver instance
        object ReceiverHolder {
            // All companion functions use this one instance, so register and unregister always
            // pair the same receiver, and every fragment shares one observer list and type.
            val receiver = NetworkChangeReceiver()
        }

        /**
         * Broadcasts with any other action are ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.action)) {
                val networkType = RequestFlag.getNetworkType(context)!!
                updateNetworkType(networkType)
            }
        }

        /**
         * Notifies only on a real change. For example, type A followed by A does nothing. A
         * followed by NETWORK_NO calls onFinished on each observer. NETWORK_NO followed by A calls
         * onItemChosen(A).
         */
        fun updateNetworkType(newNetworkType: NetworkType) {
            if (currentNetworkType != newNetworkType) {
                currentNetworkType = newNetworkType
                if (newNetworkType == NetworkType.NETWORK_NO) {
                    for (observer in observers) {
                        observer.onFinished()
                    }
                } else {
                    for (observer in observers) {
                        observer.onItemChosen(newNetworkType)
                    }
                }
            }
        }

        companion object {
            /**
             * With a null context, nothing is registered and no error is raised.
             */
            fun registerReceiver(context: Context?) {
                val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                context?.let {
                    AppUtil.registerReceiver(it, ReceiverHolder.receiver, intentFilter, true)
                }
            }

            fun unregisterReceiver(context: Context?) {
                // Context.unregisterReceiver throws IllegalArgumentException when the receiver is
                // not registered, which is why onDestroy wraps this call.
                context?.unregisterReceiver(ReceiverHolder.receiver)
            }

            fun addObserver(observer: FileOperationListener?) {
                observer?.let {
                    if (!ReceiverHolder.receiver.observers.contains(it)) {
                        ReceiverHolder.receiver.observers.add(it)
                    }
                }
            }

            fun removeObserver(observer: FileOperationListener?) {
                observer?.let {
                    ReceiverHolder.receiver.observers?.remove(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failed registration is only printed, and the fragment still gets created.
        try {
            NetworkChangeReceiver.registerReceiver(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Callbacks are removed before the receiver and before super.onDestroy. When activity is
        // already null, unregisterNetworkCallbacks falls back to vFISHv.getInstance().
        unregisterNetworkCallbacks()
        try {
            NetworkChangeReceiver.unregisterReceiver(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time a view is created. registerNetworkCallbacks clears earlier callbacks
        // first, so recreating the view does not stack registrations.
        registerNetworkCallbacks()
    }

    fun registerNetworkCallbacks() {
        // Either way the application context is used, so the callbacks do not depend on the
        // activity staying alive.
        val applicationContext = activity ?: vFISHv.getInstance()
        val connectivityManager = applicationContext.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Drops any callbacks from an earlier call before new ones are created.
        unregisterNetworkCallbacks()
        // Tracks the system default network. Every method except onLost only logs, and onLost
        // reports unavailability.
        defaultCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onLinkPropertiesChanged(
                network: Network,
                linkProperties: LinkProperties
            ) {
                Log.e(TAG33, "default onLinkPropertiesChanged: ")
                super.onLinkPropertiesChanged(network, linkProperties)
            }

            override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                Log.e(TAG33, "default onBlockedStatusChanged: ")
                super.onBlockedStatusChanged(network, blocked)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                Log.e(TAG33, "default onCapabilitiesChanged: ")
                super.onCapabilitiesChanged(network, networkCapabilities)
            }

            override fun onAvailable(network: Network) {
                Log.e(TAG33, "N default onAvailable: ")
                super.onAvailable(network)
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                Log.e(TAG33, "default onLosing: ")
                super.onLosing(network, maxMsToLive)
            }

            override fun onUnavailable() {
                Log.e(TAG33, "default onUnavailable: ")
                super.onUnavailable()
            }

            override fun onLost(network: Network) {
                Log.e(TAG33, "default onLost: ")
                onNetworkAvailabilityChanged(network, false)
                super.onLost(network)
            }
        }
        connectivityManager.registerDefaultNetworkCallback(defaultCallback as ConnectivityManager.NetworkCallback)

        try {
            // A request built with no extra settings, whose callback reports both availability and
            // loss. When the default network is lost, both callbacks can fire, so
            // onNetworkAvailabilityChanged(network, false) may arrive twice.
            val networkRequest = NetworkRequest.Builder().build()
            val callback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        Log.d(TAG33, "onAvailable: ")
                        onNetworkAvailabilityChanged(network, true)
                    }

                    override fun onLost(network: Network) {
                        super.onLost(network)
                        Log.d(TAG33, "Network Lost")
                        onNetworkAvailabilityChanged(network, false)
                    }
                }
            connectivityManager.requestNetwork(networkRequest, callback)
            requestCallback = callback
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * These callbacks run on ConnectivityManager's callback thread, not necessarily the main
     * thread. The shown callers always pass a non-null network.
     */
    abstract fun onNetworkAvailabilityChanged(network: Network?, isAvailable: Boolean)

    override fun loadData() {
    }

    override fun onRequestError(request: Request?, ex: Bundle?, responseCode: Int) {
    }

    override fun onRequestSuccess(
        request: Request?,
        extraData: Bundle?
    ) {
    }

    /**
     * Called by the shared receiver when the type becomes NETWORK_NO.
     */
    override fun onFinished() {
        Log.e(TAG33, "Net Disconnected")
        showToast("Net Disconnected")
    }

    /**
     * The type's string form is appended straight after "Net Connected" with no separator.
     */
    override fun onItemChosen(networkType: NetworkType) {
        Log.e(TAG33, "Net Connected$networkType")
        showToast("Net Connected$networkType")
    }

    /**
     * Works when nothing is registered, because null fields are skipped. Both fields are cleared
     * so a later call does not unregister the same callback again.
     */
    fun unregisterNetworkCallbacks() {
        val applicationContext = activity ?: vFISHv.getInstance()
        val connectivityManager = applicationContext.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        (defaultCallback as? ConnectivityManager.NetworkCallback)?.let {
            connectivityManager.unregisterNetworkCallback(it)
        }
        defaultCallback = null
        requestCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        requestCallback = null
    }
}
