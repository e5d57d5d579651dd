/*
 * Starts a thread named "sockmon" that waits on two Waitables in order and then quietly closes the
 * holder and the socket. Each wait calls awaitTimeout again and again with the given timeout until
 * it returns true, so there is no overall limit. An IOException from either wait ends the waiting
 * early, and the finally block closes both on every exit path.
 */
package app.socket;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import sockets.SocketHolder;
import sync.Waitable;
import resources.ByteClasses;

public class SocketMonitorThread extends Thread {
   public SocketMonitorThread(Runnable runnable) {
      super(runnable);
      this.setName("sockmon");
      // Marked as a daemon, so this thread does not keep the JVM alive.
      this.setDaemon(true);
   }

   public static void startMonitor(int timeout, TimeUnit unit, Waitable<IOException> first, Waitable<IOException> second, ContextHolder holder, Socket socket) {
      (new SocketMonitorThread(new Runnable() {
         // Keeps waiting, one timeout period at a time, until the wait succeeds
         public final void await(Waitable<IOException> waitable) throws IOException {
            while(!waitable.awaitTimeout(timeout, unit)) {
            }
         }

         @Override
         public void run() {
            try {
               this.await(first);
               this.await(second);
            } catch (IOException e) {
               return;
            } finally {
               ByteClasses.closeQuietly(holder, SocketHolder.of(socket));
            }

         }
      })).start();
   }
}
