/*
 * Exercises MainActivity. This covers the category picker shown on first start or when the saved
 * category is out of range, and the four bottom buttons that each reveal one fragment. It also
 * covers back handling with an exit prompt and the main list opening a sub menu, a plain page or a
 * translated page. The remaining tests cover the favourite stars, the favourites tab and the
 * search box. Each test begins from TestSupport.freshDevice, and startMain's argument sets up the
 * saved category before launch.
 */
package com.quanotix;

import static com.quanotix.TestSupport.clickRow;
import static com.quanotix.TestSupport.row;
import static com.quanotix.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.activity.HtmlPageActivity;
import com.quanotix.activity.HtmlViewPageActivity;
import com.quanotix.activity.SearchScreenActivity;
import com.quanotix.activity.SubMenuScreenActivity;
import com.quanotix.database.FavouritesManager;
import com.quanotix.info.GlobalValue;
import com.quanotix.info.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
    }

    private static ListView mainList(MainActivity main) {
        return (ListView) main.findViewById(R.id.lsvMainScreen);
    }

    private static Fragment fragment(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentById(id);
    }

    /** The bottom bar's buttons, in order; list rows also hold a view with the id imgFavourites. */
    private static View tab(MainActivity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.imgMainScreen).getParent()).getChildAt(index);
    }

    /**
     * A tab counts as selected when its background is a ColorDrawable in color_button_blue. Any
     * other drawable type would make the cast fail.
     */
    private static boolean highlighted(MainActivity main, int index) {
        return ((ColorDrawable) tab(main, index).getBackground()).getColor()
                == main.getResources().getColor(R.color.color_button_blue);
    }

    @Test
    public void categoryPickerOnFirstStartSavesThePickAndIsSkippedNextTime() {
        MainActivity main = startMain(-1);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The picker cannot be dismissed, and the main list has no adapter until a category is
        // chosen.
        assertFalse(shadowOf(picker).isCancelable());
        ListView categories = (ListView) picker.findViewById(R.id.lsvChooseLanguage);
        assertEquals("Stories", ((TextView) row(categories, 1).findViewById(R.id.lblName)).getText().toString());
        assertNull(mainList(main).getAdapter());

        // Picking row 1 saves category 1, closes the picker and fills the list with that
        // category's two entries.
        clickRow(categories, 1);
        assertFalse(picker.isShowing());
        assertEquals(1, MySharedPreferences.getInstance(main).getSelectedCategory());
        assertEquals(2, mainList(main).getAdapter().getCount());
        assertEquals("The Traveller", ((TextView) row(mainList(main), 0).findViewById(R.id.lblName)).getText().toString());

        // The language button opens a fresh picker dialog rather than reopening the first one.
        main.findViewById(R.id.btnSelectLanguage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != picker);

        // Reset so a dialog from the first launch cannot be mistaken for one shown on the
        // relaunch. The relaunch finds the saved pick, shows no picker and lists the same two
        // rows.
        ShadowDialog.reset();
        MainActivity next = startMain(-2);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, mainList(next).getAdapter().getCount());
    }

    @Test
    public void savedCategoryOutOfRangeAsksForTheCategoryAgain() {
        // A saved value of 7 lies outside the category list, so the main list stays empty and the
        // picker is shown again.
        MainActivity main = startMain(7);
        assertNull(mainList(main).getAdapter());
        Dialog picker = ShadowDialog.getLatestDialog();
        clickRow((ListView) picker.findViewById(R.id.lsvChooseLanguage), 1);
        assertEquals(1, MySharedPreferences.getInstance(main).getSelectedCategory());
        // After the new pick, row 0 of category 1 opens a plain page.
        clickRow(mainList(main), 0);
        assertEquals(HtmlPageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabButtonsShowTheirFragmentAndBackReturnsToMainThenAsksToExit() {
        MainActivity main = startMain(0);
        int[] fragments = {R.id.fragmentMainScreen, R.id.fragmentHtml1, R.id.fragmentHtml2, R.id.fragmentFavourites};
        // Goes through tabs 3, 2 and 1. Each time it checks that only that tab's fragment is
        // visible and only its button is highlighted, and that back returns to the main fragment.
        for (int tab = 3; tab >= 1; tab--) {
            tab(main, tab).performClick();
            TestSupport.idle();
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tab, !fragment(main, fragments[i]).isHidden());
                assertEquals(i == tab, highlighted(main, i));
            }
            // Back from any tab other than the main one returns to the main tab instead of asking
            // to exit.
            main.onBackPressed();
            TestSupport.idle();
            assertFalse(fragment(main, fragments[0]).isHidden());
            assertTrue(fragment(main, fragments[tab]).isHidden());
            assertTrue(highlighted(main, 0));
        }

        // On the main tab, back asks for confirmation. The negative button only closes the dialog,
        // while the positive one finishes the activity.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit app?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void html1AndHtml2TabsShowTheirPages() {
        MainActivity main = startMain(0);
        // Each HTML tab's fragment view is the WebView itself, loaded with its own asset page.
        WebView html1 = (WebView) fragment(main, R.id.fragmentHtml1).getView();
        WebView html2 = (WebView) fragment(main, R.id.fragmentHtml2).getView();
        assertEquals("file:///android_asset/BT_Docs/html1.html", shadowOf(html1).getLastLoadedUrl());
        assertEquals("file:///android_asset/BT_Docs/html2.html", shadowOf(html2).getLastLoadedUrl());
    }

    @Test
    public void mainListOpensSubMenuPlainPageOrTranslatedPage() {
        MainActivity main = startMain(0);
        // Row 0 is a plain page, so its intent carries the page id, the page name and the id of
        // the category it came from.
        clickRow(mainList(main), 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("page_morning", page.getStringExtra("idHtml"));
        assertEquals("Morning Prayer", page.getStringExtra("name"));
        assertEquals("cat_prayers", page.getStringExtra("idHome"));

        // Row 1 is the evening page, which is marked as translated, so it opens the
        // translated-page activity.
        clickRow(mainList(main), 1);
        assertEquals(HtmlViewPageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Row 2 has children, so it opens the sub menu with its own id as idHome.
        clickRow(mainList(main), 2);
        Intent sub = shadowOf(main).getNextStartedActivity();
        assertEquals(SubMenuScreenActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("sub_more", sub.getStringExtra("idHome"));

        // Once page_evening is gone from the global page list, the same row falls back to the
        // plain page activity.
        GlobalValue.listHtmlScreenInfo.removeIf(info -> info.getIdHtml().equals("page_evening"));
        clickRow(mainList(main), 1);
        assertEquals(HtmlPageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void starOnLeafRowsAddsAndRemovesAndFavouritesTabOpensAndDeletes() throws Exception {
        MainActivity main = startMain(0);
        View more = row(mainList(main), 2);
        // Rows with children show no star, while leaf rows show the empty star.
        assertEquals(View.GONE, more.findViewById(R.id.imgFavourites).getVisibility());
        View morning = row(mainList(main), 0);
        assertEquals(View.VISIBLE, morning.findViewById(R.id.imgFavourites).getVisibility());
        // Tapping the empty star stores the page and shows the active star; tapping the active
        // star removes the page again.
        morning.findViewById(R.id.imgFavourites).performClick();
        FavouritesManager favourites = new FavouritesManager(main);
        assertTrue(favourites.checkIsFavourite("page_morning"));
        assertEquals(View.VISIBLE, row(mainList(main), 0).findViewById(R.id.imgFavouritesActive).getVisibility());
        row(mainList(main), 0).findViewById(R.id.imgFavouritesActive).performClick();
        assertFalse(favourites.checkIsFavourite("page_morning"));
        // Leaves only the evening page stored for the favourites tab below.
        row(mainList(main), 1).findViewById(R.id.imgFavourites).performClick();

        tab(main, 3).performClick();
        TestSupport.idle();
        ListView list = (ListView) fragment(main, R.id.fragmentFavourites).getView();
        // The favourites list shows stored entries without the empty star. It opens them the same
        // way the main list does, including the fallback when the page is missing from the global
        // list.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Evening Prayer", ((TextView) row(list, 0).findViewById(R.id.lblName)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.imgFavourites).getVisibility());
        clickRow(list, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlViewPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("page_evening", opened.getStringExtra("idHtml"));
        GlobalValue.listHtmlScreenInfo.removeIf(info -> info.getIdHtml().equals("page_evening"));
        clickRow(list, 0);
        assertEquals(HtmlPageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The active star deletes the entry, and the list updates at once.
        row(list, 0).findViewById(R.id.imgFavouritesActive).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(favourites.getAllFavourites().isEmpty());
    }

    @Test
    public void searchStartsFromButtonOrEnterButNotWithAnEmptyKey() {
        MainActivity main = startMain(0);
        EditText key = (EditText) main.findViewById(R.id.txtSearchKeyword);
        // An empty keyword starts nothing.
        main.findViewById(R.id.btnSearhNormal).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        key.setText("prayer");
        main.findViewById(R.id.btnSearhNormal).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchScreenActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("prayer", search.getStringExtra("searchKey"));

        key.setText("story");
        key.requestFocus();
        // Robolectric's activity reports the focus that the test gives it.
        shadowOf(main).setCurrentFocus(key);
        // Pressing Enter in the field starts a search with the new text, just as the button does.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("story", shadowOf(main).getNextStartedActivity().getStringExtra("searchKey"));
    }
}
