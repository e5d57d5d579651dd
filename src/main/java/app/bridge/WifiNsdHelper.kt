/*
 * Wraps Android network service discovery (NSD) and Wi-Fi P2P DNS-SD to find and advertise peers
 * on the local network. Plain NSD works in pairs. registerNsdService or registerNsdServiceOfType
 * advertise a port under a name, and the same RegistrationListener later goes to
 * unregisterNsdService. startDiscovery, startFvDiscovery or discoverHttpServices return a
 * DiscoveryListener that must later be handed to stopNsdDiscovery. On the P2P side,
 * registerP2pService publishes a TXT record carrying a "buddyname", and startP2pDiscovery on
 * another device stores it in buddyNames by device address and uses it to rename peers when their
 * service responses arrive. Both resolve calls go through resolveWith, so each found service gets
 * a fresh listener object.
 */
package app.bridge

import android.content.Context
import android.content.ContextWrapper
import android.net.nsd.NsdManager
import android.net.nsd.NsdManager.DiscoveryListener
import android.net.nsd.NsdManager.ResolveListener
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WpsInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest
import android.os.Build
import android.util.Log
import app.logging.Logger2
import app.event.EventBus
import androidx.annotation.RequiresApi
import util.PathUtils

object WifiNsdHelper {
    const val TAG = "NsdHelper"
    /**
     * Marker substring: startFvDiscovery resolves only services whose name contains it.
     */
    const val FV_SHARE_NAME = "NsdFvShare"
    /**
     * DNS-SD type for HTTP over TCP. Found services may report it with a trailing dot, which both
     * discovery methods also accept.
     */
    const val SERVICE_TYPE = "_http._tcp"

    /**
     * Shared by the two P2P callbacks in startP2pDiscovery: the TXT listener writes entries and
     * the service listener reads them, so a peer is renamed only if its TXT record arrived first.
     * No method in this object removes entries, and a later record for the same address replaces
     * the earlier name.
     */
    val buddyNames = mutableMapOf<String/*device.deviceAddress*/, String/*device.deviceName*/>()

    /**
     * Used only by registerP2pService. It is created on that method's first call and reused
     * afterwards, so every later registration shares the same channel.
     */
    private var p2pChannel: WifiP2pManager.Channel? = null

