package com.tellevo.file;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start job: launcher through vFISHv and the splash to Whale, whose folder tab lists the
 * storage root's files and folders.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void whaleListsTheStorageFolder() throws Exception {
        Whale whale = StartApp.startToWhale();
        List<String> shown = StartApp.visibleTexts(whale.getWindow().getDecorView());
        for (String name : StartApp.FILES) {
            assertTrue(name + " not listed; shown: " + shown, shown.contains(name));
        }
        assertTrue(StartApp.FOLDER + " not listed; shown: " + shown, shown.contains(StartApp.FOLDER));
    }
}
