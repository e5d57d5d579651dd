/*
 * A Runnable that calls TransferSendFragment.connectWithCredentialsItem with the stored fragment
 * and the address and port refs.
 */
package app.ui2

import com.tellevo.file.fragment.TransferSendFragment
import kotlin.jvm.internal.Ref

class WifiConnectRunnable(
    private val fragment: TransferSendFragment,
    private val address: Ref.ObjectRef<*>,
    private val port: Ref.ObjectRef<*>,
    private val encryption: String
) : Runnable {
    override fun run() {
        TransferSendFragment.connectWithCredentialsItem(fragment, address, port, "WPA")
    }
}
