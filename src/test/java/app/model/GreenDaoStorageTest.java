package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

import app.copy.CoreApplication;
import cn.talbetor.greendao.DefaultOpenTypeDao;
import cn.talbetor.greendao.FavoriteItemDao;
import cn.talbetor.greendao.ViewHistoryDao;

/**
 * Favourites, viewed-files history and the default app per suffix are written through the
 * greenDAO session the app opens, and read back after the database is closed and opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GreenDaoStorageTest.StorageApp.class)
public class GreenDaoStorageTest {

    /** The app's own base application, without the rest of vFISHv's start-up. */
    public static class StorageApp extends CoreApplication {
        public StorageApp() {
            super(0, null);
        }
    }

    @Test
    public void favouriteHistoryAndDefaultAppSurviveReopening() {
        GreenDaoManager.initDatabase();
        DaoSession session = GreenDaoManager.getDaoSession();

        FavoriteItem favourite = new FavoriteItem();
        favourite.setName("Download");
        favourite.setDocumentId("/storage/emulated/0/Download");
        favourite.setDateModified(new Date(1000L));
        session.getFavoriteItemDao().insert(favourite);

        Contact first = new Contact();
        first.lastName = "/sdcard/a.txt";
        first.firstName = "a.txt";
        GreenDaoManager.viewHistoryDao.insert(first);
        Contact second = new Contact();
        second.lastName = "/sdcard/b.txt";
        second.firstName = "b.txt";
        GreenDaoManager.viewHistoryDao.insert(second);

        session.getDefaultOpenTypeDao().insertOrReplace(
                new DefaultOpenType("pdf", "org.example.reader", "Reader", 7L));

        GreenDaoManager.helper.close();
        GreenDaoManager.initDatabase();
        DaoSession reopened = GreenDaoManager.getDaoSession();

        List<FavoriteItem> favourites = reopened.getFavoriteItemDao().queryBuilder()
                .where(FavoriteItemDao.Properties.Location.eq("/storage/emulated/0/Download"))
                .list();
        assertEquals(1, favourites.size());
        assertEquals("Download", favourites.get(0).getName());
        assertEquals(new Date(1000L), favourites.get(0).getDateModified());

        List<Contact> history = reopened.getViewHistoryDao().queryBuilder()
                .orderDesc(ViewHistoryDao.Properties.Id)
                .list();
        assertEquals(2, history.size());
        assertEquals("/sdcard/b.txt", history.get(0).lastName);
        assertEquals("b.txt", history.get(0).firstName);

        DefaultOpenType defaultApp = reopened.getDefaultOpenTypeDao().queryBuilder()
                .where(DefaultOpenTypeDao.Properties.Suffix.eq("pdf"))
                .unique();
        assertNotNull(defaultApp);
        assertEquals("org.example.reader", defaultApp.getExtension());
        assertEquals("Reader", defaultApp.getPackageName());
    }
}
