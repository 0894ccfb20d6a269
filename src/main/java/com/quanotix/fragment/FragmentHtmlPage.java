/*
 * Shows one translation of an HTML document from the app's assets in a WebView, with an audio bar
 * that plays either a bundled asset or an online track (or a copy already saved under
 * /sdcard/Music), and buttons to share the page and download its audio. onCreateView reads the
 * page's arguments and the activity's intent, then initUI finds the views and builds a player and
 * a call listener, initControl wires the buttons, and initData loads the page. The player,
 * WebView, position manager and idHtml are static, so the most recently created page owns them and
 * the static savePosition acts on that page. savePosition stores the WebView's vertical scroll
 * under idHtml, and MyWebViewClient scrolls back to it after the page loads when the activity has
 * retained state. While audio plays, a Runnable on the handler polls the player every 100 ms to
 * move the seek bar.
 */
package com.quanotix.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.quanotix.R;
import com.quanotix.activity.HtmlPageActivity;
import com.quanotix.database.FavouritesManager;
import com.quanotix.database.PositionHtmlManager;
import com.quanotix.info.GlobalValue;
import com.quanotix.object.FavouritesInfo;
import com.quanotix.object.MediaInfo;
import com.quanotix.object.PositionHtmlInfo;
import com.quanotix.object.TranslateInfo;
import com.quanotix.utility.DialogUtility;
import com.quanotix.utility.SmartLog;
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


public class FragmentHtmlPage extends Fragment  {
	/**
	 * Static, so every page shares one player; initUI and playSong create it, playAudio replaces
	 * it, and killMediaPlayer and savePosition release it and set it to null, which is why every
	 * user checks for null first.
	 */
	private static MediaPlayer mp;
	private Utilities utils;
	private SeekBar seekBar;
	private ImageView imgPlay,imgStart,imgShare,imgDownload;
	private ImageView imgTranslateE,imgTranslateV;
	private boolean isCheck = true;
	private String idHome,idHtmlTranslate,localAudio,onlineAudio,fileName;
	/**
	 * Taken from the intent rather than the arguments, so all pages in one activity share this key
	 * for the stored scroll position.
	 */
	private static String idHtml;
	private String name,description,iconFlag;
	private RelativeLayout relativeLayout;
	private ArrayList<TranslateInfo> listTranslateInfo;
	private ArrayList<PositionHtmlInfo> listPositionHtml;
	private ArrayList<FavouritesInfo> listFavourites;
	private FavouritesInfo favouritesInfo;
	private TextView lblTitle;
	private ProgressDialog mProgressDialog;
	private MediaInfo mediaInfo;
	private PowerManager.WakeLock wakeLock;
	private float mProgressToRestore;
	private FavouritesManager favouritesManager;
	private Handler mHandler = new Handler();
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private boolean isshow = false;
	public float yPos;
	public String textContent;
	public String textImage;
	private boolean onTouch;
	/**
	 * Static so that the static savePosition can reach the WebView and manager; each onCreateView
	 * overwrites them with the newest page's objects.
	 */
	private static WebView wbvHtmlPage;
	private static PositionHtmlInfo positionHtmlInfo;
	private static PositionHtmlManager positionHtmlManager;
	private boolean mHasToRestoreState = false;
	private DownloadFileAsync task;
	private boolean ringPhone=false;
	private PhoneStateListener phoneStateListener;
	
