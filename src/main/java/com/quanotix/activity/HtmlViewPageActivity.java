/*
 * Shows one text item as swipeable pages (an Arabic page loaded from an asset file, plus
 * Translation and Transliteration pages cut out of the same HTML by element id), with an audio bar
 * that plays, pauses, seeks, loops and saves the item's audio. onResume reads the item id and
 * title from the intent, finds the matching HtmlScreenInfo in GlobalValue.listHtmlScreenInfo and
 * loads its HTML into htmlString. It then builds the tab list and the pager adapter, whose getItem
 * reads htmlString and currentHtmlDetail. The tab buttons, the page-change callback and the back
 * key share currentTab, and current_status_tabs tells updateSelectedTab which underline page 1
 * means. The single MediaPlayer in mp is shared by the play button, the call-state listener, the
 * seek bar and a 100 ms Handler poll that moves the seek bar, and it is released and set to null
 * on back and on destroy.
 */
package com.quanotix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.R;
import com.quanotix.fragment.WebiewFragment;
import com.quanotix.info.GlobalValue;
import com.quanotix.object.HtmlScreenInfo;
import com.quanotix.object.MediaInfo;
import com.quanotix.utility.AssetUtil;
import com.quanotix.utility.DialogUtility;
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
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlViewPageActivity extends FragmentActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;//set id for ProgressDialog
    /**
     * Values stored in current_status_tabs by setListTab; TABS_WITH_ALL (0) is also the value used
     * when neither Translation nor Transliteration exists.
     */
    public static int TABS_WITH_ALL = 0, TABS_WITH_TRANSLATION = 1, TABS_WITH_TRANSLITERATION = 2;//set Id Tabs turn on/off
    public float yPos;
    public String textImage;
    public String textContent;
    /**
     * The activity itself, kept as the Context for assets, dialogs and toasts, including from the
     * inner classes below.
     */
    private FragmentActivity self;
    private ViewPager viewPager;// set ViewPage
    /**
     * Set by the adapter's getItem to the fragment it built last; the pager also builds
     * neighbouring pages, so this is not always the page on screen.
     */
    private WebiewFragment currentWebFragment;
    private MediaInfo mediaInfo;
    private HTMLFragmentAdapter pagerAdapter;// set adapter for ViewPage
    private String idHtml, name;//set id and name of Item
    private HtmlScreenInfo currentHtmlDetail;//set current HtmlScreenInfo oject in adapter
    private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;//set list HtmlScreenInfo oject
    /**
     * Created during construction on the UI thread, so the progress poll runs there and may touch
     * seekBar directly.
     */
    private Handler mHandler = new Handler();//set handler for updatetime music
    private Utilities utils;//set utility
    private TextView lblTitle;//set title item
    private MediaPlayer mp;//set MediaPlayer Object
    private SeekBar seekBar;//set SeekBar
    private RelativeLayout layoutAudioBar;//set Audio bar layout
    private RelativeLayout btnArabicTab, btnTranslationTab, btnTransliterationTab;//set Menu Tabs
    private View viewSelectedArabic, viewSelectedTranslation, viewSelectedTransliteration;//set Line at bottom of Tabs
    private ImageView imgPlay, imgStart, imgShare, imgDownload;//set ImageView
    /**
     * playSong loads and starts the asset only while this is false.
     */
    private boolean isshow = false; // set boolean
    /**
     * Set when a call pauses playback, so that only playback paused by a call is resumed when the
     * line goes idle.
     */
    private boolean ringPhone = false;//set Phoneringing
    private PhoneStateListener phoneStateListener;
    /**
     * Index of the selected page; it is kept across onResume, so a rebuilt pager reopens on the
     * same tab.
     */
    private int currentTab = 0;//set currentTab of ViewPage
    private List<String> listTab;//set list name Tabs
    /**
     * Whole HTML of the current item's asset file, read in initData; setListTab and the adapter
     * search it by element id.
     */
    private String htmlString = "";//set HtmlString complete
    /**
     * One of the TABS_ values, set by setListTab and passed to updateSelectedTab to decide which
     * underline page 1 shows.
     */
    private int current_status_tabs = 0;//set current status

    /**
     * Background Runnable thread
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public boolean isKilled = false;

        // Reads duration and position, maps them to a seek bar value with Utilities, then posts
        // itself again 100 ms later. The chain ends once mp is null or any call throws, because
        // the re-post is the last step inside the try.
        public void run() {
            if (!isKilled && mp != null) {
                try {
                    long totalMediaDuration = mp.getDuration();
                    long currentMediaPosition = mp.getCurrentPosition();

                    // Updating progress bar
                    int mediaPositionProgressMapped = utils.getProgressPercentage(currentMediaPosition, totalMediaDuration);

                    seekBar.setProgress(mediaPositionProgressMapped);

                    mHandler.postDelayed(this, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Views are found and listeners wired here once; data loading waits for onResume, so initData
     * runs after the views exist and again on every return to the screen.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_html_details);
        self = HtmlViewPageActivity.this;
        initUI();
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //check event click Back button on Phone
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // instantiateItem returns the fragment the FragmentPagerAdapter already holds for that
            // position, creating it if absent, so this reaches the WebView of the current page.
            WebiewFragment fragment = (WebiewFragment) viewPager.getAdapter().instantiateItem(viewPager, currentTab);
            // Back first walks back through the page's WebView history; only when there is none
            // does the default key handling run, which leads to onBackPressed.
            if (fragment.wbvHtmlPage.canGoBack()) {
                fragment.wbvHtmlPage.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A first player exists before any audio is chosen, so the play button and the call listener
     * have a player to test; checkCall registers the call listener once per activity.
     */
    private void initUI() {
        mp = new MediaPlayer();
        utils = new Utilities();
        layoutAudioBar = (RelativeLayout) HtmlViewPageActivity.this.findViewById(R.id.layoutAudioBar);
        lblTitle = (TextView) HtmlViewPageActivity.this.findViewById(R.id.lblTitleHtml);
        // Selecting the title lets it scroll when the layout gives it marquee ellipsizing.
        lblTitle.setSelected(true);
        imgDownload = (ImageView) HtmlViewPageActivity.this.findViewById(R.id.imgDownload);
        imgShare = (ImageView) HtmlViewPageActivity.this.findViewById(R.id.imgShare);
        seekBar = (SeekBar) HtmlViewPageActivity.this.findViewById(R.id.seekBar1);
        imgPlay = (ImageView) HtmlViewPageActivity.this.findViewById(R.id.imgPlay);
        imgStart = (ImageView) HtmlViewPageActivity.this.findViewById(R.id.imgStart);
        viewPager = (ViewPager) findViewById(R.id.viewPager);//set ViewPage
        btnArabicTab = (RelativeLayout) findViewById(R.id.btnArabicTab);
        btnTranslationTab = (RelativeLayout) findViewById(R.id.btnTranslationTab);
        btnTransliterationTab = (RelativeLayout) findViewById(R.id.btnTransliterationTab);
        viewSelectedArabic = findViewById(R.id.viewSelectArabic);
        viewSelectedTranslation = findViewById(R.id.viewSelectTranslation);
        viewSelectedTransliteration = findViewById(R.id.viewSelectTransliteration);
        checkCall();//check callphone change data

    }

    /**
     * All buttons and the seek bar report to this activity; onClick dispatches on view id.
     */
    private void initControl() {
        seekBar.setOnSeekBarChangeListener(this);
        imgPlay.setOnClickListener(this);
        imgStart.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        btnArabicTab.setOnClickListener(this);
        btnTranslationTab.setOnClickListener(this);
        btnTransliterationTab.setOnClickListener(this);
    }

    /**
     * Get content in div
     *
     * @param fileHTML
     * @param tagId
     * @return
     */
    private String getHTMLContentById(String fileHTML, String tagId) {
        // Parses the whole HTML with Jsoup and returns the outer HTML (the element with its own
        // tag) of the element whose id is tagId. With no such id it returns the no-data page from
        // assets, so a page always gets some markup.
        Document doc;
        Element tag;
        String htmlContent;

        doc = Jsoup.parse(fileHTML);
        tag = doc.getElementById(tagId);
        if (tag != null) {
            htmlContent = tag.outerHtml();
        } else {
            htmlContent = AssetUtil.getString(self, "BT_Docs/no_data.html");
        }

        return htmlContent;
    }

    /**
     * check exist key:Translation,Transliteration
     *
     * @param fileHTML
     * @param idKey
     * @return
     */
    private boolean checkExistKey(String fileHTML, String idKey) {
        // True when an element with id idKey exists; each call parses the whole string again.
        boolean isResult = false;

        Document doc = Jsoup.parse(fileHTML);
        Element tag = doc.getElementById(idKey);
        if (tag != null) {
            isResult = true;
        }

        return isResult;
    }

    /**
     * Get the HTML of the current file
     *
     * @return
     */
    private String getHTMLString() {
        // Reads the item's file from the BT_Docs asset folder, so currentHtmlDetail must already
        // be set.
        String htmlString = AssetUtil.getString(self, "BT_Docs/" + currentHtmlDetail.getFileName());
        return htmlString;
    }

    /**
     * Load the current item from the intent extras
     */
    @SuppressLint("DefaultLocale")
    private void initData() {
        // Absent extras leave idHtml and name at their previous values, which are null on the
        // first resume.
        if (getIntent().hasExtra("idHtml")) {
            idHtml = getIntent().getStringExtra("idHtml");
        }

        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }

        listHtmlScreenInfo = GlobalValue.listHtmlScreenInfo;

        // Takes the first entry whose id equals idHtml. If none matches, currentHtmlDetail keeps
        // its earlier value, which is null on the first resume, and the calls below then throw.
        for (HtmlScreenInfo item : listHtmlScreenInfo) {
            if (item.getIdHtml().equals(idHtml)) {
                currentHtmlDetail = item;
                break;
            }
        }


        //check visible Audiobar
        if (currentHtmlDetail.getIsVisible().equalsIgnoreCase("yes")) {
            // The audio bar shows only when the item's visibility value is yes in any letter case,
            // such as Yes or YES.
            layoutAudioBar.setVisibility(View.VISIBLE);
        } else {
            layoutAudioBar.setVisibility(View.GONE);
        }
        // Must be read before createViewPage, since setListTab and the adapter read htmlString.
        htmlString = getHTMLString();

        lblTitle.setText(name);
        createViewPage();
    }


    /**
     * set list Tab
     */
    private void setListTab() {
        // Rebuilds the titles that drive the adapter's page count. Arabic is always first, and
        // each other tab follows only when an element with that id exists. For example, HTML
        // holding only an element with id Transliteration gives [Arabic, Transliteration], hides
        // the Translation button and sets TABS_WITH_TRANSLITERATION, so page 1 underlines
        // Transliteration.
        if (listTab == null) {
            listTab = new ArrayList<String>();
        } else {
            listTab.clear();
        }


        listTab.add("Arabic");

        if (checkExistKey(htmlString, "Translation") && checkExistKey(htmlString, "Transliteration")) {
            listTab.add("Translation");
            listTab.add("Transliteration");

            btnTranslationTab.setVisibility(View.VISIBLE);
            btnTransliterationTab.setVisibility(View.VISIBLE);

            current_status_tabs = TABS_WITH_ALL;
        } else if (checkExistKey(htmlString, "Translation")) {
            listTab.add("Translation");

            btnTranslationTab.setVisibility(View.VISIBLE);
            btnTransliterationTab.setVisibility(View.GONE);

            current_status_tabs = TABS_WITH_TRANSLATION;
        } else if (checkExistKey(htmlString, "Transliteration")) {
            listTab.add("Transliteration");

            btnTranslationTab.setVisibility(View.GONE);
            btnTransliterationTab.setVisibility(View.VISIBLE);

            current_status_tabs = TABS_WITH_TRANSLITERATION;
        } else {
            // With neither id the list holds only Arabic; the status falls back to TABS_WITH_ALL,
            // which only affects page 1, and that page does not exist here.
            btnTranslationTab.setVisibility(View.GONE);
            btnTransliterationTab.setVisibility(View.GONE);

            current_status_tabs = TABS_WITH_ALL;
        }
    }

    /**
     * create View Page
     */
    private void createViewPage() {
        // The tab list must be ready before the adapter is set, because setAdapter asks for
        // getCount.
        setListTab();

        // A new adapter is made on each resume, but the fragment manager still holds pages added
        // earlier under their position tags, so those are reused and getItem runs only for
        // positions not yet built.
        pagerAdapter = new HTMLFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {

            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Swipes keep currentTab in step with the pager, so the back key and a later resume
            // use the page on screen.
            public void onPageSelected(int pos) {
                currentTab = pos;
                updateSelectedTab(currentTab, current_status_tabs);
            }
        });

        // Restores the saved tab; the underline is also set directly, since setCurrentItem does
        // not fire onPageSelected when the item is already current.
        viewPager.setCurrentItem(currentTab);
        updateSelectedTab(currentTab, current_status_tabs);
    }

    /**
     * updateSelectedTab
     *
     * @param position,status
     */
    private void updateSelectedTab(int position, int status) {
        // Draws the underline for a page position. Position 1 is the Translation page unless
        // status says only Transliteration exists, in which case the second page is
        // Transliteration. Any unexpected position falls back to Arabic.
        switch (position) {
            case 0:
                viewSelectedArabic.setVisibility(View.VISIBLE);
                viewSelectedTranslation.setVisibility(View.GONE);
                viewSelectedTransliteration.setVisibility(View.GONE);
                break;

            case 1:
                if (status == TABS_WITH_TRANSLITERATION) {
                    viewSelectedArabic.setVisibility(View.GONE);
                    viewSelectedTranslation.setVisibility(View.GONE);
                    viewSelectedTransliteration.setVisibility(View.VISIBLE);
                } else {
                    viewSelectedArabic.setVisibility(View.GONE);
                    viewSelectedTranslation.setVisibility(View.VISIBLE);
                    viewSelectedTransliteration.setVisibility(View.GONE);
                }
                break;

            case 2:
                viewSelectedArabic.setVisibility(View.GONE);
                viewSelectedTranslation.setVisibility(View.GONE);
                viewSelectedTransliteration.setVisibility(View.VISIBLE);
                break;

            default:
                viewSelectedArabic.setVisibility(View.VISIBLE);
                viewSelectedTranslation.setVisibility(View.GONE);
                viewSelectedTransliteration.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stop and release the player when leaving
     */
    @Override
    public void onBackPressed() {
        // super finishes the activity; then the player is stopped, released and nulled, and the
        // poll is removed, so a pending run finds null and ends.
        super.onBackPressed();

        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }

        mHandler.removeCallbacks(mUpdateTimeTask);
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
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * click tabs
     */
    public void onClick(View v) {
        // Tab buttons set currentTab and the underline before moving the pager; if the page
        // changes, onPageSelected then repeats the same update.
        switch (v.getId()) {
            case R.id.btnArabicTab:
                currentTab = 0;
                updateSelectedTab(currentTab, current_status_tabs);
                viewPager.setCurrentItem(currentTab);
                break;

            case R.id.btnTranslationTab:
                currentTab = 1;
                updateSelectedTab(currentTab, current_status_tabs);
                viewPager.setCurrentItem(currentTab);
                break;

            case R.id.btnTransliterationTab:
                currentTab = 2;
                updateSelectedTab(currentTab, current_status_tabs);
                viewPager.setCurrentItem(currentTab);
                break;

            case R.id.imgDownload:
                onClickDownload();
                break;

            case R.id.imgStart:
                onClickMedia();
                break;

            case R.id.imgPlay:
                onClickAudio();
                break;

            case R.id.imgShare:
                onClickShare();
                break;

            default:
                break;
        }
    }

    /**
     * click Audio
     */
    private void onClickAudio() {
        // Toggles between pause and resume on the current player and swaps the icon to match; with
        // no player nothing happens.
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
     * click Media Music
     */
    private void onClickMedia() {
        // Bundled audio takes priority over online audio, and an empty name means there is none.
        // The local case plays from assets and shows the pause button at once.
        if (!(currentHtmlDetail.getLocalAudio().equals(""))) {
            mediaInfo = new MediaInfo();
            mediaInfo.setNameMusic(currentHtmlDetail.getLocalAudio());//set local music
            playSong(mediaInfo);
            imgStart.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
            imgPlay.setImageResource(R.drawable.img_btn_pause);

        } else if (!currentHtmlDetail.getOnlineAudio().equals("")) {
            try {
                // The file name runs from the last slash to the end, slash included. For example,
                // audio/dua one.mp3 gives /dua one.mp3, and that name is looked for in the Music
                // folder of /sdcard. A saved copy is played from there; otherwise the URL is
                // streamed.
                int pos = currentHtmlDetail.getOnlineAudio().lastIndexOf("/");
                File fileName = new File("/sdcard/Music/", currentHtmlDetail.getOnlineAudio().substring(pos, currentHtmlDetail.getOnlineAudio().length()));
                if (fileName.exists()) {
                    DialogUtility.alert(self, R.string.alert_play_in_sdcard);
                    //URL=SDCARD
                    playAudio("/sdcard/Music/" + currentHtmlDetail.getOnlineAudio().substring(pos, currentHtmlDetail.getOnlineAudio().length()));
                } else {
                    //URL=Online
                    DialogUtility.alert(self, R.string.alert_play_online);
                    playAudio(currentHtmlDetail.getOnlineAudio());
                }

                // Reached only if playAudio did not throw; on an exception the start button stays
                // visible.
                imgStart.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.drawable.img_btn_pause);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            DialogUtility.alert(self, R.string.alert_no_audio);
        }
    }

    /**
     * check call phone
     */
    private void checkCall() {
        // Pauses playback when a call rings or is answered and marks ringPhone; when the phone
        // returns to idle, playback resumes only if this listener paused it. mp is read at call
        // time, so the listener follows whichever player is current, and does nothing when mp is
        // null.
        phoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (mp != null && mp.isPlaying()) {
                        mp.pause();
                        ringPhone = true;
                    }

                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (ringPhone) {
                        if (mp != null && !mp.isPlaying()) {
                            mp.start();
                        }
                        ringPhone = false;
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (mp != null && mp.isPlaying()) {
                        mp.pause();
                        ringPhone = true;
                    }
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            // From API level S, registration needs READ_PHONE_STATE already granted; without it no
            // listener is added and calls do not pause playback. Earlier levels register without
            // the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            } else {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

    }

    /**
     * @param context
     * @param nameAudio
     * @return
     */
    public static boolean storeMusictoSDcard(final Context context, String nameAudio) {
        // Copies a bundled asset of the same name into the Music folder of external storage,
        // creating the folder and replacing any earlier copy. Data goes through in 1024-byte
        // chunks until read returns no more, and the success toast shows before the streams close.
        // Returns false on any IOException, such as a missing asset, and true otherwise.
        File nowSdCardDir;
        // get File Directory SdCard
        nowSdCardDir = new File(Environment.getExternalStorageDirectory(), "/Music/");
        // Create nowSdCardDir if it does not exist
        if (!nowSdCardDir.exists()) {
            nowSdCardDir.mkdirs();
        }
        // Creating a File object to store the audio file
        File file = new File(Environment.getExternalStorageDirectory(), "/Music/" + nameAudio);
        if (file.exists()) //check the path is there or not
        {
            file.delete();
        }
        AssetManager am = context.getAssets();

        try {
            InputStream in = am.open(nameAudio);//assign file name
            FileOutputStream out = new FileOutputStream(file);// save data on file

            byte[] buffer = new byte[1024];// create bypes file
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            //check download is files success , display toast
            Toast.makeText(context, "Download Success " + nameAudio + " in SdCard", Toast.LENGTH_LONG).show();
            out.close();
            in.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * click on Button Download
     */
    private void onClickDownload() {
        // Local audio is copied from assets unless a file of that name is already in the Music
        // folder. Online audio is downloaded in the background under its last path segment, again
        // only if absent. With neither, the no-audio alert is shown.
        if (!(currentHtmlDetail.getLocalAudio().equals(""))) {
            File nowSdCardDir = new File(Environment.getExternalStorageDirectory(), "/Music/");
            if (!nowSdCardDir.exists()) {
                nowSdCardDir.mkdirs();
            }
            File file = new File("/sdcard/Music" + "/", currentHtmlDetail.getLocalAudio());
            if (!file.exists()) {
                mediaInfo = new MediaInfo();
                mediaInfo.setNameMusic(currentHtmlDetail.getLocalAudio());
                storeMusictoSDcard(self, currentHtmlDetail.getLocalAudio());

            } else {
                DialogUtility.alert(self, "This audio was saved on SDcard !");
            }

        } else if (!currentHtmlDetail.getOnlineAudio().equals("")) {


            File nowSdCardDir = new File(Environment.getExternalStorageDirectory(), "/Music/");
            if (!nowSdCardDir.exists()) {
                nowSdCardDir.mkdirs();
            }

            int pos = currentHtmlDetail.getOnlineAudio().lastIndexOf("/");
            // Same slash-inclusive name as in onClickMedia, so both look for the same saved file.
            String nameFile = currentHtmlDetail.getOnlineAudio().substring(pos, currentHtmlDetail.getOnlineAudio().length());
            File fileName = new File("/sdcard/Music" + "/", nameFile);
            if (!fileName.exists()) {
                try {
                    // execute returns at once; the task shows its own dialog and reports a failure
                    // by toast.
                    new DownloadFileAsync().execute(currentHtmlDetail.getOnlineAudio());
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
     * @param songIndex
     */
    public void playSong(MediaInfo songIndex) {
        // Play song
        try {
            // Reuses the existing player after a reset, or creates one if an earlier release set
            // mp to null.
            if (mp != null) {
                mp.reset();//check mp exist --> reset MediaPlayer
            } else {
                mp = new MediaPlayer();
            }

            if (!isshow) {
                mp.reset();
                // Completion restarts the same player (see onCompletion), so asset audio loops.
                mp.setOnCompletionListener(this);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                //for local file
                AssetFileDescriptor afd = getAssets().openFd(songIndex.getNameMusic());
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();

                // prepare is synchronous here, unlike the streamed path in playAudio, which
                // prepares asynchronously.
                mp.prepare();
                mp.start();
            }


            // Updating progress bar
            seekBar.setProgress(0);
            // The seek bar is scaled to 0–100; the poll and onStopTrackingTouch convert between
            // this range and the player's milliseconds through Utilities.
            seekBar.setMax(100);

            // Updating progress bar
            updateProgressBar();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to play a song
     */
    private void playAudio(String fileName) throws Exception {
        // The earlier player is released first, so its audio stops before the new source loads;
        // the new player then replaces mp.
        killMediaPlayer();

        // Spaces in the path or URL become %20 before it is handed to setDataSource.
        String onlineUrl = fileName.replace(" ", "%20");
        Log.d("aaaaaaaaaaaa", "aaaaaaaaaaaaa " + onlineUrl);
        // Loading the song
        mp = new MediaPlayer();
        mp.setDataSource(onlineUrl);
        // A remote source can take long to prepare, so it is prepared off the UI thread and
        // playback starts once it is ready. If preparing fails, the start button comes back.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                // Start Playing
                player.start();

                // Updating progress bar
                seekBar.setProgress(0);
                seekBar.setMax(100);

                // Updating progress bar
                updateProgressBar();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int what, int extra) {
                // Returning true marks the error as handled; the start button comes back so
                // playback can be tried again.
                imgPlay.setVisibility(View.GONE);
                imgStart.setVisibility(View.VISIBLE);
                Toast.makeText(self, "This audio could not be played", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        mp.prepareAsync();

    }

    /**
     * Releases and nulls mp; after this the poll and the call listener find null and do nothing,
     * and playSong builds a new player.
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
     * method for click on share button
     */
    private void onClickShare() {
        // Sharing is handed off with only the item's file name.
        HtmlPageActivity.shareHtmlPage(self, currentHtmlDetail.getFileName());
    }


    /*
     * restart playback when the song completes
     */
    public void onCompletion(MediaPlayer arg0) {
        // Called when the player reaches the end; starting it again from the completed state
        // replays from the beginning, so playback loops until paused or released.
        arg0.start();
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // The first update runs after 100 ms, and from then on the Runnable re-posts itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * When user starts moving the progress handler
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }


    /**
     * When user stops moving the progress hanlder
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stops the poll so it cannot overwrite the dragged position, converts the 0–100 progress
        // to a position in milliseconds with Utilities, seeks there and restarts the poll.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);


        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * Drag positions are applied only when the drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Show a toast from the web page
         */
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pages follow listTab: its size is the page count and its entries are the titles. Page 0
     * loads the item's asset file by URL with true as the second argument, and the other pages get
     * a cut-out HTML fragment as markup with false.
     */
    class HTMLFragmentAdapter extends FragmentPagerAdapter {

        public HTMLFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public CharSequence getPageTitle(int position) {

            return listTab.get(position);
        }

        public int getCount() {
            return listTab.size();
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {
                case 0:
                    currentWebFragment = WebiewFragment.getNewInstance("file:///android_asset/BT_Docs/" + currentHtmlDetail.getFileName(), true);
                    break;

                case 1:
                    // Page 1 is Translation when that id exists and Transliteration otherwise,
                    // matching the order in which setListTab added the titles.
                    if (checkExistKey(htmlString, "Translation")) {
                        currentWebFragment = WebiewFragment.getNewInstance(getHTMLContentById(htmlString, "Translation"), false);
                    } else {
                        currentWebFragment = WebiewFragment.getNewInstance(getHTMLContentById(htmlString, "Transliteration"), false);
                    }
                    break;

                case 2:
                    // A third page exists only when both ids are present, so it is always
                    // Transliteration.
                    currentWebFragment = WebiewFragment.getNewInstance(getHTMLContentById(htmlString, "Transliteration"), false);
                    break;

                default:
                    currentWebFragment = WebiewFragment.getNewInstance("file:///android_asset/BT_Docs/" + currentHtmlDetail.getFileName(), true);
                    break;
            }

            return currentWebFragment;
        }

    }

    /**
     * Fetches one URL into the Music folder of /sdcard under the URL's last path segment, showing
     * a dialog whose Cancel button stops the task. A null result means success; any other result
     * is shown as a toast.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        ProgressBar progressBar;
        Button btnCancel;
        Dialog dialog;
        String fileName;
        TextView tvLoading, tvPer;

        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(self);
            // Back and outside taps cannot hide the dialog, so before the download ends Cancel is
            // the only way out.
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
                    // cancel(true) also interrupts the worker thread, whose loop then throws and
                    // deletes the partial file. The file is deleted here too and the dialog
                    // dismissed, because a cancelled task does not run onPostExecute.
                    cancel(true);
                    File file = new File("/sdcard/Music/" + fileName);
                    if (file.exists()) {
                        file.delete();
                        Log.e("download file", "download file : Delete success");
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {
            int lenghtOfFile;
            int count = 0;
            InputStream is = null;
            OutputStream os = null;
            try {
                // Spaces become %20 before the URL is built.
                String mp3Url = urls[0].replace(" ", "%20");
                URL url = new URL(mp3Url);
                int pos = url.toString().lastIndexOf("/");
                // fileName keeps the leading slash; the Cancel button and the failure branch build
                // their paths from this same field.
                fileName = url.toString().substring(pos, url.toString().length());
                URLConnection con = url.openConnection();
                con.connect();
                // The content length is -1 when the server does not send it, and the progress step
                // below then skips.
                lenghtOfFile = con.getContentLength();
                is = new BufferedInputStream(url.openStream(), 8192);
                os = new FileOutputStream("/sdcard/Music" + "/" + fileName);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = is.read(data)) != -1) {
                    // Cancel stops the loop at the next chunk, as a failure.
                    if (isCancelled()) {
                        throw new InterruptedIOException();
                    }
                    total += count;
                    // The percentage comes from total bytes read. For example, 512000 read of a
                    // 1024000-byte file gives 50. It is published as a string and parsed back to
                    // an int in onProgressUpdate. An unknown (-1) or zero length shows none.
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    os.write(data, 0, count);
                }
                // On success the output is flushed and both streams closed, and the task returns
                // null.
                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                // A failed or cancelled download closes its streams and deletes the partial file,
                // so it is not later refused as already saved or played as a whole one.
                try {
                    if (is != null) is.close();
                    if (os != null) os.close();
                } catch (IOException e2) {
                }
                // os is non-null only once the output file was opened, so a failure before that
                // point deletes nothing.
                if (os != null)
                    new File("/sdcard/Music/" + fileName).delete();
                return "Download failed";
            }
            return null;
        }

        /**
         * Runs on the UI thread with the percentage string from publishProgress and shows it on
         * the bar and in both labels.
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
            // Runs only when the task was not cancelled; it dismisses the dialog and shows a toast
            // only for a failure text.
            dialog.dismiss();
            if (result != null)
                Toast.makeText(self, result, Toast.LENGTH_LONG).show();
        }
    }

}
