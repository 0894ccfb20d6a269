/*
 * Shows one HTML page from the app's bundled assets in a WebView, with an optional audio bar.
 * onCreate reads the page id and title from the intent, initUI finds the views and registers a
 * call-state listener, initControl wires the clicks, and initData finds the page entry in
 * GlobalValue.listHtmlScreenInfo and loads it. The page's vertical scroll offset is stored per id
 * through PositionHtmlManager when back is pressed, and it is reapplied after the next load
 * finishes. Audio comes from an asset or from a URL; for a URL, a copy under /sdcard/Music/ is
 * played if one exists, and otherwise the audio is streamed. The single MediaPlayer field mp is
 * shared by playback, the seek bar poll on mHandler, the call listener, the download buttons and
 * teardown.
 */
package com.quanotix.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.BaseActivity;
import com.quanotix.R;
import com.quanotix.database.PositionHtmlManager;
import com.quanotix.info.GlobalValue;
import com.quanotix.object.HtmlScreenInfo;
import com.quanotix.object.MediaInfo;
import com.quanotix.object.PositionHtmlInfo;
import com.quanotix.utility.DialogUtility;
import com.quanotix.utility.FileUtility;
import com.quanotix.utility.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is its own click, completion and seek bar listener, so onClick has to dispatch on
 * the view id.
 */
