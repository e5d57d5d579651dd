package com.tellevo.file;

import static com.tellevo.file.StartApp.recycler;
import static com.tellevo.file.activity.WebViewersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.activity.TransferActivity;
import com.tellevo.file.activity.TransferCheckActivity;
import com.tellevo.file.fragment.TransferSendFragment;

import app.net.FileReceiver;
import cn.talbetor.common.PrefsUtil;
import net.ixvevel.FileAcceptMsg;
import net.ixvevel.TransferMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The Wi-Fi transfer between two devices, both run here on 127.0.0.1: the receive screen's hotspot switch starts
 * HotspotService (its P2P group is the test host's; its FileServer is the app's), and the send screen opened for the
 * receiver's fv://host:port address starts ClientService, whose SendClient joins that server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiTransferTest.MovingClock.class)
public class WifiTransferTest {

    /**
     * Host set-up: a device's elapsed-time clock moves on its own, and the chat tells messages apart by the time
     * they were made; Robolectric's stands still between looper steps, so two packets would look like one.
     */
    @Implements(SystemClock.class)
    public static class MovingClock extends ShadowPausedSystemClock {
        @Implementation
        protected static long elapsedRealtime() {
            return System.nanoTime() / 1_000_000;
        }
    }
    private Application app;
    private File root;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void mountStorage() {
        app = ApplicationProvider.getApplicationContext();
        root = StartApp.mountPrimaryStorage();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServices() {
        for (ServiceController<? extends Service> s : services) {
            s.destroy();
        }
    }

    @Test
    public void messageTypedOnTheSendScreenIsShownByTheReceiver() throws Exception {
        TransferActivity sender = connectedSendScreen(startReceiver());
        // the receiver names a message's sender from the InfoPacket the sender announces itself with; a user takes
        // longer to type than that takes
        waitFor("the sender never announced itself", 20_000, () -> !HotspotService.getInstance().getSocketServer().getUsers().isEmpty());

        ((TextView) sender.findViewById(R.id.etContent)).setText("lunch at noon?");
        sender.findViewById(R.id.btnSend).performClick();

        waitFor("timed out", 20_000, () -> "lunch at noon?".equals(receiverNotificationText()));
        waitFor("timed out", 20_000, () -> texts(sender.findViewById(R.id.rvChat)).contains("lunch at noon?"));
    }

    @Test
    public void messageTypedOnTheReceiveScreenIsShownByTheSender() throws Exception {
        TransferActivity sender = connectedSendScreen(startReceiver());
        // the receive screen again (no hotspot report comes to it now, so it probes nothing); not from the receiver's
        // notification: the sender's ClientService, here in the same app, builds its notification's content intent as
        // the same PendingIntent (TransferActivity, request code 0), and the service that built it last sets its extras
        ActivityController<TransferActivity> receiveScreen = receiveScreen();
        try {
            TransferActivity receiver = receiveScreen.get();
            ((TextView) receiver.findViewById(R.id.etContent)).setText("on my way");
            receiver.findViewById(R.id.btnSend).performClick();

            waitFor("timed out", 20_000, () -> texts(sender.findViewById(R.id.rvChat)).contains("on my way"));
            assertEquals("", ((TextView) receiver.findViewById(R.id.etContent)).getText().toString());
            waitFor("not in the receive screen's chat", 20_000, () -> texts(receiver.findViewById(R.id.rvChat)).contains("on my way"));
        } finally {
            // a screen left open would take a later test's hotspot report and probe the hotspot's subnet
            receiveScreen.pause().stop().destroy();
        }
    }

    @Test
    public void fileChosenOnTheSendScreenLandsInTheReceiveFolder() throws Exception {
        byte[] content = photo();
        TransferActivity sender = connectedSendScreen(startReceiver());
        chooseFile(sender, "beach.jpg");

        File received = new File(root, "Inbox/beach.jpg");
        waitFor("timed out", 20_000, () -> received.length() == content.length);
        assertTrue(Arrays.equals(content, Files.readAllBytes(received.toPath())));
    }

    @Test
    public void fileChosenOnTheReceiveScreenLandsInTheSendersReceiveFolder() throws Exception {
        byte[] content = photo();
        connectedSendScreen(startReceiver());
        ActivityController<TransferActivity> receiveScreen = receiveScreen();
        try {
            chooseFile(receiveScreen.get(), "beach.jpg");

            File received = new File(root, "Inbox/beach.jpg");
            waitFor("timed out", 20_000, () -> received.length() == content.length);
            assertTrue(Arrays.equals(content, Files.readAllBytes(received.toPath())));
        } finally {
            receiveScreen.pause().stop().destroy();
        }
    }

    @Test
    public void withConfirmOnTheFileWaitsForTheReceiversAccept() throws Exception {
        app.getSharedPreferences(PrefsUtil.PREFS_NAME, 0).edit().putBoolean("receiveConfirm", true).commit();
        byte[] content = photo();
        TransferActivity sender = connectedSendScreen(startReceiver());
        chooseFile(sender, "beach.jpg");

        waitFor("timed out", 20_000, () -> requestNotification("[beach.jpg]") != null);
        File received = new File(root, "Inbox/beach.jpg");
        Thread.sleep(500);
        assertFalse("received before it was accepted", received.exists());
        Notification prompt = requestNotification("[beach.jpg]");
        assertEquals(app.getString(R.string.accept), prompt.actions[0].title.toString());
        prompt.actions[0].actionIntent.send();

        waitFor("timed out", 20_000, () -> received.length() == content.length);
        assertTrue(Arrays.equals(content, Files.readAllBytes(received.toPath())));
    }

    @Test
    public void fileOfferedFromASubfolderIsReceivedAsAFile() throws Exception {
        File inbox = new File(root, "Inbox");
        UUID id = UUID.randomUUID();
        TransferMsg offer = new TransferMsg(id, "Trip/beach.jpg", 3);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        wire.write(offer.toBytes());
        wire.write(offer.getDigestPair().toBytes());
        FileReceiver receiver = new FileReceiver(null, inbox.getAbsolutePath());
        receiver.setInput(new ByteArrayInputStream(wire.toByteArray()));
        receiver.run();
        receiver.acceptFile(new FileAcceptMsg(id, true, 0));
        assertTrue(new File(inbox, "Trip/beach.jpg").isFile());
    }

    @Test
    public void bluetoothPeerFoundIsListedByItsName() {
        Activity check = Robolectric.buildActivity(Activity.class).setup().get();
        TransferCheckActivity.Companion.launchTransferActivity(check, TransferActivity.TYPE_SEND);
        TransferActivity sender = Robolectric.buildActivity(TransferActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        BluetoothDevice peer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(peer).setName("FV1");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(sender.findViewById(R.id.btRv)).contains("FV1"));
    }

    @Test
    public void wifiNetworkScannedTwiceIsListedOnce() {
        Activity check = Robolectric.buildActivity(Activity.class).setup().get();
        TransferCheckActivity.Companion.launchTransferActivity(check, TransferActivity.TYPE_SEND);
        TransferActivity sender = Robolectric.buildActivity(TransferActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        ScanResult network = new ScanResult();
        network.SSID = "DIRECT-QT0042";
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(network));
        for (int scan = 0; scan < 2; scan++) {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ((RecyclerView) sender.findViewById(R.id.wifiRv)).getAdapter().getItemCount());
    }

    /** Host set-up: the device's own hotspot is on. */
    @Implements(WifiManager.class)
    public static class HotspotOn extends ShadowWifiManager {
        @Implementation
        protected boolean isWifiApEnabled() {
            return true;
        }
    }

    @Test
    @Config(shadows = HotspotOn.class)
    public void sendScreenOpensTetherSettingsOnceNotOnTheReturnFromThem() {
        Activity check = Robolectric.buildActivity(Activity.class).setup().get();
        TransferCheckActivity.Companion.launchTransferActivity(check, TransferActivity.TYPE_SEND);
        ActivityController<TransferActivity> sender = Robolectric.buildActivity(TransferActivity.class, shadowOf(check).getNextStartedActivity()).setup();
        String tether = "com.android.settings.Settings$TetherSettingsActivity";
        assertEquals(tether, shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // back from the settings (the screen asks for the Bluetooth permissions again as it starts)
        sender.pause().stop().restart().resume();
        for (Intent again; (again = shadowOf(check).getNextStartedActivity()) != null; ) {
            assertFalse(again.getComponent() != null && tether.equals(again.getComponent().getClassName()));
        }
    }

    /** A photo to send, in the folder the send screen's file chooser opens; the receive folder is set to Inbox. */
    private byte[] photo() throws Exception {
        File photos = new File(root, "Pictures");
        photos.mkdirs();
        byte[] content = new byte[200_000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        Files.write(new File(photos, "beach.jpg").toPath(), content);
        app.getSharedPreferences(PrefsUtil.PREFS_NAME, 0).edit()
                .putString("transfer", photos.getAbsolutePath())
                .putString("receivePath", new File(root, "Inbox").getAbsolutePath()).commit();
        return content;
    }

    /** The chat bar's file button opens the chooser; tapping the file sends it. */
    private static void chooseFile(TransferActivity screen, String name) throws Exception {
        screen.findViewById(R.id.btnFile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("chooseFileToSend");
        assertNotNull("no file chooser", chooser);
        RecyclerView files = recycler(chooser.requireDialog().getWindow().getDecorView());
        waitFor("timed out", 20_000, () -> texts(files).contains(name));
        for (int i = 0; i < files.getAdapter().getItemCount(); i++) {
            View row = files.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(name)) {
                row.performClick();
                return;
            }
        }
    }

    /** The text of the receiver's notification (HotspotService posts its messages under its foreground id). */
    /** The receiver's request notification, posted under the request's own id, whose text starts so. */
    private Notification requestNotification(String start) {
        for (StatusBarNotification s : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (String.valueOf(s.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith(start)) {
                return s.getNotification();
            }
        }
        return null;
    }

    private String receiverNotificationText() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        if (nm.getActiveNotifications().length == 0) {
            return null;
        }
        Notification n = shadowOf(nm).getNotification(12345000);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    // --- the two devices ---

    /**
     * The receive screen, opened as TransferCheckActivity opens it; its switch turns the hotspot on. The screen is
     * closed before the service runs: once the hotspot is up it probes the hotspot's fixed subnet (192.168.43.x) for
     * the peer, which must not be called from here.
     */
    private int startReceiver() throws Exception {
        ActivityController<TransferActivity> receiver = receiveScreen();
        ((CompoundButton) receiver.get().findViewById(R.id.swHotspot)).setChecked(true);
        receiver.pause().stop().destroy();
        start(HotspotService.class);
        // the P2P group's success is delivered on the main looper; the server then starts
        waitFor("timed out", 20_000, () -> HotspotService.getInstance().getSocketServer() != null);
        // the server moves off 3108 on its own thread when that port is taken (by another test run, say), so its
        // port is read from the socket it bound; a bind probe on the port could take it from the server
        app.net.FileServer server = HotspotService.getInstance().getSocketServer();
        Field bound = app.net.FileServer.class.getDeclaredField("serverSocket");
        bound.setAccessible(true);
        waitFor("the receiver's server never listened", 20_000, () -> serverSocket(bound, server) != null);
        return serverSocket(bound, server).getLocalPort();
    }

    /** The receive screen, opened as TransferCheckActivity opens it. */
    private static ActivityController<TransferActivity> receiveScreen() {
        Activity check = Robolectric.buildActivity(Activity.class).setup().get();
        TransferCheckActivity.Companion.launchTransferActivity(check, TransferActivity.TYPE_RECEIVE);
        return Robolectric.buildActivity(TransferActivity.class, shadowOf(check).getNextStartedActivity()).setup();
    }

    /** The send screen, opened as Whale opens it for a scanned fv://127.0.0.1:port; it starts ClientService. */
    private TransferActivity connectedSendScreen(int port) throws Exception {
        Activity whale = Robolectric.buildActivity(Activity.class).setup().get();
        TransferActivity.Companion.startWithHost(whale, app.getString(R.string.chat_client), 3, "127.0.0.1", port);
        TransferActivity sender = Robolectric.buildActivity(TransferActivity.class,
                shadowOf(whale).getNextStartedActivity()).setup().get();
        // the start for the scanned address (a network showing up makes the screen send hostless ones too)
        start(ClientService.class, intent -> "127.0.0.1".equals(intent.getStringExtra(TransferSendFragment.KEY_HOST)));
        // joined: the receiver's name (from the InfoPacket its server greets a client with) is the subtitle
        waitFor("timed out", 20_000, () -> sender.getToolbar().getSubtitle() != null && sender.getToolbar().getSubtitle().length() > 0);
        assertTrue(((View) sender.findViewById(R.id.etContent).getParent()).isShown());
        return sender;
    }

    private void start(Class<? extends Service> type) {
        start(type, intent -> true);
    }

    /** Runs the started service of that type whose intent is the one looked for (the others are dropped). */
    private void start(Class<? extends Service> type, Predicate<Intent> which) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(started.getComponent().getClassName()) && which.test(started)) {
                ServiceController<? extends Service> c = Robolectric.buildService(type, started).create()
                        .startCommand(0, 1);
                services.add(c);
                return;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The server's listening socket, set once bound (connecting to probe would take its one client place). */
    private static ServerSocket serverSocket(Field bound, app.net.FileServer server) {
        try {
            return (ServerSocket) bound.get(server);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    // --- helpers ---

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
