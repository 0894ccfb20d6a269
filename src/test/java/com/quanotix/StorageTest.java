package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quanotix.database.DBHelper;
import com.quanotix.database.FavouritesManager;
import com.quanotix.database.MediaManager;
import com.quanotix.database.PositionHtmlManager;
import com.quanotix.info.MySharedPreferences;
import com.quanotix.object.FavouritesInfo;
import com.quanotix.object.MediaInfo;
import com.quanotix.object.PositionHtmlInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void favouritesAreStoredUpdatedAndDeletedById() {
        FavouritesManager favourites = new FavouritesManager(context);
        assertTrue(favourites.getAllFavourites().isEmpty());
        assertNull(favourites.getFavouritesById("page_morning"));
        favourites.InsertFavourites(new FavouritesInfo("page_morning", "Morning Prayer", "Said at sunrise", 0));
        favourites.InsertFavourites(new FavouritesInfo("page_evening", "Evening Prayer", "", 1));
        FavouritesInfo evening = favourites.getFavouritesById("page_evening");
        assertEquals("Evening Prayer", evening.getName());
        assertEquals(1, evening.getIsArabic());

        favourites.UpdateFavourites(new FavouritesInfo("page_evening", "Evening", "At dusk", 0));
        assertEquals("At dusk", favourites.getFavouritesById("page_evening").getDescription());
        favourites.DeleteFavourites(new FavouritesInfo("page_morning", null, null, 0));
        assertFalse(favourites.checkIsFavourite("page_morning"));
        assertEquals(1, favourites.getAllFavourites().size());
    }

    @Test
    public void positionsAreKeptPerPage() {
        PositionHtmlManager positions = new PositionHtmlManager(context);
        assertNull(positions.getPositionHtmlById("page_morning"));
        positions.InsertPositionHtml(new PositionHtmlInfo("page_morning", "120"));
        positions.InsertPositionHtml(new PositionHtmlInfo("page_night", "5"));
        positions.UpdatePositionHtml(new PositionHtmlInfo("page_morning", "300"));
        assertEquals("300", positions.getPositionHtmlById("page_morning").getPosition());
        positions.DeletePositionHtml(new PositionHtmlInfo("page_night", null));
        assertEquals(1, positions.getAllPositionHtml().size());
    }

    @Test
    public void mediaReturnsTheLastRowOrAnEmptyOne() {
        MediaManager media = new MediaManager(context);
        assertNull(media.getMedia().getNameMusic());
        media.InsertMedia(new MediaInfo("1", "morning.mp3"));
        media.InsertMedia(new MediaInfo("2", "evening.mp3"));
        assertEquals("2", media.getMedia().getId());
        assertEquals("evening.mp3", media.getMedia().getNameMusic());
    }

    @Test
    public void upgradeStartsTheTablesAfresh() {
        new FavouritesManager(context).InsertFavourites(new FavouritesInfo("page_story", "The Traveller", "", 0));
        DBHelper helper = new DBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, 1, 2);
        db.close();
        assertTrue(new FavouritesManager(context).getAllFavourites().isEmpty());
    }

    @Test
    public void preferencesDefaultToUnsetAndKeepWhatIsSaved() {
        MySharedPreferences prefs = MySharedPreferences.getInstance(context);
        assertEquals(-1, prefs.getSelectedCategory());
        assertFalse(prefs.getIsFirstInstall());
        assertEquals("", prefs.getStringValue("missing"));
        assertEquals("fallback", prefs.getStringValue("missing", "fallback"));
        prefs.setIsFirstInstall();
        prefs.setSelectedCategory(0);
        prefs.putLongValue("long", 7L);
        prefs.putFloatValue("float", 1.5f);
        assertTrue(prefs.getIsFirstInstall());
        assertEquals(0, context.getSharedPreferences(MySharedPreferences.ALBERTO_PREFERENCES, Context.MODE_PRIVATE)
                .getInt("SELECTED_LANGUAGE_INDEX", -1));
        assertEquals(7L, prefs.getLongValue("long"));
        assertEquals(1.5f, prefs.getFloatValue("float"), 0f);
        assertEquals(0L, prefs.getLongValue("missing"));
    }
}
