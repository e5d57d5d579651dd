/*
 * Keeps one shared string constant naming an install receiver.
 */
package app.ui2

object ReceiverNames {
    const val RECEIVER_NAME = "InstallReceiver"
}
