package cn.talbetor.common;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

/** The level-by-level walk over a folder. */
@RunWith(RobolectricTestRunner.class)
public class ListingFileIteratorTest {

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /** Once the walk has ended, asking again still says there is nothing more. */
    @Test
    public void hasNextStaysFalseAfterTheWalkEnded() throws Exception {
        File root = tmp.newFolder("root");
        new File(root, "a.txt").createNewFile();
        ListingFileIterator walk = new ListingFileIterator(Collections.singletonList(root.getPath()));
        while (walk.hasNext()) {
            walk.next();
        }
        assertFalse(walk.hasNext());
    }
}
