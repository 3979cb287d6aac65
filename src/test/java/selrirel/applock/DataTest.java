/*
 * Checks under Robolectric that four greenDAO entities make the round trip through their own
 * in-memory databases, and that the grid view sizes its columns from the display width. A shared
 * helper inserts two rows and checks the session cache: the same object comes back before clear, a
 * new one after. It then loads every row, and each caller checks fields by index in insert order.
 */
package selrirel.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import selrirel.applock.data.TimeManagerInfo;
import selrirel.applock.data.UpdateVersionManafer;
import selrirel.applock.data.WIFILockInfo;
import selrirel.applock.data.WIFILockManager;
import selrirel.applock.files.widget.BGridView;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void eachSessionStoresAndLoadsItsRows() {
        // SQLiteDatabase.create(null) opens an in-memory database, so each entity starts with an
        // empty schema and shares no rows with the others.
        selrirel.applock.data.TimeManagerInfoDao.DaoSession times =
                new selrirel.applock.data.TimeManagerInfoDao.DaoMaster(SQLiteDatabase.create(null)).newSession();
        List<TimeManagerInfo> loadedTimes = storeTwoAndClear(times.getTimeManagerInfoDao(), times::clear,
                new TimeManagerInfo(null, "night", 79200000L, 25200000L), new TimeManagerInfo(null, "school", 1L, 2L));
        // Rows come back in insert order here, so index 0 is "night" and index 1 is "school".
        assertEquals("school", loadedTimes.get(1).getName());
        assertEquals(Long.valueOf(25200000L), loadedTimes.get(0).getEndTime());

        selrirel.applock.data.UpdateVersionManagerDao.DaoSession updates =
                new selrirel.applock.data.UpdateVersionManagerDao.DaoMaster(SQLiteDatabase.create(null)).newSession();
        List<UpdateVersionManafer> loadedUpdates = storeTwoAndClear(updates.getUpdateVersionManaferDao(), updates::clear,
                new UpdateVersionManafer(null, 7, "http://localhost/7", 5L), new UpdateVersionManafer(null, 8, null, 6L));
        assertEquals(Integer.valueOf(7), loadedUpdates.get(0).getVersionCode());
        assertEquals(null, loadedUpdates.get(1).getUpdateUrl());

        selrirel.applock.data.WIFILockInfoDao.DaoSession infos =
                new selrirel.applock.data.WIFILockInfoDao.DaoMaster(SQLiteDatabase.create(null)).newSession();
        List<WIFILockInfo> loadedInfos = storeTwoAndClear(infos.getWIFILockInfoDao(), infos::clear,
                new WIFILockInfo(null, "home", "com.example.mail"), new WIFILockInfo(null, "work", "com.example.chat"));
        assertEquals("com.example.chat", loadedInfos.get(1).getPackageName());

        selrirel.applock.data.WIFILockManagerDao.DaoSession managers =
                new selrirel.applock.data.WIFILockManagerDao.DaoMaster(SQLiteDatabase.create(null)).newSession();
        List<WIFILockManager> loadedManagers = storeTwoAndClear(managers.getWIFILockManagerDao(), managers::clear,
                new WIFILockManager(null, "home", true), new WIFILockManager(null, "work", false));
        assertEquals(true, loadedManagers.get(0).getIsOn());
        assertEquals(false, loadedManagers.get(1).getIsOn());
    }

    /**
     * Inserts both rows and loads them back, first as the cached entities, then, after the
     * session's clear, as new ones read from the rows that stayed.
     */
    private static <T> List<T> storeTwoAndClear(AbstractDao<T, Long> dao, Runnable clear, T first, T second) {
        // insert returns the new row's id, which the loads below use.
        long firstId = dao.insert(first);
        dao.insert(second);
        // Before clear, the session's identity scope returns the very object that was inserted.
        assertSame(first, dao.load(firstId));
        clear.run();
        // After clear the cache is empty, so load builds a new object from the stored row.
        assertNotSame(first, dao.load(firstId));
        List<T> loaded = dao.loadAll();
        // Both rows are still in the database, because clear empties only the session cache.
        assertEquals(2, loaded.size());
        return loaded;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void gridSizesThreeColumnsWithItsDefaultMarginAndSpacing() {
        // The qualifiers give 360dp at xhdpi, twice the baseline density, so the display is 720
        // pixels wide.
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        BGridView grid = new BGridView(activity);
        parent.addView(grid);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        assertEquals(720, windowManager.getDefaultDisplay().getWidth());
        // 720 minus two 8 px margins and two 8 px spacings leaves 688, and 688 / 3 in integer
        // division gives a column width of 229.
        assertEquals((720 - 2 * 8 - 2 * 8) / 3, grid.setGridView(windowManager));
        assertEquals(8, grid.getRequestedHorizontalSpacing());
        assertEquals(8, grid.getVerticalSpacing());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) grid.getLayoutParams();
        // All four margins must be the same 8 px.
        assertTrue(params.leftMargin == 8 && params.topMargin == 8 && params.rightMargin == 8 && params.bottomMargin == 8);
    }
}
