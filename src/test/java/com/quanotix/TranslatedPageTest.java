package com.quanotix;

import static com.quanotix.TestSupport.alertMessage;
import static com.quanotix.TestSupport.clickRow;
import static com.quanotix.TestSupport.follow;
import static com.quanotix.TestSupport.lastPlayer;
import static com.quanotix.TestSupport.music;
import static com.quanotix.TestSupport.start;
import static com.quanotix.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.activity.HtmlFragMentAcivity;
import com.quanotix.activity.HtmlViewPageActivity;
import com.quanotix.database.PositionHtmlManager;
import com.quanotix.fragment.FragmentHtmlPage;
import com.quanotix.fragment.WebiewFragment;
import com.quanotix.info.GlobalValue;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TranslatedPageTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        music("evening.mp3").delete();
        music("evening_tr.mp3").delete();
        music("morning.mp3").delete();
    }

    @After
    public void tearDown() {
        music("evening.mp3").delete();
        music("evening_tr.mp3").delete();
        music("morning.mp3").delete();
        if (server != null) {
            server.stop(0);
        }
    }

    private static ViewPager pager(android.app.Activity activity, int id) {
        return (ViewPager) activity.findViewById(id);
    }

    private static WebiewFragment tabPage(HtmlViewPageActivity activity, int position) {
        ViewPager pager = pager(activity, R.id.viewPager);
        return (WebiewFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static boolean marked(HtmlViewPageActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsFollowThePageIdsAndTapOrSwipeMovesTheMarker() throws Exception {
        MainActivity main = startMain(0);
        clickRow((ListView) main.findViewById(R.id.lsvMainScreen), 1);
        HtmlViewPageActivity page = follow(main);
        assertEquals("Evening Prayer", ((TextView) page.findViewById(R.id.lblTitleHtml)).getText().toString());
        ViewPager pager = pager(page, R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Transliteration", pager.getAdapter().getPageTitle(2));
        assertEquals("file:///android_asset/BT_Docs/evening.html", tabPage(page, 0).url);
        assertTrue(tabPage(page, 2).url.contains("Shukran lil yawm"));
        assertFalse(tabPage(page, 2).url.contains("Thanks for the day"));

        page.findViewById(R.id.btnTransliterationTab).performClick();
        TestSupport.idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(marked(page, R.id.viewSelectTransliteration));
        assertFalse(marked(page, R.id.viewSelectArabic));
        pager.setCurrentItem(1);
        TestSupport.idle();
        assertTrue(marked(page, R.id.viewSelectTranslation));
        assertFalse(marked(page, R.id.viewSelectTransliteration));

        WebView shown = tabPage(page, 1).wbvHtmlPage;
        assertEquals(tabPage(page, 1).url, shadowOf(shown).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void pageWithOnlyATranslationHasTwoTabs() {
        HtmlViewPageActivity page = start(HtmlViewPageActivity.class, "idHtml", "page_night", "name", "Night Prayer");
        assertEquals(2, pager(page, R.id.viewPager).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnTranslationTab).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnTransliterationTab).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layoutAudioBar).getVisibility());
        page.findViewById(R.id.imgStart).performClick();
        assertEquals(page.getString(R.string.alert_no_audio), alertMessage());
    }

    @Test
    public void audioDownloadAndShareOnTheTranslatedPage() throws Exception {
        server = TestSupport.serveAndDrop(new byte[3000]);
        TestSupport.onlineAudio(server, "page_evening", "evening.mp3");
        ActivityController<HtmlViewPageActivity> screen = Robolectric.buildActivity(HtmlViewPageActivity.class,
                new Intent().putExtra("idHtml", "page_evening").putExtra("name", "Evening Prayer")).setup();
        HtmlViewPageActivity page = screen.get();
        page.findViewById(R.id.imgDownload).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !failed.isShowing());
        assertFalse(music("evening.mp3").exists());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        server.stop(0);

        server = TestSupport.serve(new byte[3000]);
        String url = TestSupport.onlineAudio(server, "page_evening", "evening.mp3");
        TestSupport.playWhenPrepared(page.findViewById(R.id.imgStart));
        assertEquals(DataSource.toDataSource(url), shadowOf(lastPlayer()).getDataSource());

        page.findViewById(R.id.imgDownload).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        assertEquals(3000, music("evening.mp3").length());
        page.findViewById(R.id.imgDownload).performClick();
        assertEquals("This audio was saved on SDcard !", alertMessage());

        page.findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Shukran lil yawm alladhi mada."));

        MediaPlayer playing = lastPlayer();
        screen.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void translationPagerHasAPagePerTranslationWithItsOwnAudioDownloadAndShareAndBackSavesPosition() throws Exception {
        CountDownLatch go = new CountDownLatch(1);
        server = TestSupport.serve(new byte[20000], go);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/audio/evening_tr.mp3";
        GlobalValue.data = GlobalValue.data.replace("https://example.com/audio/evening_tr.mp3", url);
        HtmlFragMentAcivity pages = start(HtmlFragMentAcivity.class,
                "idHtml", "page_evening", "name", "Evening Prayer", "description", "");
        ViewPager pager = pager(pages, R.id.pageContent);
        assertEquals(2, pager.getAdapter().getCount());
        View first = ((FragmentHtmlPage) pager.getAdapter().instantiateItem(pager, 0)).getView();
        View second = ((FragmentHtmlPage) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals("Evening Prayer", ((TextView) first.findViewById(R.id.lblTitleHtml)).getText().toString());
        assertEquals(R.drawable.flag_english,
                shadowOf(((android.widget.ImageView) first.findViewById(R.id.imgTranslateV)).getDrawable()).getCreatedFromResId());
        assertEquals("file:///android_asset/BT_Docs/evening_en.html",
                shadowOf((WebView) first.findViewById(R.id.wbvHtmlPage)).getLastLoadedUrl());
        assertEquals("file:///android_asset/BT_Docs/evening_tr.html",
                shadowOf((WebView) second.findViewById(R.id.wbvHtmlPage)).getLastLoadedUrl());

        first.findViewById(R.id.imgStart).performClick();
        assertTrue(lastPlayer().isPlaying());
        first.findViewById(R.id.imgDownload).performClick();
        assertEquals(1152, music("morning.mp3").length());

        pager.setCurrentItem(1);
        TestSupport.idle();
        TestSupport.playWhenPrepared(second.findViewById(R.id.imgStart));
        assertEquals(DataSource.toDataSource(url), shadowOf(lastPlayer()).getDataSource());
        second.findViewById(R.id.imgDownload).performClick();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> music("evening_tr.mp3").length() > 0);
        cancelled.findViewById(R.id.btncancel).performClick();
        assertFalse(cancelled.isShowing());
        assertFalse(music("evening_tr.mp3").exists());
        go.countDown();
        second.findViewById(R.id.imgDownload).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        assertEquals(20000, music("evening_tr.mp3").length());

        second.findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(pages).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Shukran lil yawm alladhi mada."));
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).contains("Thanks for the day"));

        ((WebView) second.findViewById(R.id.wbvHtmlPage)).scrollTo(0, 90);
        pages.onBackPressed();
        assertFalse(lastPlayer().isPlaying());
        assertEquals("90", new PositionHtmlManager(pages).getPositionHtmlById("page_evening").getPosition());
    }

    @Test
    public void aFailedDownloadOnATranslationPageSaysSoAndLeavesNoFile() throws Exception {
        server = TestSupport.serveAndDrop(new byte[20000]);
        GlobalValue.data = GlobalValue.data.replace("https://example.com/audio/evening_tr.mp3",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/audio/evening_tr.mp3");
        HtmlFragMentAcivity pages = start(HtmlFragMentAcivity.class,
                "idHtml", "page_evening", "name", "Evening Prayer", "description", "");
        ViewPager pager = pager(pages, R.id.pageContent);
        View second = ((FragmentHtmlPage) pager.getAdapter().instantiateItem(pager, 1)).getView();
        second.findViewById(R.id.imgDownload).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !failed.isShowing());
        assertFalse(music("evening_tr.mp3").exists());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }
}
