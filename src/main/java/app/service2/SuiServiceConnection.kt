/*
 * Receives a bound service's binder, turns it into a FoldervService2 interface in the shared
 * holder, and counts down the latch so a thread waiting on it can go on. A disconnect clears the
 * holder and also opens the latch, so the waiter must check holder.element for null. After
 * connecting, it logs timing figures.
 */
package app.service2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import com.tellevo.file.aidl.FoldervService2
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class SuiServiceConnection(
    val holder: Ref.ObjectRef<FoldervService2?>,
    val latch: CountDownLatch,
    private val startTime: Long
) : ServiceConnection {
    override fun onServiceDisconnected(componentName: ComponentName) {
        Log.e("Sui", "onServiceDisconnected: " + componentName.className)
        holder.element = null
        // Releasing the latch here too means a waiter still blocked wakes up and finds
        // holder.element null.
        if (latch.getCount() > 0) {
            latch.countDown()
        }
    }

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder?) {
        try {
            holder.element = FoldervService2.FoldervServiceStub2.asInterface(iBinder)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The latch opens before the ping check below, so the waiter can receive an interface even
        // when the binder is not alive.
        if (latch.getCount() > 0) {
            latch.countDown()
        }
        // time10 logs the milliseconds from startTime to this callback.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        Log.i("Sui", "time10: " + (elapsedRealtime - startTime))
        if (iBinder == null || !iBinder.pingBinder()) {
            Log.e("Sui", "invalid binder for " + componentName + " received")
            return
        }
        try {
            // Logs the remote clock minus the local one; for example, remote 5000 and local 4990
            // logs time21: 10.
            val valueOf = holder.element?.elapsedRealtime()
            if (valueOf != null) {
                Log.i("Sui", "time21: " + (valueOf - elapsedRealtime))
            }
        } catch (e2: RemoteException) {
            e2.printStackTrace()
        } catch (e3: Throwable) {
            e3.printStackTrace()
        }
    }
}