	/**
	 * Converts the player's position and duration into a value for the 0 to 100 seek bar, using
	 * utils.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public boolean isKilled = false;
		public void run() {
			// Once stop sets the flag, run returns without reposting, which ends the polling loop.
			if (isKilled )	
				return;
			if (mp != null) {
				try {
					long totalDuration = mp.getDuration();
					long currentDuration = mp.getCurrentPosition();
					int progress = utils.getProgressPercentage(
							currentDuration, totalDuration);
					seekBar.setProgress(progress);
					// The task reschedules itself, so one post keeps the bar moving for as long as
					// a player exists.
					mHandler.postDelayed(this, 100);
				} catch (Exception e) {
					// An exception skips the repost, so polling stops here.
					e.printStackTrace();
				}
			}
		}
		
		public void stop() {
			isKilled = true;
		}
	};

	/**
	 * Absent argument keys leave their fields null. initUI must run before initControl and
	 * initData because both use the views it finds.
	 */
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState){
		ViewGroup objMainLayout = (ViewGroup)inflater.inflate(R.layout.html_page_activity,
                container, false);
		positionHtmlManager=new PositionHtmlManager(getActivity());
		GlobalValue.isSavePosition=false;
		// idHtml comes from the intent; the other values are this page's own arguments, given
		// by HtmlFragMentAcivity for one translation.
		if(getArguments().containsKey("idHome"))
		{
			idHome 		= 	getArguments().getString("idHome");
		}
		if(getActivity().getIntent().hasExtra("idHtml"))
		{
			idHtml		= 	getActivity().getIntent().getStringExtra("idHtml");
			
		}
		if(getArguments().containsKey("idHtmlTranslate"))
		{
			idHtmlTranslate= 	getArguments().getString("idHtmlTranslate");
			
		}
		if(getArguments().containsKey("iconFlag"))
		{
			iconFlag    = 	getArguments().getString("iconFlag");
		}
		
		if(getArguments().containsKey("localAudio"))
		{
			localAudio	= 	getArguments().getString("localAudio");
		}
		
		if(getArguments().containsKey("onlineAudio"))
		{
			onlineAudio	= 	getArguments().getString("onlineAudio");
		}
		
		if(getArguments().containsKey("fileName"))
		{
			fileName	= 	getArguments().getString("fileName");
		}
		
		if(getArguments().containsKey("name"))
		{
			name 		= 	getArguments().getString("name");
		}
		if(getArguments().containsKey("description"))
		{
			description	= 	getArguments().getString("description");
		}
		
		initUI(objMainLayout);
		initControl();			
		initData();
		return objMainLayout;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save Webview scroll position
		outState.putIntArray("ARTICLE_SCROLL_POSITION",
				new int[] { wbvHtmlPage.getScrollX(), wbvHtmlPage.getScrollY() });
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Restore the WebView scroll position
				final int[] position = savedInstanceState.getIntArray("ARTICLE_SCROLL_POSITION");
				// With nothing saved, the array is null and the scroll is left alone; posting
				// defers the scroll until the WebView has handled its pending layout.
				if(position != null)
					wbvHtmlPage.post(new Runnable() {				
						public void run() {
							wbvHtmlPage.scrollTo(position[0], position[1]);
						}
					});
	}

	/**
	 * Replaces the shared player with a new one, then loads all favourites from the database.
	 */
	private void initUI(ViewGroup objMainLayout)
	{	
	
		// instance reference of media 
	    mp = new MediaPlayer();
	    utils = new Utilities();
	    wbvHtmlPage =  (WebView) objMainLayout.findViewById(R.id.wbvHtmlPage);
	 
	    lblTitle = (TextView) objMainLayout.findViewById(R.id.lblTitleHtml);
	    lblTitle.setSelected(true);
	    imgDownload = (ImageView) objMainLayout.findViewById(R.id.imgDownload);
	    imgShare = (ImageView) objMainLayout.findViewById(R.id.imgShare);
	    imgTranslateV = (ImageView) objMainLayout.findViewById(R.id.imgTranslateV);
	  
	    relativeLayout = (RelativeLayout) objMainLayout.findViewById(R.id.layoutAudioBar);
		seekBar = (SeekBar) objMainLayout.findViewById(R.id.seekBar1);
		
		
		favouritesManager = new FavouritesManager(getActivity());
		listFavourites = favouritesManager.getAllFavourites();
		
		imgPlay = (ImageView) objMainLayout.findViewById(R.id.imgPlay);
		
		imgStart  = (ImageView) objMainLayout.findViewById(R.id.imgStart);
		// Registered here so calls can pause audio from the start; onDestroyView removes the same
		// listener.
		checkCall();
	}
	/**
	 * imgStart begins playback and is then swapped for imgPlay, which toggles between pause and
	 * resume.
	 */
	private void initControl()
	{
		imgShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickShare();
			}
		});
		
		imgPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onClickAudio();
			}
		});
		
		imgStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickMedia();
			}
		});
		
		
		imgDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickDownload();
				
				
				
			}
		});
	
	}
	  /**
	   * Gives how far down the page the view is scrolled, as a fraction of content height.
	   * Example: top 0, scrollY 500 and content height 2000 give 500 / 2000 = 0.25. With a content
	   * height of 0, float division yields Infinity, or NaN when the scroll is also 0.
	   */
	  private float calculateProgression(WebView content)
	     {
	     float positionTopView = content.getTop();
	        float contentHeight = content.getContentHeight();
	        float currentScrollPosition = content.getScrollY();
	        float percentWebview = (currentScrollPosition-positionTopView) / contentHeight;
	        return percentWebview;
	    }
	  /**
	   * Wraps the current scroll fraction in a holder object.
	   */
	  public Object onRetainNonConfigurationInstance() 
	    {
	        final OrientationChangeData data = new OrientationChangeData();

	       
	        data.mProgress = calculateProgression(wbvHtmlPage);

	        return data;
	    }
	/**
	 * Carries the scroll fraction computed by calculateProgression.
	 */
	private static final class OrientationChangeData {
        public float mProgress;
}


	private void initData()
	  {
		lblTitle.setText(name);
		// This page shows its own translation, whose file and flag came in its arguments.
		wbvHtmlPage.getSettings().setJavaScriptEnabled(true);
		wbvHtmlPage.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wbvHtmlPage.setWebChromeClient(new WebChromeClient());

		wbvHtmlPage.setWebViewClient(new MyWebViewClient());
		wbvHtmlPage.loadUrl("file:///android_asset/BT_Docs/"+fileName);

		SmartLog.log("","listFileName="+fileName);
		// getIdentifier returns 0 when no drawable has that name.
		int resId = getResources().getIdentifier(iconFlag, "drawable",
				getActivity().getPackageName());
		imgTranslateV.setImageResource(resId);

		// Only a recreated activity with retained state restores the stored scroll; a fresh open
		// starts at the top.
		if(getActivity().getLastNonConfigurationInstance() !=  null)
			{
                mHasToRestoreState = true;
			}
	  }
	/**
	 * The icon shows the next action: the pause icon while playing, the play icon while paused.
	 */
	private void onClickAudio()
	{
		if(mp!=null){
			if(mp.isPlaying()){
				mp.pause();
				imgPlay.setImageResource(R.drawable.img_btn_play);
			}else{
				mp.start();
				imgPlay.setImageResource(R.drawable.img_btn_pause);

			}	
		}
	}
	
	
	/**
	 * Precondition: onCreateView has run, since the manager and WebView must be set. The player is
	 * stopped and released first, then the vertical scroll is stored as a decimal string under
	 * idHtml, so a scrollY of 1240 is saved as "1240".
	 */
	public static void savePosition()
	{
		if(mp!=null){
			if(mp.isPlaying()){
				mp.stop();
			}	
			mp.release();
			mp=null;
		}
		
		
		// Looking the record up first means a page already stored is updated rather than inserted
		// again.
		positionHtmlInfo = positionHtmlManager.getPositionHtmlById(idHtml);
		if(positionHtmlInfo != null)
		{
			positionHtmlInfo.setPosition(String.valueOf(wbvHtmlPage.getScrollY()));
			positionHtmlManager.UpdatePositionHtml(positionHtmlInfo);
		}else{
			positionHtmlInfo = new PositionHtmlInfo();
			positionHtmlInfo.setIdHtml(idHtml);
			positionHtmlInfo.setPosition(String.valueOf(wbvHtmlPage.getScrollY()));
			positionHtmlManager.InsertPositionHtml(positionHtmlInfo);	
		}
	
	}

	/**
	 * Shares this page's own translation, whose file came in its arguments.
	 */
	private void onClickShare()
	{
		HtmlPageActivity.shareHtmlPage(getActivity(), fileName);
	}

	/**
	 * Precondition: localAudio and onlineAudio are non-null, since equals is called on both.
	 */
	private  void onClickMedia()
	{
		// This page's own translation's audio: a local asset wins over an online URL,
		// and an empty string means that source is absent.
		if(!localAudio.equals(""))
		{
			mediaInfo = new MediaInfo();
			mediaInfo.setNameMusic(localAudio);
			playSong(mediaInfo);
			
			imgStart.setVisibility(View.GONE);
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageResource(R.drawable.img_btn_pause);
			
		}else if(!onlineAudio.equals(""))
		{
			try{	
				// The name kept is the URL tail, leading slash included: a URL ending in
				// /audio/track.mp3 gives "/track.mp3" and the path "/sdcard/Music//track.mp3".
				// This matches where DownloadFileAsync writes, so a finished download is played
				// from disk instead of streamed.
				int index=onlineAudio.lastIndexOf("/");		
				File file = new File("/sdcard/Music/",
						onlineAudio.substring(index, 
								onlineAudio.length()));
				if(file.exists())
				{
					DialogUtility.alert(getActivity(),R.string.alert_play_in_sdcard);
					playAudio("/sdcard/Music/"+onlineAudio.substring(index,onlineAudio.length()));
				}else{
					DialogUtility.alert(getActivity(),R.string.alert_play_online);
					playAudio(onlineAudio);
				}
		
				// The buttons swap once preparation has begun, before the stream is actually
				// playing.
				imgStart.setVisibility(View.GONE);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.img_btn_pause);
		
			}catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		else{
			DialogUtility.alert(getActivity(),R.string.alert_no_audio);		
		}
	}
	/**
	 * Trace with ringPhone false, as it starts: a ring pauses a playing player and leaves the flag
	 * false, going off hook pauses it, and the later idle state starts any player that is not
	 * playing.
	 */
	private void checkCall(){
		
		phoneStateListener = new PhoneStateListener() {   
			  @Override
			  public void onCallStateChanged(int state, String incomingNumber) {
				  if (state == TelephonyManager.CALL_STATE_RINGING) {
					  if (!ringPhone) {
					    	if(mp!=null && mp.isPlaying())
							mp.pause();
					    	ringPhone=false;
					    }else{
					    	ringPhone=true;
					    }
				  } else if (state == TelephonyManager.CALL_STATE_IDLE) {
					    if(ringPhone==true){
					    	if(mp!=null && mp.isPlaying())
							mp.pause();
					    }else if(mp!=null && !mp.isPlaying()){
					    	mp.start();
					    }
				    
				  }else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					     if(mp!=null && mp.isPlaying())
							mp.pause();
					 }
				  super.onCallStateChanged(state, incomingNumber);
			  }
			};

		TelephonyManager tm = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is registered only when a TelephonyManager exists and, on Android S and
		// later, READ_PHONE_STATE is granted; otherwise calls do not pause playback.
		if(tm != null && 
		        (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || 
		         (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED))) {
		    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The call listener registered in onCreateView is dropped with the view, so it no longer
		// holds the page or acts on the shared player.
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null)
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Copies the named asset into the Music folder on external storage in 1 KB chunks, deleting
	 * any older copy first. It returns true after a success toast, or false on any IOException,
	 * such as a missing asset.
	 */
	public static boolean storeMusictoSDcard(Context context, String nameFile) {
		File directory= new File(Environment.getExternalStorageDirectory(),
				"/Music/");
		if(!directory.exists()){
			directory.mkdirs();
		}

		// Replace an existing copy of the file.
		File file = new File("/sdcard/Music" + "/" , nameFile);
		if(file.exists()) file.delete();

		// Copy file assets to sdcard.
		AssetManager assetManager = context.getAssets();
		try {
			InputStream inStream = assetManager.open(nameFile);

			OutputStream outStream = new FileOutputStream(file);

			byte[] buffer = new byte[1024];

			int read;

			// read returns -1 at the end of the asset, which ends the loop.
			while ((read = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, read);
			}
			Toast.makeText(context, "Download Success " + nameFile +" in SdCard", Toast.LENGTH_LONG).show();
			
			outStream.close();
			inStream.close();
			return true;

		} catch (IOException e) {
			return false;
		}
	}
	
	
	
	
	/**
	 * Uses the same priority as onClickMedia. A local asset is copied at once on the calling
	 * thread, while an online file is fetched by DownloadFileAsync, which shows its own progress
	 * dialog.
	 */
	private void onClickDownload()
	{
		if(!localAudio.equals(""))
		{
			mediaInfo = new MediaInfo();
			mediaInfo.setNameMusic(localAudio);
			storeMusictoSDcard(getActivity(), localAudio);
		}else if(!onlineAudio.equals(""))
		{
			try {
				new DownloadFileAsync().execute(onlineAudio);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		else{
			DialogUtility.alert(getActivity(),R.string.alert_no_audio);	
		}
	}
	/**
	 * Reuses the shared player or creates one if it was released. The asset block runs while
	 * isshow is false, its initial value. prepare is synchronous, so the track starts before the
	 * seek bar is reset and polling begins. An IOException skips the seek bar reset, but
	 * onClickMedia still swaps the buttons.
	 */
	public void playSong(MediaInfo songIndex) {
		try {
            if (mp != null) {
            	mp.reset();
            } else {
                mp = new MediaPlayer();
            }
            if(isshow==false){
            	 mp.reset();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer arg0) {
                }
            });
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC); 
            // The asset lives inside the APK, so the player needs its descriptor together with its
            // offset and length; openFd fails for assets stored compressed.
            AssetFileDescriptor descriptor = getActivity().getAssets().openFd(songIndex.getNameMusic());
			mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			mp.prepare();
			mp.start();
            }
    		seekBar.setProgress(0);
            seekBar.setMax(100);
            updateProgressBar();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * A bad source is thrown to the caller; onClickMedia catches it and skips the button swap. The
	 * old player is released first so that only one player holds audio. A remote stream can take
	 * long to prepare, so it is prepared off the UI thread and starts once ready; if preparing
	 * fails, the start button comes back.
	 */
	private void playAudio(String path)throws Exception{
		killMediaPlayer();
		mp = new MediaPlayer();
		// A path may be a local file or an http URL; prepareAsync below returns at once, and the
		// listeners report the outcome later.
		mp.setDataSource(path);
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
				Toast.makeText(getActivity(), "This audio could not be played", Toast.LENGTH_LONG).show();
				return true;
			}
		});
		mp.prepareAsync();
	}
	
	/**
	 * Function to update seekbar
	 * */public void updateProgressBar() {
		// The first update comes 100 ms after the call, and the task then reposts itself.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}
	
	/**
	 * Function to release the media player
	 * */private void killMediaPlayer() {
		// A released player cannot be reused, so the reference is cleared and the next play builds
		// a new one.
		if(mp!=null)
		{
			try {
				mp.release();
				 mp=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onCompletion(MediaPlayer arg0) {
		// Calling start on a completed player plays the track again from the beginning.
		arg0.start();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

		// Stops polling so the timer does not move the thumb while the user drags it.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * When user stops moving the progress handler
	 * */
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Precondition: a player exists. utils converts the 0 to 100 progress into milliseconds of
		// the track, the player seeks there, and polling resumes.
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mp.getDuration();
		int currentPosition = utils.progressToTimer(seekBar.getProgress(),
				totalDuration);
		
		mp.seekTo(currentPosition);

		// Updating progress bar
		updateProgressBar();
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch for other handlers.
		return false;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	
	/**
	 * The dialog is built on the UI thread before the download starts. The background step writes
	 * the URL's tail name under /sdcard/Music and publishes whole-number percent strings. A null
	 * result means success; any other result is a message to show.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		TextView tvLoading,tvPer;
		ProgressBar progressBar;
		Dialog dialog;
		Button btnCancel;

		@Override
		protected void onPreExecute() {
		
			super.onPreExecute();
					
			dialog = new Dialog(getActivity());
							
			// Not cancelable, so only the cancel button closes the dialog during a download.
			dialog.setCancelable(false);
							
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								
			dialog.setContentView(R.layout.progressdialog);
							
			tvLoading = (TextView) dialog.findViewById(R.id.tv1);
							
			tvPer=(TextView) dialog.findViewById(R.id.tvper);
							
			progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);	
						
			btnCancel = (Button) dialog.findViewById(R.id.btncancel);
					
			btnCancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
									
					// Records the running task in the fragment's field before cancelling.
					// cancel(true) also interrupts the background thread. The partial file is
					// deleted, named as doInBackground names it.
					task = DownloadFileAsync.this;
									
					task.cancel(true);
					new File("/sdcard/Music/" + onlineAudio.substring(onlineAudio.lastIndexOf("/"))).delete();
									
					dialog.dismiss();
				}
			});
							
			dialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			InputStream input = null;
			OutputStream output = null;
			try
				
				{
				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// getContentLength returns -1 when the server sends no length.
				int lenghtOfFile = conexion.getContentLength();
				// openStream opens its own connection; conexion is used only to read the length.
				input = new BufferedInputStream(url.openStream(), 8192);
				int index=url.toString().lastIndexOf("/");
				output=new FileOutputStream("/sdcard/Music/"+url.toString().substring(index, 
						url.toString().length()));
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					// Cancel stops the loop at the next chunk, as a failure.
					if (isCancelled())
						throw new InterruptedIOException();
					// Example: after 5,000,000 of 20,000,000 bytes, (5,000,000 * 100) / 20,000,000
					// = 25, published as "25".
					total += count;
					// total is a long so that total * 100 cannot overflow int for files larger
					// than about 21 MB. An unknown (-1) or zero length shows no percentage.
					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
					// Flushing pushes buffered bytes to the file before it is closed.
					output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				// A failed or cancelled download closes its streams and deletes the partial file,
				// which onClickMedia would otherwise play as a finished download.
				try {
					if (input != null) input.close();
					if (output != null) output.close();
				} catch (IOException e2) {
				}
				// output is non-null only once this task has opened the file for writing, so only
				// then can a partial file exist.
				if (output != null)
					new File("/sdcard/Music/" + aurl[0].substring(aurl[0].lastIndexOf("/"))).delete();
				return "Download failed";
			}
					// A null result tells onPostExecute that the download succeeded, so no toast
					// is shown.
					return null;
		}
		protected void onProgressUpdate(String... progress) {
			 super.onProgressUpdate(progress);
				Log.d("ANDRO_ASYNC", progress[0]);
		         // Values come from doInBackground as whole numbers from 0 to 100, so parseInt
		         // accepts them.
		         progressBar.setProgress(Integer.parseInt(progress[0]));
		         tvLoading.setText("Loading...  "+progress[0]+" %");
		         tvPer.setText(progress[0]+" %");
		         
		    }
		
		protected void onPostExecute(String result) {
			// After cancel(true), AsyncTask calls onCancelled instead of this method; in that case
			// the cancel button has already dismissed the dialog.
			dialog.dismiss();
			if (result != null)
				Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
			}
	}
	
	/**
	 * Restores the stored scroll once, after the first page load of a recreated activity.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (mHasToRestoreState) {
				// The flag is cleared first, so later loads in the same WebView keep their own
				// scroll.
				mHasToRestoreState = false;
				// Scroll to the saved position once the page has been laid out
				view.postDelayed(new Runnable() {
					public void run() {
						positionHtmlInfo = positionHtmlManager.getPositionHtmlById(idHtml);
						if (positionHtmlInfo != null) {
							// savePosition stores positions as decimal strings, so Integer.valueOf
							// reads them back as pixels.
							wbvHtmlPage.scrollTo(0, Integer.valueOf(positionHtmlInfo.getPosition()));
						} else {
							wbvHtmlPage.scrollTo(0, 0);
						}
					}
				}, 400);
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
}
