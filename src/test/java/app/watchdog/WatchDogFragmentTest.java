package app.watchdog;

import static com.tellevo.file.activity.WebViewersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tellevo.file.activity.FragmentContainerActivity;
import com.tellevo.file.activity.WebViewersTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import app.ui.binding.WatchdogBinding;
import cn.talbetor.folderv.WatchDogLib;

/** The file watchdog (the home page's tile): switched on, it logs what happens in the folder it watches. */
@RunWith(RobolectricTestRunner.class)
public class WatchDogFragmentTest {

    /** A file made and deleted in the watched folder shows in the log; switched off, the watch ends. */
    @Test
    public void watchedFoldersEventsAreLogged() throws Exception {
        File root = WebViewersTest.mountedRoot();
        FragmentContainerActivity screen = openWatchDog();
        WatchdogBinding b = WatchdogBinding.bind(screen.fragment.requireView());
        assertEquals(root.getAbsolutePath(), b.editTextWatchPath.getText().toString());

        b.watchDog.performClick();
        Thread.sleep(1000);
        File made = new File(root, "watched.txt");
        assertTrue(made.createNewFile());
        waitFor("no CREATE logged", 10_000, () -> b.etWatchdog.getText().toString().contains("CREATE\n" + made));
        // The log shows a batch at most every 100 ms.
        Thread.sleep(150);
        assertTrue(made.delete());
        waitFor("no DELETE logged", 10_000, () -> b.etWatchdog.getText().toString().contains("DELETE\n" + made));

        // Switched off, the watch ends at the next event.
        b.watchDog.performClick();
        assertTrue(new File(root, "after.txt").createNewFile());
        Thread watching = new Thread(() -> {
            synchronized (WatchDogLib.INSTANCE) {
                // free once the watch has ended
            }
        });
        watching.start();
        watching.join(10_000);
        assertFalse("the watch goes on", watching.isAlive());
        assertFalse(b.etWatchdog.getText().toString().contains("after.txt"));
    }

    /** A file made just after another was shown, with no event after it: it shows once the log's interval has passed. */
    @Test
    public void lastEventOfABurstIsLogged() throws Exception {
        File root = WebViewersTest.mountedRoot();
        FragmentContainerActivity screen = openWatchDog();
        WatchdogBinding b = WatchdogBinding.bind(screen.fragment.requireView());

        b.watchDog.performClick();
        Thread.sleep(1000);
        assertTrue(new File(root, "first.txt").createNewFile());
        Thread.sleep(200);
        // The first file's events show now, so the second file's come within the log's 100 ms.
        shadowOf(Looper.getMainLooper()).idle();
        File second = new File(root, "second.txt");
        assertTrue(second.createNewFile());
        waitFor("the last event is not logged", 10_000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            return b.etWatchdog.getText().toString().contains("CREATE\n" + second);
        });

        // Switched off, the watch ends at the next event.
        b.watchDog.performClick();
        assertTrue(new File(root, "last.txt").createNewFile());
        synchronized (WatchDogLib.INSTANCE) {
            // free once the watch has ended
        }
    }

    /** Opens the watch screen as its tile does, through FragmentContainerActivity.startFileWatchDog. */
    private static FragmentContainerActivity openWatchDog() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentContainerActivity.startFileWatchDog(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }
}
