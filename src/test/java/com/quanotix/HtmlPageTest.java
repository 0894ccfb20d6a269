/*
 * Drives HtmlPageActivity end to end: the title and WebView page, WebView history on back, the
 * saved scroll position, the audio bar with local and online audio, downloading audio into the
 * Music folder, and sharing the page as plain text. Each test starts from TestSupport.freshDevice
 * and deletes both audio copies before and after it runs. This way a copy left behind by one test
 * cannot make another test see its audio as already saved. Online audio comes from a local
 * HttpServer, which tearDown stops.
 */
package com.quanotix;

import static com.quanotix.TestSupport.alertMessage;
import static com.quanotix.TestSupport.clickRow;
import static com.quanotix.TestSupport.follow;
import static com.quanotix.TestSupport.lastPlayer;
import static com.quanotix.TestSupport.music;
import static com.quanotix.TestSupport.start;
import static com.quanotix.TestSupport.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanotix.activity.HtmlPageActivity;
import com.quanotix.database.PositionHtmlManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HtmlPageTest {
    /**
     * Set only by the tests that serve online audio, and stopped in tearDown when present.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        music("morning.mp3").delete();
        music("story.mp3").delete();
    }

    @After
    public void tearDown() {
        music("morning.mp3").delete();
        music("story.mp3").delete();
        if (server != null) {
            server.stop(0);
        }
    }

    private static HtmlPageActivity page(String idHtml, String name) {
        // Skips the main list and opens a page straight from its id and title.
        return start(HtmlPageActivity.class, "idHtml", idHtml, "name", name);
    }

    /** The page that has no audio of its own gets an online one from the test's server. */
    private String onlineAudioOnStoryPage(byte[] body) throws Exception {
        // The server's body becomes the audio bytes. The returned URL is what the player's data
        // source is later compared against.
        server = TestSupport.serve(body);
        return TestSupport.onlineAudio(server, "page_story", "story.mp3");
    }

    @Test
    public void pageShowsTitlePageAndAudioBarThenBackWalksHistoryAndSavesPositionForNextTime() throws Exception {
        // Starts with category 0 saved; row 0 of that list opens the morning page.
        MainActivity main = startMain(0);
        clickRow((ListView) main.findViewById(R.id.lsvMainScreen), 0);
        HtmlPageActivity page = follow(main);
        WebView web = (WebView) page.findViewById(R.id.wbvHtmlPage);
        assertEquals("Morning Prayer", ((TextView) page.findViewById(R.id.lblTitleHtml)).getText().toString());
        assertEquals("file:///android_asset/BT_Docs/morning.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutAudioBar).getVisibility());

        // A device's WebView keeps the pages it has shown; a link led to a second one.
        shadowOf(web).pushEntryToHistory("file:///android_asset/BT_Docs/morning.html");
        shadowOf(web).pushEntryToHistory("file:///android_asset/BT_Docs/story.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(web.canGoBack());
        // While the WebView has history, back steps back inside it and the key is consumed, so the
        // activity stays open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(web.canGoBack());
        assertFalse(page.isFinishing());

        // Once the history is used up, the back press finishes the page and stores its scroll
        // offset, 240, as a string keyed by the page id.
        web.scrollTo(0, 240);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals("240", new PositionHtmlManager(page).getPositionHtmlById("page_morning").getPosition());

        HtmlPageActivity again = page("page_morning", "Morning Prayer");
        WebView web2 = (WebView) again.findViewById(R.id.wbvHtmlPage);
        // A reopened page starts at the top. It only reaches the saved 240 after onPageFinished
        // and work posted to the main looper within 100 ms, hence the idle that follows.
        assertEquals(0, web2.getScrollY());
        // A device calls this when the page has loaded.
        shadowOf(web2).getWebViewClient().onPageFinished(web2, shadowOf(web2).getLastLoadedUrl());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(240, web2.getScrollY());

        // The story page has no audio of its own, so its audio bar is hidden.
        assertEquals(View.GONE, page("page_story", "The Traveller").findViewById(R.id.layoutAudioBar).getVisibility());
    }

    @Test
    public void localAudioPlaysPausesSeeksAndPausesForACall() {
        // The permission lets the page follow the phone's call state, which the last part of this
        // test relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        HtmlPageActivity page = page("page_morning", "Morning Prayer");
        ImageView play = (ImageView) page.findViewById(R.id.imgPlay);
        // Start hides itself once playback begins and leaves the play/pause toggle in its place,
        // showing the pause icon while audio plays.
        page.findViewById(R.id.imgStart).performClick();
        assertTrue(lastPlayer().isPlaying());
        assertEquals(View.GONE, page.findViewById(R.id.imgStart).getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(R.drawable.img_btn_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        assertFalse(lastPlayer().isPlaying());
        assertEquals(R.drawable.img_btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(lastPlayer().isPlaying());

        SeekBar seek = (SeekBar) page.findViewById(R.id.seekBar1);
        // At progress 50 the player lands near 5000 ms, so the test audio is about 10 s long.
        // onStopTrackingTouch is called by hand because setProgress alone does not fire the touch
        // callbacks.
        seek.setProgress(50);
        page.onStopTrackingTouch(seek);
        TestSupport.idle();
        assertEquals(5000, lastPlayer().getCurrentPosition(), 50);

        TelephonyManager phone = page.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        assertFalse(lastPlayer().isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(lastPlayer().isPlaying());
    }

    @Test
    public void onlineAudioStreamsUntilDownloadedThenPlaysTheCopy() throws Exception {
        // The same array is later compared byte for byte with the saved copy.
        byte[] body = new byte[20000];
        String url = onlineAudioOnStoryPage(body);
        HtmlPageActivity page = page("page_story", "The Traveller");
        // With no local file, the player streams the URL and an alert says it is playing online.
        TestSupport.playWhenPrepared(page.findViewById(R.id.imgStart));
        assertEquals(page.getString(R.string.alert_play_online), alertMessage());
        assertEquals(DataSource.toDataSource(url), shadowOf(lastPlayer()).getDataSource());

        page.findViewById(R.id.imgDownload).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The download finishes asynchronously, so the test polls until the dialog closes. The
        // dialog's percentage label is left at 100 %.
        TestSupport.waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertArrayEquals(body, Files.readAllBytes(music("story.mp3").toPath()));
        assertEquals("100 %", ((TextView) progress.findViewById(R.id.tvper)).getText().toString());

        // With the copy on disk, a second download is refused, and start switches from streaming
        // to the saved file.
        page.findViewById(R.id.imgDownload).performClick();
        assertEquals("This audio was saved on SDcard !", alertMessage());
        page.findViewById(R.id.imgStart).performClick();
        assertEquals(page.getString(R.string.alert_play_in_sdcard), alertMessage());
        assertEquals(DataSource.toDataSource("/sdcard/Music//story.mp3"), shadowOf(lastPlayer()).getDataSource());
    }

    @Test
    public void cancelOrAFailedDownloadClosesTheDialogAndLeavesNoFile() throws Exception {
        // The latch keeps the first server from finishing its response, so cancel is pressed while
        // the file is only partly written.
        CountDownLatch go = new CountDownLatch(1);
        server = TestSupport.serve(new byte[20000], go);
        TestSupport.onlineAudio(server, "page_story", "story.mp3");
        HtmlPageActivity page = page("page_story", "The Traveller");
        page.findViewById(R.id.imgDownload).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> music("story.mp3").length() > 0);
        progress.findViewById(R.id.btncancel).performClick();
        assertFalse(progress.isShowing());
        // Cancel must remove the partial file, not just stop writing to it.
        assertFalse(music("story.mp3").exists());
        go.countDown();

        // This server drops the connection, so the download fails. It must still close its dialog,
        // leave no file and show a toast.
        HttpServer dropping = TestSupport.serveAndDrop(new byte[20000]);
        TestSupport.onlineAudio(dropping, "page_story", "story.mp3");
        page.findViewById(R.id.imgDownload).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !failed.isShowing());
        dropping.stop(0);
        assertFalse(music("story.mp3").exists());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localAudioIsCopiedToMusicOnceAndAPageWithoutAudioSaysSo() {
        HtmlPageActivity page = page("page_morning", "Morning Prayer");
        // For a page with local audio, download copies that audio into the Music folder. A second
        // press finds the copy and only shows an alert.
        page.findViewById(R.id.imgDownload).performClick();
        File copy = music("morning.mp3");
        assertTrue(copy.exists());
        assertEquals(1152, copy.length());
        page.findViewById(R.id.imgDownload).performClick();
        assertEquals("This audio was saved on SDcard !", alertMessage());

        HtmlPageActivity story = page("page_story", "The Traveller");
        // A page with neither local nor online audio answers both start and download with the
        // no-audio alert and writes no file.
        story.findViewById(R.id.imgStart).performClick();
        assertEquals(story.getString(R.string.alert_no_audio), alertMessage());
        story.findViewById(R.id.imgDownload).performClick();
        assertEquals(story.getString(R.string.alert_no_audio), alertMessage());
        assertFalse(music("story.mp3").exists());
    }

    @Test
    public void shareSendsThePageTextWithImagesAsAltTextAndNoTitleOrStyle() {
        HtmlPageActivity page = page("page_morning", "Morning Prayer");
        // Share opens a chooser around a text/plain send intent. Its text starts with the page
        // name, then the page text, with images given as their alt text and no style rules.
        page.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Morning Prayer"));
        assertTrue(text, text.contains("Sunrise Thanks for the new day"));
        assertFalse(text, text.contains("font-family"));
        // Only the chooser is started; no second activity follows it.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