    /**
     * Returns a new ResolveListener that forwards both callbacks unchanged to the given one.
     * NsdManager rejects a listener object that is already in use by a pending resolve, so the
     * fresh wrapper lets one shared listener serve several services found in quick succession.
     */
    private fun resolveWith(listener: ResolveListener): ResolveListener = object : ResolveListener {
        override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) = listener.onResolveFailed(serviceInfo, errorCode)
        override fun onServiceResolved(serviceInfo: NsdServiceInfo?) = listener.onServiceResolved(serviceInfo)
    }

    /**
     * Asks the P2P framework to connect to the given peer by its device address using WPS
     * push-button setup. The callback only reports whether the request was started, and both
     * outcomes are just logged.
     */
    fun connectToDevice(device: WifiP2pDevice, manager: WifiP2pManager, channel: WifiP2pManager.Channel) {
        val config = WifiP2pConfig()
        config.deviceAddress = device.deviceAddress
        config.wps.setup = WpsInfo.PBC
        manager.connect(channel, config, object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
                Log.e(TAG, "connect onSuccess")
            }

            override fun onFailure(code: Int) {
                Logger2.log("connect onFailure ", code, TAG)
            }
        })
    }

    // Menerima data service dari P2P (Service Registry)
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN) fun startP2pDiscovery(context: Context, channel: WifiP2pManager.Channel) {
        // TXT record of a peer: remember its buddy name by device address
        val txtListener = WifiP2pManager.DnsSdTxtRecordListener { fullDomainName, record, device ->
            Log.e(TAG, "DnsSdTxtRecord available -$record")
            // record is the peer's TXT key/value map. Peers that publish no "buddyname" key are
            // skipped and leave buddyNames unchanged.
            val name = record["buddyname"]
            if (name != null) {
                buddyNames.put(device.deviceAddress, name)
                // Inside this lambda "this" is the WifiNsdHelper object, so subscribers registered
                // for that type are told that buddyNames changed.
                EventBus.getDefault().post(this)
            }
        }
        // A p2p service was found: show the stored buddy name for the sending peer
        val serviceListener = WifiP2pManager.DnsSdServiceResponseListener { instanceName, registrationType, device ->
            val deviceAddress = device.deviceAddress
            val name = buddyNames.get(deviceAddress)
            // Overwrites the name on the device object delivered with this callback. If no TXT
            // record was stored for the address, the name the framework reported is kept.
            device.deviceName = name ?: device.deviceName
            Log.e(TAG, "onDnsSdServiceAvailable $instanceName $deviceAddress")
            Log.d(TAG, "onBonjourServiceAvailable $instanceName")
        }
        val manager = context.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        // The order matters: the response listeners are set first, then a request for all DNS-SD
        // services is added, and only then does discoverServices start the search, so its
        // responses reach the two listeners above.
        manager.setDnsSdResponseListeners(channel, serviceListener, txtListener)
        val serviceRequest = WifiP2pDnsSdServiceRequest.newInstance()
        manager.addServiceRequest(channel, serviceRequest,
            object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    Log.e(TAG, "addServiceRequest onSuccess")
                }

                override fun onFailure(code: Int) {
                    Logger2.log("addServiceRequest onFailure ", code, TAG)
                }
            })
        manager.discoverServices(channel,
            object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    Log.e(TAG, "discoverServices onSuccess")
                }

                override fun onFailure(code: Int) {
                    Logger2.log("discoverServices onFailure ", code, TAG)

                    // Only P2P_UNSUPPORTED gets an extra message. Other codes are only logged by
                    // the line above and not retried.
                    when (code) {
                        WifiP2pManager.P2P_UNSUPPORTED -> Log.e(TAG, "P2P isn't supported on this device.")
                    }
                }
            })
    }

    // Service Discovery
    fun startDiscovery(context: Context, myServiceName: String,
                       serviceType: String,
                       resolveListener: NsdManager.ResolveListener? = null): DiscoveryListener? {
        // A caller-supplied listener takes precedence. The default one only logs the outcome and
        // notes when the resolved name equals myServiceName, without skipping that service.
        val effectiveListener = resolveListener ?: object : ResolveListener {
            override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
                Log.e(TAG, "Resolve failed: $errorCode $serviceInfo")
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo?) {
                serviceInfo ?: return
                Log.i(TAG, "Resolve Succeeded. $serviceInfo")
                if (serviceInfo.serviceName == myServiceName) {
                    Log.d(TAG, "Same IP.")
                }
                val port: Int = serviceInfo.port
                Log.d(TAG, "onServiceResolved: ${serviceInfo.host} ${port}")
            }
        }
        val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        val discoveryListener = object : DiscoveryListener {
            // Called as soon as service discovery begins.
            override fun onDiscoveryStarted(regType: String) {
                Log.d(TAG, "onDiscoveryStarted")
            }

            override fun onServiceFound(service: NsdServiceInfo?) {
                // A service was found. Check type.
                Log.d(TAG, "onServiceFound: $service")
                if (service != null) {
                    // Service type matches, with a trailing dot.
                    val fck = PathUtils.appendSuffix(serviceType, ".") == service.serviceType
                    Log.d(TAG, "fck: $fck")
                    // Accepts the type both as requested and with a trailing dot, since found
                    // types may be reported with the dot appended. For example, a request for
                    // "_http._tcp" matches a service reported as "_http._tcp." through fck. Names
                    // are not filtered here, so a service named myServiceName is resolved too.
                    if (serviceType == service.serviceType || fck) {
                        // Resolve the address and port for the service found.
                        try {
                            // Each found service gets its own listener that forwards to the shared
                            // one. If NsdManager refuses it, the exception is caught and that
                            // service is not resolved.
                            nsdManager.resolveService(service, resolveWith(effectiveListener))
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onServiceLost(service: NsdServiceInfo?) {
                if (service == null) return
                // When the network service is no longer available.
                Log.e(TAG, "onServiceLost: $service")
            }

            override fun onDiscoveryStopped(serviceType: String) {
                Log.i(TAG, "onDiscoveryStopped: $serviceType")
            }

            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                Log.e(TAG, "onStartDiscoveryFailed: Error code:$errorCode")
                try {
                    // Stops this listener after a failed start so it is no longer held by
                    // NsdManager. Any exception from that call is caught and printed.
                    nsdManager.stopServiceDiscovery(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
                Log.e(TAG, "onStopDiscoveryFailed: Error code:$errorCode")
                try {
                    // Stops again after a failed stop. An exception is caught and printed, and no
                    // further attempt follows.
                    nsdManager.stopServiceDiscovery(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Discovery runs asynchronously. The listener is returned so the caller can pass it to
        // stopNsdDiscovery later.
        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
        return discoveryListener
    }

    // Service Discovery
    fun discoverHttpServices(context: Context, myServiceName: String, resolveListener: ResolveListener? = null): DiscoveryListener? {
        // Fixes the type to SERVICE_TYPE, so found services then pass through startFvDiscovery's
        // name rules.
        return startFvDiscovery(context, myServiceName, SERVICE_TYPE, resolveListener)
    }

    // Service Discovery
    fun startFvDiscovery(context: Context, myServiceName: String,
                         serviceType: String,
                         resolveListener: NsdManager.ResolveListener? = null): DiscoveryListener? {
        // Unlike startDiscovery's default, this one returns early when the resolved service has
        // this device's own name.
        val effectiveListener = resolveListener ?: object : ResolveListener {
            override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
                Log.e(TAG, "Resolve failed: $errorCode $serviceInfo")
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo?) {
                serviceInfo ?: return
                Log.i(TAG, "Resolve Succeeded. $serviceInfo")
                if (serviceInfo.serviceName == myServiceName) {
                    Log.d(TAG, "Same IP.")
                    return
                }
                serviceInfo.port
                serviceInfo.host
            }
        }
        val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        val discoveryListener = object : DiscoveryListener {
            // Called as soon as service discovery begins.
            override fun onDiscoveryStarted(regType: String) {
                Log.d(TAG, "Service discovery started")
            }

            override fun onServiceFound(service: NsdServiceInfo) {
                // A service was found. Check type and name.
                Log.d(TAG, "Service discovery success $service")
                when {
                    // The check uses the SERVICE_TYPE constant, not the serviceType parameter, and
                    // accepts it with or without a trailing dot. For any other requested type,
                    // every found service falls into the else branch and is only logged.
                    service.serviceType == SERVICE_TYPE
                            || service.serviceType == "_http._tcp." -> {
                        when {
                            // A service named exactly myServiceName is treated as this device's
                            // own and skipped. Names that merely contain FV_SHARE_NAME are
                            // resolved, and any other name is dropped without logging. For
                            // example, with myServiceName "NsdFvShare 12" and a found "NsdFvShare
                            // 40", the first check fails and the second matches, so it is
                            // resolved.
                            service.serviceName == myServiceName -> Log.d(TAG, "Same machine: $myServiceName")
                            service.serviceName.contains(FV_SHARE_NAME) -> {
                                // Found one!
                                // Resolve the address and port for the service found.
                                try {
                                    nsdManager.resolveService(service, resolveWith(effectiveListener))
                                } catch (e: IllegalArgumentException) {
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    else -> Log.d(TAG, "Unknown Service Type: ${service.serviceType}")
                }
            }

            override fun onServiceLost(service: NsdServiceInfo?) {
                service ?: return
                // When the network service is no longer available.
                Log.e(TAG, "service lost: $service")
            }

            override fun onDiscoveryStopped(serviceType: String) {
                Log.i(TAG, "Discovery stopped: $serviceType")
            }

            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                Log.e(TAG, "Discovery failed: Error code:$errorCode")
                try {
                    // Same cleanup as in startDiscovery: the failed listener is stopped, and
                    // errors from that call are only printed.
                    nsdManager.stopServiceDiscovery(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
                Log.e(TAG, "Discovery failed: Error code:$errorCode")
                try {
                    nsdManager.stopServiceDiscovery(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Returns the same listener object so it can be passed to stopNsdDiscovery.
        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
        return discoveryListener
    }


    // Menggunakan Network Service Discovery (Service Registration)
    fun registerNsdService(context: Context, port: Int, myServiceName: String, registrationListener: NsdManager.RegistrationListener) {
        // Registers under SERVICE_TYPE. The registrationListener object is what
        // unregisterNsdService later needs.
        registerNsdServiceOfType(context, port, myServiceName, SERVICE_TYPE, registrationListener)
    }

    fun registerNsdServiceOfType(context: Context, port: Int, myServiceName: String,
                                 myServiceType: String, registrationListener: NsdManager.RegistrationListener) {
        val serviceInfo = NsdServiceInfo()
        serviceInfo.serviceName = myServiceName
        serviceInfo.serviceType = myServiceType
        serviceInfo.port = port
        // The cast is nullable, so if the system service is unavailable the registration is
        // skipped silently and the listener gets no callback. NsdManager may rename the service on
        // a name conflict and reports the final name to the listener.
        val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager?
        nsdManager?.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener)
    }

    // Service Registration melalui Wi-Fi P2P
    fun registerP2pService(contextWrapper: ContextWrapper, port: Int) {
        // Advertises this device over Wi-Fi P2P as instance "_FVtest" of type "_presence._tcp".
        // Its TXT record holds the port, a "buddyname" and an availability flag. The buddyname is
        // Build.DEVICE, a space and a random number from 0 to 999 chosen anew on each call: a
        // random value of 0.4567 gives 456.7, which toInt truncates to 456. startP2pDiscovery
        // reads this key on the receiving side.
        val manager = contextWrapper.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        // The first call creates the channel and later calls reuse it. Its callbacks run on the main looper.
        val channel = p2pChannel ?: manager.initialize(contextWrapper, contextWrapper.mainLooper, null).also { p2pChannel = it }
        // Local services added by an earlier call are removed before the new one is added.
        manager.clearLocalServices(channel, null)

        // Create a string map containing information about your service.
        val record: Map<String, String> = mapOf("listenport" to port.toString(),
            "buddyname" to "${Build.DEVICE} " + (Math.random() * 1000).toInt(),
            "available" to "visible")

        // Service information.  Pass it an instance name, service type
        // _protocol._transportlayer , and the map containing
        // information other devices will want once they connect to this one.
        val serviceInfo = WifiP2pDnsSdServiceInfo.newInstance("_FVtest", "_presence._tcp", record)

        // Add the local service, sending the service info, network channel,
        // and listener that will be used to indicate success or failure of
        // the request.
        manager.addLocalService(channel, serviceInfo, object : WifiP2pManager.ActionListener {
            // Success only means the framework accepted the local service. It stays advertised
            // until the next call of this method clears it before adding a new one.
            override fun onSuccess() {
                Log.e(TAG, "startRegistration addLocalService onSuccess")
            }

            override fun onFailure(code: Int) {
                // Failure is only logged. The channel stays cached in p2pChannel for later calls.
                Logger2.log("startRegistration addLocalService onFailure ", code, TAG)
            }
        })
    }

    // Service Discovery
    fun stopNsdDiscovery(context: Context, discoveryListener: NsdManager.DiscoveryListener) {
        // Exceptions, such as the one NsdManager throws for a listener that is not currently
        // registered, are caught and printed. A second stop with the same listener therefore only
        // prints a stack trace.
        try {
            val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
            nsdManager.stopServiceDiscovery(discoveryListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Service Registration
    fun unregisterNsdService(context: Context, registrationListener: NsdManager.RegistrationListener) {
        // Needs the same RegistrationListener instance that was passed when registering. Unlike in
        // stopNsdDiscovery, exceptions from this call are not caught, and a null system service
        // means nothing happens.
        val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager?
        nsdManager?.unregisterService(registrationListener)
    }
}