public class HtmlPageActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * The Handler is built while the activity is constructed on the main thread, so
     * mUpdateTimeTask runs there and may update seekBar directly.
     */
    private Handler mHandler = new Handler();
    private WebView wbvHtmlPage;
    /**
     * The same id selects the page entry and the saved scroll row. If the extra is absent it stays
     * null, no entry matches, and initData ends in its catch without loading a page.
     */
    private String idHtml;
    private String name;
    private TextView lblTitle;
    private ImageView imgDownload, imgShare, imgPlay, imgStart;
    private RelativeLayout layoutAudioBar;
    private HtmlScreenInfo currentHtml;
    private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
    /**
     * playSong loads and starts the asset only while this is false, and every assignment shown
     * sets it to false.
     */
    private boolean isshow = false;
    private SeekBar seekBar;
    private Utilities utils;
    private MediaPlayer mp;
    /**
     * This is assigned only when the dialog's Cancel button is pressed, and then used to cancel
     * that same download.
     */
    private DownloadFileAsync task;
    public final static int DIALOG_DOWNLOAD_PROGRESS = 0;
    private MediaInfo mediaInfo;
    public float yPos;
    public String textContent, textImage;
    private PositionHtmlManager positionHtmlManager;
    private PositionHtmlInfo positionHtmlInfo;
    /**
     * This is set by initData and consumed once by onPageFinished, so later loads or link
     * navigations inside the WebView do not jump to the saved offset.
     */
    private boolean mHasToRestoreState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_page_activity);

        // The extras are read before initUI and initData run, because initData shows name and
        // looks the page up by idHtml.
        if (getIntent().hasExtra("idHtml")) {
            idHtml = getIntent().getStringExtra("idHtml");
        }
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        // The manager must exist before the page finishes loading, since onPageFinished and
        // savePosition both query it.
        positionHtmlManager = new PositionHtmlManager(this);
        initUI();
        isshow = false;
        initControl();

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history. Only when there is none does the default
        // handling reach onBackPressed, which saves the offset.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wbvHtmlPage.canGoBack()) {
            wbvHtmlPage.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pair is stored as [x, y] under the key that onRestoreInstanceState reads back.
        outState.putIntArray("ARTICLE_SCROLL_POSITION", new int[] { wbvHtmlPage.getScrollX(), wbvHtmlPage.getScrollY() });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final int[] position = savedInstanceState.getIntArray("ARTICLE_SCROLL_POSITION");
        if (position != null)
            wbvHtmlPage.post(new Runnable() {
                public void run() {
                    wbvHtmlPage.scrollTo(position[0], position[1]);
                }
            });
    }

    private void initUI() {
        // A player exists from the start so that the toggle, teardown and call handling have
        // something to act on. playSong and playAudio reset or replace it before playing.
        mp = new MediaPlayer();
        utils = new Utilities();
        wbvHtmlPage = (WebView) findViewById(R.id.wbvHtmlPage);
        lblTitle = (TextView) findViewById(R.id.lblTitleHtml);
        lblTitle.setSelected(true);
        imgDownload = (ImageView) findViewById(R.id.imgDownload);
        imgShare = (ImageView) findViewById(R.id.imgShare);

        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgStart = (ImageView) findViewById(R.id.imgStart);
        layoutAudioBar = (RelativeLayout) findViewById(R.id.layoutAudioBar);
        // The call listener is created here, so onDestroy always finds a non-null listener to
        // unregister.
        checkCall();
    }

    private void initControl() {
        seekBar.setOnSeekBarChangeListener(this);
        imgPlay.setOnClickListener(this);
        imgStart.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        imgShare.setOnClickListener(this);
    }

    /**
     * This is a linear scan that returns the first entry whose id equals idHtml, or null if none
     * matches; with duplicate ids, the earlier entry wins.
     */
    private HtmlScreenInfo getCurrentHtmlScreen(ArrayList<HtmlScreenInfo> list) {
        for (HtmlScreenInfo item : list) {
            if (item.getIdHtml().equals(idHtml)) {
                return item;
            }
        }
        return null;
    }

    private void initData() {
        lblTitle.setText(name);
        try {
            // The list is filled elsewhere and shared through GlobalValue. A null list, or no
            // matching entry, throws inside this try, leaving the title set and no page loaded.
            listHtmlScreenInfo = GlobalValue.listHtmlScreenInfo;
            // get id current html screen
            currentHtml = getCurrentHtmlScreen(listHtmlScreenInfo);
            GlobalValue.isSwipes = true;
            WebSettings webSettings = wbvHtmlPage.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // With LOAD_NO_CACHE the WebView does not use its cache, so the asset page is read
            // fresh on each load.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            wbvHtmlPage.setWebChromeClient(new WebChromeClient());
            WebViewClient webClient = new MyWebViewClient();
            // A custom client is needed only for onPageFinished, which applies the saved offset.
            wbvHtmlPage.setWebViewClient(webClient);
            // The asset path must match the one shareHtmlPage reads, "BT_Docs/" plus the file name.
            wbvHtmlPage.loadUrl("file:///android_asset/BT_Docs/" + currentHtml.getFileName());
            // The saved offset is restored only when GlobalValue.data is set. Otherwise the page
            // opens at its top.
            if (GlobalValue.data != null) {
                mHasToRestoreState = true;

            }
            // The flag is compared to "yes" ignoring case, so "YES" also shows the bar, and any
            // other value hides it.
            if (currentHtml.getIsVisible().equalsIgnoreCase("yes")) {
                layoutAudioBar.setVisibility(View.VISIBLE);
            } else {
                layoutAudioBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // create an WebView Client

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (mHasToRestoreState) {
                mHasToRestoreState = false;
                // The 100 ms delay gives the content time to reach its full height; scrolling
                // earlier could be clamped to a shorter page. The stored string is parsed back to
                // a pixel offset, for example "1500" scrolls to y = 1500.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        positionHtmlInfo = positionHtmlManager.getPositionHtmlById(idHtml);
                        if (positionHtmlInfo != null) {
                            wbvHtmlPage.scrollTo(0, Integer.valueOf(positionHtmlInfo.getPosition()));
                        } else {
                            wbvHtmlPage.scrollTo(0, 0);
                        }
                    }
                }, 100);

            }
            super.onPageFinished(view, url);
        }

    }

    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /** Show a toast from the web page */
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * This updates the row for idHtml if one exists and inserts one otherwise, so each page keeps
     * one saved offset. Only the vertical offset is stored, as a string.
     */
    private void savePosition() {

        positionHtmlInfo = positionHtmlManager.getPositionHtmlById(idHtml);
        if (positionHtmlInfo != null) {
            positionHtmlInfo.setPosition(String.valueOf(wbvHtmlPage.getScrollY()));
            positionHtmlManager.UpdatePositionHtml(positionHtmlInfo);
        } else {
            positionHtmlInfo = new PositionHtmlInfo();
            positionHtmlInfo.setIdHtml(idHtml);
            positionHtmlInfo.setPosition(String.valueOf(wbvHtmlPage.getScrollY()));
            positionHtmlManager.InsertPositionHtml(positionHtmlInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // The player is stopped and released, and the poll is removed, before the offset is saved.
        // mp is set to null, so a tick of mUpdateTimeTask that is already queued returns without
        // touching the released player.
        super.onBackPressed();
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The shared GlobalValue.position is reset to 0 whenever this screen is left with back.
        GlobalValue.position = 0;
        savePosition();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed other than by back (rotation, the system) also releases its player and
        // stops the seek bar poll, and the call listener is dropped with the screen.
        killMediaPlayer();
        mHandler.removeCallbacks(mUpdateTimeTask);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE removes this listener's registration, so calls after the screen closes
            // no longer touch mp.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    // region onClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgShare:
                shareHtmlPage(self, currentHtml.getFileName());
                break;
            case R.id.imgStart:
                onClickMedia();
                break;
            case R.id.imgPlay:
                onClickAudio();
                break;
            case R.id.imgDownload:
                onClickDownload();
                break;

            default:
                break;
        }
    }

    /**
     * This only toggles an existing player. The icon shows pause while playing and play while
     * paused.
     */
    private void onClickAudio() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                imgPlay.setImageResource(R.drawable.img_btn_play);
            } else {
                mp.start();
                imgPlay.setImageResource(R.drawable.img_btn_pause);
            }
        }

    }

    /**
     * Local asset audio takes precedence over online audio, and an empty string means that source
     * is absent. A null value throws and is caught by the outer catch.
     */
    private void onClickMedia() {
        try {
            if (!currentHtml.getLocalAudio().equals("")) {
                mediaInfo = new MediaInfo();
                mediaInfo.setNameMusic(currentHtml.getLocalAudio());
                playSong(mediaInfo);
                imgStart.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.drawable.img_btn_pause);


            } else if (!currentHtml.getOnlineAudio().equals("")) {
                try {

                    // The name keeps its leading slash: "a/b/song.mp3" has its last "/" at index
                    // 3, so substring gives "/song.mp3", and the path becomes
                    // /sdcard/Music//song.mp3, which the file system reads as
                    // /sdcard/Music/song.mp3. onClickDownload and doInBackground build the name
                    // the same way, so this check finds what a download saved.
                    int pos = currentHtml.getOnlineAudio().lastIndexOf("/");
                    File fileAudio = new File("/sdcard/Music/",
                            currentHtml
                                    .getOnlineAudio()
                                    .substring(pos,
                                            currentHtml.getOnlineAudio().length()));
                    // A saved copy is preferred over streaming the same URL again.
                    if (fileAudio.exists()) {
                        DialogUtility.alert(self, R.string.alert_play_in_sdcard);
                        playAudio("/sdcard/Music/"
                                + currentHtml
                                .getOnlineAudio()
                                .substring(pos,
                                        currentHtml.getOnlineAudio().length()));
                    } else {
                        DialogUtility.alert(self, R.string.alert_play_online);
                        // playAudio prepares the stream off the UI thread and starts it when it is
                        // ready.
                        playAudio(currentHtml.getOnlineAudio());
                    }



                    // The buttons swap as soon as the request is made, before preparing finishes.
                    // The error listener in playAudio swaps them back if preparing fails.
                    imgStart.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                    imgPlay.setImageResource(R.drawable.img_btn_pause);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                DialogUtility.alert(self, R.string.alert_no_audio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks that a ringing or off-hook state paused mp. The next IDLE state starts mp if it is not
     * playing, then clears the flag, so audio the user paused stays paused.
     */
    private boolean ringPhone = false;
    private PhoneStateListener phoneStateListener;

    /**
     * Both ringing and off-hook pause the audio and set ringPhone. Idle resumes it only when
     * ringPhone is set, so a call that comes in while audio is paused leaves it paused.
     */
    private void checkCall() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // incoming call
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                            ringPhone = true;
                        }
                    }


                } else if (state == TelephonyManager.CALL_STATE_IDLE) {

                    if (ringPhone) {
                        // resume audio after the call
                        if (mp != null) {
                            if (!mp.isPlaying()) {
                                mp.start();
                            }
                        }

                        ringPhone = false;
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

                    // call in progress
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                            ringPhone = true;
                        }
                    }

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // From API level S, listening for call state needs READ_PHONE_STATE. Without the grant
            // nothing is registered, and calls do not pause the audio.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            } else {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }





    /**
     * This copies the asset named nameAsset, from the root of the assets rather than BT_Docs, into
     * /sdcard/Music/ through a 1 KB buffer. On success it shows a toast and returns true. Any
     * IOException returns false with no toast, and an existing file of that name is overwritten.
     */
    public static boolean storeMusictoSDcard(Context context, String nameAsset) {
        String folder_main = "/Music/";
        File f = new File(Environment.getExternalStorageDirectory(), folder_main);
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File("/sdcard/Music" + "/", nameAsset);

        AssetManager assetManager = context.getAssets();
        InputStream is;
        try {
            is = assetManager.open(nameAsset);
            FileOutputStream fo = new FileOutputStream(file);
            byte b[] = new byte[1024];
            int size = 0;
            while ((size = is.read(b)) > 0) {
                fo.write(b, 0, size);
            }
            Toast.makeText(context, "Download Success " + nameAsset + " in SdCard",
                    Toast.LENGTH_LONG).show();
            fo.close();
            is.close();

            return true;
        } catch (IOException e) {
            return false;
        }

    }

    // SDCARD
    private void onClickDownload() {

        // Sources are checked in the same order as in onClickMedia: the local asset first, then
        // the online URL, otherwise an alert.
        if (!currentHtml.getLocalAudio().equals("")) {

            String folder_main = "/Music/";

            File f = new File(Environment.getExternalStorageDirectory(), folder_main);
            File filemp3 = new File("/sdcard/Music" + "/", currentHtml.getLocalAudio());
            if (!f.exists()) {
                f.mkdirs();
            }
            // An existing copy is never overwritten; the user is told it is already saved.
            if (!filemp3.exists()) {
                mediaInfo = new MediaInfo();
                mediaInfo.setNameMusic(currentHtml.getLocalAudio());

                storeMusictoSDcard(self, currentHtml.getLocalAudio());
            } else {
                DialogUtility.alert(self, "This audio was saved on SDcard !");
            }

        } else if (!currentHtml.getOnlineAudio().equals("")) {
            String folder_main = "/Music/";

            File f = new File(Environment.getExternalStorageDirectory(), folder_main);

            if (!f.exists()) {
                f.mkdirs();
            }

            // The name is derived exactly as in onClickMedia and doInBackground, slash included,
            // so all three refer to the same file.
            int pos = currentHtml.getOnlineAudio().lastIndexOf("/");
            String nameaudio = currentHtml
                    .getOnlineAudio()
                    .substring(pos, currentHtml.getOnlineAudio().length());
            File filemp3 = new File("/sdcard/Music" + "/", nameaudio);
            if (!filemp3.exists()) {

                try {

                    // A new task is created on every click, because an AsyncTask instance can be
                    // executed only once.
                    new DownloadFileAsync()
                            .execute(currentHtml.getOnlineAudio());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtility.alert(self, "This audio was saved on SDcard !");
            }

        } else {
            DialogUtility.alert(self, R.string.alert_no_audio);
        }

    }

    /**
     * The parameter is the URL, progress values are percentage strings, and the result is an error
     * message, or null on success.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        Dialog dialog;
        ProgressBar progressBar;
        Button btnCancel;
        TextView tvLoading, tvPer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(HtmlPageActivity.this);
            // The dialog cannot be dismissed by back or by an outside touch, so during a download
            // only its Cancel button or the task's end closes it.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            tvLoading = (TextView) dialog.findViewById(R.id.tv1);
            tvPer = (TextView) dialog.findViewById(R.id.tvper);
            progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
            btnCancel = (Button) dialog.findViewById(R.id.btncancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    task = DownloadFileAsync.this;
                    // cancel(true) interrupts the worker, and the read loop also checks
                    // isCancelled() between chunks and then deletes what it wrote. The partial
                    // file is deleted here too, named as doInBackground names it. After a cancel,
                    // onCancelled runs instead of onPostExecute, so the dialog is dismissed here.
                    task.cancel(true);
                    int pos = currentHtml.getOnlineAudio().lastIndexOf("/");
                    new File("/sdcard/Music/" + currentHtml.getOnlineAudio().substring(pos)).delete();
                    dialog.dismiss();

                }
            });
            dialog.show();

        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;

            try {

                URL url = new URL(aurl[0]);
                // The explicit connect is made only to read the content length. The bytes are then
                // read through url.openStream.
                URLConnection conexion = url.openConnection();
                conexion.connect();

                // The length is -1 when the server does not send one, and then no progress is
                // published.
                int lenghtOfFile = conexion.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                int pos = url.toString().lastIndexOf("/");

                // The file name keeps the slash from lastIndexOf, as in the other two places, so
                // the file lands in /sdcard/Music/.
                output = new FileOutputStream("/sdcard/Music/"
                        + url.toString()
                        .substring(pos, url.toString().length()));

                byte data[] = new byte[1024];

                long total = 0;

                // The stream is read until read returns -1, and each chunk is written right after
                // progress is published.
                while ((count = input.read(data)) != -1) {
                    // stop when the user cancelled the download, as a failure
                    if (isCancelled()) {
                        throw new InterruptedIOException();
                    }
                    total += count;
                    // The multiply happens in long before dividing, so large files do not
                    // overflow. For example, 512000 of 1024000 bytes gives 51200000 / 1024000 =
                    // 50. An unknown (-1) or zero length shows no percentage.
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();
            } catch (Exception e) {
                // A failed or cancelled download closes its streams and deletes the partial file,
                // so it is not later taken for a saved copy.
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (IOException e2) {
                }
                // The partial file is deleted only if the output stream was opened, so a failure
                // while connecting deletes nothing.
                if (output != null)
                    new File("/sdcard/Music/" + aurl[0].substring(aurl[0].lastIndexOf("/"))).delete();
                // This message becomes the toast in onPostExecute. A null result on success shows
                // no toast.
                return "Download failed";
            }
            return null;

        }

        /**
         * This runs on the UI thread and parses the percentage string back to an int for the
         * progress bar and both labels.
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            Log.d("ANDRO_ASYNC", progress[0]);
            progressBar.setProgress(Integer.parseInt(progress[0]));
            tvLoading.setText("Loading...  " + progress[0] + " %");
            tvPer.setText(progress[0] + " %");
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs only when the task was not cancelled. A cancelled task's dialog is closed
            // by its Cancel button instead.
            dialog.dismiss();
            if (result != null)
                Toast.makeText(self, result, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The task polls the player every 100 ms and reposts itself, so it runs until it is removed
     * from mHandler, mp becomes null, or a getter throws. The seek bar's max is set to 100, so the
     * value from utils is used on a 0 to 100 scale.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public boolean isKilled = false;

        public void run() {
            // Returning without reposting ends the loop; release paths set mp to null for this
            // reason.
            if (isKilled || mp == null)
                return;

            try {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                // Updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                seekBar.setProgress(progress);

                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void stop() {
            isKilled = true;
        }
    };

    /**
     * The asset is opened by name at the root of the assets with openFd. openFd works only for
     * assets that are stored uncompressed; failing assets end in the IOException catch, where
     * nothing plays.
     */
    public void playSong(MediaInfo mediaInfo) {
        try {

            if (mp != null) {
                // reset returns the player to its idle state, which is required before a new data
                // source can be set.
                mp.reset();
            } else {
                mp = new MediaPlayer();
            }
            if (!isshow) {
                mp.reset();
                mp.setOnCompletionListener(this);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The asset lives inside the APK, so the player is given the shared descriptor
                // plus this file's start offset and length. The descriptor is closed after
                // setDataSource has taken the file.
                AssetFileDescriptor descriptor = this.getAssets().openFd(
                        mediaInfo.getNameMusic());
                mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                        descriptor.getLength());
                descriptor.close();

                // prepare blocks until ready; this is done on the calling thread only for a local
                // asset, while remote audio goes through prepareAsync in playAudio.
                mp.prepare();
                mp.start();

            }
            // The bar is reset and the poll started even when the branch above was skipped.
            seekBar.setProgress(0);
            seekBar.setMax(100);
            updateProgressBar();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The previous player is released first so only one source plays. A remote stream can take
     * long to prepare, so it is prepared off the UI thread and starts once ready; if preparing
     * fails, the start button comes back.
     */
    private void playAudio(String urlPath) throws Exception {
        killMediaPlayer();

        mp = new MediaPlayer();
        // A string source can be a file path or a URL, so a saved copy and an online stream both
        // go through this method.
        mp.setDataSource(urlPath);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                player.start();
                seekBar.setProgress(0);
                seekBar.setMax(100);
                updateProgressBar();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int what, int extra) {
                imgPlay.setVisibility(View.GONE);
                imgStart.setVisibility(View.VISIBLE);
                Toast.makeText(self, "This audio could not be played", Toast.LENGTH_LONG).show();
                // Returning true tells the player that the error has been handled.
                return true;
            }
        });
        mp.prepareAsync();

    }

    /**
     * This releases the player whatever its state and sets mp to null. Later, playSong or
     * playAudio builds a new one.
     */
    private void killMediaPlayer() {
        if (mp != null) {
            try {
                mp.release();
                mp = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shares the asset page BT_Docs/fileName as plain text through the chooser. Every page screen
     * shares this way.
     */
    public static void shareHtmlPage(Context context, String fileName) {

        // The page is read from the same asset folder that initData loads from.
        String htmlSource = FileUtility.readFileTextfromAsset(context, "BT_Docs/"
                + fileName);
        Document jsoupDoc = Jsoup.parse(htmlSource);
        Elements editElements = jsoupDoc.select("img");
        Elements title = jsoupDoc.select("title");
        Elements style = jsoupDoc.select("style");
        String htmlText = jsoupDoc.toString();
        // Each img tag is replaced in the serialized text by its alt attribute, and the title and
        // style elements are removed, so their contents do not appear in the shared text. For
        // example, an image with alt "Figure 1" is shared as "Figure 1".
        for (Element element : editElements) {
            htmlText = htmlText.replace(element.toString(), element.attr("alt"));
        }
        for (Element element : title) {
            String value = element.toString();
            htmlText = htmlText.replace(value, "");
        }

        for (Element element : style) {
            String value = element.toString();
            htmlText = htmlText.replace(value, "");
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Html.fromHtml turns the remaining markup into styled text, and appending "" turns that
        // into a plain String for EXTRA_TEXT.
        String shareBody = Html.fromHtml(htmlText) + "";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "Share via..."));

    }

    // endregion

    @Override
    public void onCompletion(MediaPlayer player) {
        // The finished player is restarted from its beginning, so the track loops until back or
        // destroy releases it.
        player.start();

    }

    /**
     * The first tick runs 100 ms after this call. Later ticks are scheduled by the task itself.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops while the thumb is being dragged, so the timer does not move it back under
        // the user's finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Polling is removed again, the percentage is converted to a time in milliseconds through
        // utils using the track's duration, the player seeks there, and the poll restarts.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);
        // update timer progress again
        updateProgressBar();
    }

    /**
     * The task shows the base progress dialog, and doInBackground only posts the full
     * initialization to the UI thread through runOnUiThread. As a result, initUI through initData
     * run on the main thread, and onPostExecute closes the dialog.
     */
    class LoadDataHtmlTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            closeProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    initUI();
                    isshow = false;
                    initControl();
                    initData();
                }
            });

            return null;
        }

    }

    /**
     * Returning false leaves any touch event unconsumed, so it passes on to the next handler.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
