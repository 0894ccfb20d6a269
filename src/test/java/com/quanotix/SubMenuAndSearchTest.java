package com.quanotix;

import static com.quanotix.TestSupport.clickRow;
import static com.quanotix.TestSupport.follow;
import static com.quanotix.TestSupport.row;
import static com.quanotix.TestSupport.start;
import static com.quanotix.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.activity.HtmlPageActivity;
import com.quanotix.activity.HtmlViewPageActivity;
import com.quanotix.activity.SearchScreenActivity;
import com.quanotix.activity.SubMenuScreenActivity;
import com.quanotix.database.FavouritesManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubMenuAndSearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
    }

    private static ListView list(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.lsvSubMenuScreen);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.lblName)).getText().toString());
        }
        return names;
    }

    @Test
    public void subMenuShowsChildrenWithHeaderImageAndOpensDeeperLevelsAndPages() throws Exception {
        MainActivity main = startMain(0);
        clickRow((ListView) main.findViewById(R.id.lsvMainScreen), 2);
        SubMenuScreenActivity sub = follow(main);
        assertEquals(R.drawable.header_submenu,
                shadowOf(sub.findViewById(R.id.rllHeaderSubmenu).getBackground()).getCreatedFromResId());
        assertEquals(android.view.View.GONE, sub.findViewById(R.id.layoutSearch).getVisibility());
        assertEquals(java.util.Arrays.asList("Night Prayer", "The Traveller"), names(list(sub)));

        clickRow(list(sub), 0);
        Intent translated = shadowOf(sub).getNextStartedActivity();
        assertEquals(HtmlViewPageActivity.class.getName(), translated.getComponent().getClassName());
        assertEquals("page_night", translated.getStringExtra("idHtml"));
        clickRow(list(sub), 1);
        assertEquals(HtmlPageActivity.class.getName(),
                shadowOf(sub).getNextStartedActivity().getComponent().getClassName());

        SubMenuScreenActivity prayers = start(SubMenuScreenActivity.class, "idHome", "cat_prayers");
        clickRow(list(prayers), 2);
        SubMenuScreenActivity deeper = follow(prayers);
        assertEquals(2, list(deeper).getAdapter().getCount());
    }

    @Test
    public void subMenuStarAddsAndRemovesAFavourite() {
        SubMenuScreenActivity sub = start(SubMenuScreenActivity.class, "idHome", "sub_more");
        FavouritesManager favourites = new FavouritesManager(sub);
        row(list(sub), 1).findViewById(R.id.imgFavourites).performClick();
        assertEquals("The Traveller", favourites.getFavouritesById("page_story").getName());
        row(list(sub), 1).findViewById(R.id.imgFavouritesActive).performClick();
        assertFalse(favourites.checkIsFavourite("page_story"));
    }

    @Test
    public void subMenuWithUnknownIdShowsNothing() {
        SubMenuScreenActivity sub = start(SubMenuScreenActivity.class, "idHome", "no_such_screen");
        assertNull(list(sub).getAdapter());
    }

    @Test
    public void searchMatchesNameOrDescriptionOneRowPerNameAndSearchesAgain() throws Exception {
        MainActivity main = startMain(0);
        ((EditText) main.findViewById(R.id.txtSearchKeyword)).setText(" Prayer ");
        main.findViewById(R.id.btnSearhNormal).performClick();
        SearchScreenActivity search = follow(main);
        assertEquals(java.util.Arrays.asList("Prayers", "Morning Prayer", "Evening Prayer", "More Prayers",
                "Night Prayer", "The Traveller"), names(list(search)));
        assertEquals(R.drawable.bg_header_search,
                shadowOf(search.findViewById(R.id.rllHeaderSubmenu).getBackground()).getCreatedFromResId());

        row(list(search), 1).findViewById(R.id.imgFavourites).performClick();
        assertTrue(new FavouritesManager(search).checkIsFavourite("page_morning"));
        clickRow(list(search), 1);
        assertEquals("page_morning", shadowOf(search).getNextStartedActivity().getStringExtra("idHtml"));
        clickRow(list(search), 3);
        assertEquals(SubMenuScreenActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        EditText key = (EditText) search.findViewById(R.id.txtSearchKeyword);
        key.setText("JOURNEY");
        key.requestFocus();
        shadowOf(search).setCurrentFocus(key);
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(java.util.Arrays.asList("The Traveller"), names(list(search)));

        search.findViewById(R.id.btnDeleteSearch).performClick();
        assertEquals("", key.getText().toString());
    }

    @Test
    public void searchWithNoMatchSaysNoData() {
        SearchScreenActivity search = start(SearchScreenActivity.class, "searchKey", "zebra");
        assertEquals(0, list(search).getAdapter().getCount());
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }
}
