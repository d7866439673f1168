/*
 * Plays a remote video for the device returned by Message.getSheBei in a SurfaceView, with a
 * play/pause button, a seek bar, a fullscreen toggle and a scrollable text body. onCreate reads
 * the video URL, title and body and calls initViews, which wires the views and registers a surface
 * callback. surfaceCreated calls playVideo, which builds a MediaPlayer and prepares it
 * asynchronously. onPrepared then starts playback, binds the controls and launches a thread that
 * copies the position into the seek bar while seekBarAutoFlag is true. The static
 * Constants.playPosition carries a paused position across lifecycle calls and button presses, with
 * -1 meaning none, while finishflag and canplay, set by onCompletion and onError, steer the play
 * button between replay and reload.
 */
package com.velneza.vedio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.SheBei;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Message;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class SurfaceViewTestActivity2 extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		View.OnClickListener {
	private String vediotitleString;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private int playPosition = -1;
	/**
	 * Read by the progress thread's loop and written on the UI thread; volatile so the loop sees a
	 * false written by surfaceDestroyed, onPause or onDestroy and exits.
	 */
	private volatile boolean seekBarAutoFlag = false;
	private final int MOBILE_QUERY = 1;
	private String videoTimeString;
	private long videoTimeLong;
	private ProgressBar progressBar;
	private EffectInVisiableHandler mtimeHandler;
	private int showtime = 3000;
	/**
	 * Set by onCompletion when playback ends at a nonzero position; onClick then treats the play
	 * button as replay or reload instead of pause/resume.
	 */
	private boolean finishflag = false;
	private TextView vediotext;
	/**
	 * True while in portrait with the text body shown; changeVideoSize flips it on each press.
	 */
	private boolean screenflag = true;
	private ImageButton backButton;
	private String dataString="";
	private Button playButton;
	private TextView vedioTiemTextView;
	private SeekBar seekBar;
	private Button videoSizeButton;
	private RelativeLayout vedioLayout,dataLayout,titleLayout;
	private LinearLayout controllLayout;
	private TextView titleTextView;
	/**
	 * While true, onProgressChanged neither seeks nor updates the time label; it is set only when
	 * a drag starts with no network.
	 */
	private boolean istouch=false;
	/**
	 * Cleared by onError; when false after completion, the play button rebuilds the player instead
	 * of seeking to zero.
	 */
	private boolean canplay=true;
	private String urlString;
	private int screenWidth;
	private int screenHeight;
	private String pathString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 隐藏系统标题栏 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_surface_view_test);
		
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels; 
		
		SheBei bean=Message.getSheBei();// 获取设备对象
		// Without a device object no views are initialised and no surface callback is registered,
		// so playback never starts.
		if (bean != null) {
               String data=bean.getVedio().getBody();
               if (data!=null) {
            	   // toDBC turns full-width characters into their ASCII forms before the body is
            	   // displayed.
            	   dataString =toDBC(data);
			}
               urlString=bean.getVedio().getUrl();
		      vediotitleString=bean.getVedio().getTitle();
		      initViews();
		      LogUitl.sysLog("视频来源",String.valueOf(bean.getIs_video_book())+bean.getVedio().getTitle());
		}
		}
	public void initViews() {
		LogUitl.sysLog("视频来源","初始化");
		String path=null;
		
		// When external storage is not mounted, the data directory is used instead; savaScreenShot
		// reads frames from the resulting pathString.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	        {
	            path = Environment.getExternalStorageDirectory().getPath();

	        }
	        else //没有sd卡
	        {
	            path = Environment.getDataDirectory().getPath();
	        }
		pathString=path+"/shen/x0200hkt1cg.p202.1.mp4";
		//控制区布局
		controllLayout=(LinearLayout) findViewById(R.id.controll);
		//文字区布局
		dataLayout=(RelativeLayout) findViewById(R.id.data);
		//视频区布局
		vedioLayout=(RelativeLayout) findViewById(R.id.vedioshow);
		//设置区布局
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		playButton = (Button) findViewById(R.id.button_play);
		this.vedioTiemTextView=(TextView) findViewById(R.id.textView_showTime);
		videoSizeButton=(Button) findViewById(R.id.button_videoSize);
		//surfaceview 创建
		surfaceHolder = surfaceView.getHolder();
		// SURFACE_TYPE_PUSH_BUFFERS is the legacy surface type MediaPlayer needed on old
		// platforms; newer platforms ignore it.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Playback begins only from surfaceCreated, because MediaPlayer needs a ready surface to
		// draw on.
		surfaceHolder.addCallback(new SurfaceCallback()); // 回调接口
		//标题区
		titleLayout=(RelativeLayout) findViewById(R.id.title);
		titleTextView=(TextView) findViewById(R.id.vediotitle);
		titleTextView.setText(vediotitleString);
		backButton=(ImageButton) findViewById(R.id.back);//返回键

		vediotext=(TextView) findViewById(R.id.vediodata);
		vediotext.setMovementMethod(new ScrollingMovementMethod());
		// The body is simple HTML and only the tags replaced below are stripped, so any other tag
		// stays in the text; the literal "null" is treated like an empty body.
		if (dataString!=null&&!dataString.equals("")&&!dataString.equals("null")) {
			dataString = dataString.replace("<br/>", "\n");
			dataString = dataString.replaceAll("</p><p>", "\n");
			dataString = dataString.replace("<p>", "");
			dataString = dataString.replace("&nbsp;", "  ");
			dataString = dataString.replace("</p>", "");
			dataString = dataString.replace("<strong>", "");
			dataString = dataString.replace("</strong>", "");
			vediotext.setText(dataString);
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
		
	}
	// surfaceview回调函数
	private class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LogUitl.sysLog("视频来源","回调");
			playVideo();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Once the surface goes away the player is dropped, so onResume finds mediaPlayer null
			// and rebuilds it through playVideo if a position was saved.
			if (mediaPlayer != null) {
				seekBarAutoFlag = false;
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	// 播放视频
	public void playVideo() {
		// Without network only a toast is shown and any existing player is left untouched.
		if (Utils.isNetAvaliable(getApplicationContext())) {
			setpose();
			if (mediaPlayer != null) {
				// The previous player is released before being replaced, so repeated calls from
				// onClick or onResume don't keep extra players alive.
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);

			// 创建Uri
			Uri.parse("http://ht-mobile.cdn.turner.com/nba/big/teams/kings/2014/12/12/HollinsGlassmov-3462827_8382664.mp4");
			String vedioUrl=urlString;
			LogUitl.sysLog("视频来源","设置url");
			try {
				
				mediaPlayer.setDataSource(vedioUrl);	
				// prepareAsync returns at once; onPrepared or onError is called later on success
				// or failure.
				mediaPlayer.prepareAsync();
			} catch (IOException e) {

				// On failure the player is discarded and the spinner hidden, since no onPrepared
				// will follow.
				e.printStackTrace();
				mediaPlayer.release();
				mediaPlayer = null;
				progressBar.setVisibility(android.view.View.GONE);
				ToastUtil.showCenter(
						getApplicationContext(),"视频加载失败");
			}
		} else {
			ToastUtil.showCenter(
					getApplicationContext(),"网络不可用");
		}
	}

	// MediaPlayer回调函数
	@Override
	public void onPrepared(MediaPlayer mp) {

		LogUitl.sysLog("视频来源","加载完毕");
		
		// Touch and button listeners are attached only after preparation, so before then the
		// controls have no effect.
		surfaceView.setOnTouchListener(touchCenterLayoutListener);
		progressBar.setVisibility(android.view.View.GONE);

		// Hides the control bar 4 seconds after preparation; resetTime later reschedules the same
		// message with a 5 second delay.
		mtimeHandler = new EffectInVisiableHandler();
		android.os.Message msg = mtimeHandler.obtainMessage(1);
		mtimeHandler.sendMessageDelayed(msg, 4000);
		//判断播放条如何进行
		if (Constants.playPosition>=0) {
			mediaPlayer.seekTo(Constants.playPosition);
			Constants.playPosition=-1;
		}
		seekBarAutoFlag = true;
		// The seek bar range is the duration in milliseconds, so progress values can be passed
		// straight to seekTo; for example, 125000 ms shows as "00:00:00/02:05".
		this.seekBar.setMax(mediaPlayer.getDuration());
			videoTimeLong = mediaPlayer.getDuration();
			videoTimeString=getShowTime(videoTimeLong);
			vedioTiemTextView.setText("00:00:00/"+videoTimeString);
	
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());//进度条拖动监听
		
		playButton.setOnClickListener(this);//播放按钮点击监听
		videoSizeButton.setOnClickListener(this);//大小按钮监听
		
		
		mediaPlayer.start();
		mediaPlayer.setDisplay(surfaceHolder);
		// Starts the loop that mirrors the play position into the seek bar until seekBarAutoFlag
		// turns false.
		new Thread(runnable).start();
		//保持屏幕开机
		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.e("text", "onBufferingUpdate-->" + percent);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUitl.sysLog("视频播放","出现问题");
		// Clearing canplay makes the next play press after completion reload through playVideo;
		// returning false lets MediaPlayer call onCompletion as well.
		canplay=false;
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			break;
		}
		return false;
	}
	
	
	// 播放和画面大小按钮事件
	@Override
	public void onClick(View v) {
		// 播放、暂停或重播
		if (v == playButton) {
			
			if (mediaPlayer != null) {
				// After completion the button either reloads, when an error was seen, or replays
				// from zero.
				if (finishflag) {
					
					if (!canplay) {
						if (Utils.isNetAvaliable(getApplicationContext())) {
							if (mediaPlayer!=null) {
							// The reload runs only when a saved position exists, and onPrepared
							// then seeks to it; finishflag and canplay are reset below whether or
							// not the reload ran.
							if (Constants.playPosition>=0) {
								LogUitl.sysLog("错误有网络","1");
								if (mediaPlayer!=null) {
									
									seekBarAutoFlag=true;
									playVideo();
									setpose();
									LogUitl.sysLog("错误有网络","2");
								}else {
									LogUitl.sysLog("错误有网络","3");
									setpose();
									playVideo();
									
								}
								

							}
							finishflag = false;
							canplay=true;
							}
							
							
							}
						
					}else {
						LogUitl.sysLog("视频播放","重播");
						//重播
						if (mediaPlayer != null) {
							mediaPlayer.seekTo(0);
							seekBar.setProgress(0);
							if (!mediaPlayer.isPlaying()) {
								mediaPlayer.start();
							}
						}else {
							playVideo();
						}
						setpose();
						finishflag = false;
					}
				} else if (mediaPlayer.isPlaying()) {
					LogUitl.sysLog("进入这里","播放");
					Constants.playPosition=mediaPlayer.getCurrentPosition();
					mediaPlayer.pause();
					setplay();
				}
				else {
					
					LogUitl.sysLog("进入这里","暂停");
					//判断播放条如何进行
					if (Constants.playPosition>=0) {
						mediaPlayer.start();
						setpose();
						
						Constants.playPosition=-1;
					}
				}
			}
		}
		if (v==videoSizeButton) {
			changeVideoSize();
		}

	}

	// 播放完毕
	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUitl.sysLog("进入这里","播放完毕");
		// A completion reported at position 0 is ignored and leaves finishflag unchanged.
		if (mediaPlayer.getCurrentPosition()!=0) {
			Toast.makeText(getApplicationContext(), "播放完毕", Toast.LENGTH_LONG)
			.show();
			seekBarAutoFlag = true;
			finishflag = true;
			LogUitl.sysLog("视频来源","播放完毕"+mediaPlayer.getCurrentPosition());
			
			LogUitl.sysLog("视频来源","播放完毕");
			Log.e("播放完毕", "ssssssssssssssss");
			seekBar.setProgress(0);
			setplay();
		}
		

	}

	// 软件回到前台
	@Override
	protected void onResume() {
		LogUitl.sysLog("进入这里","onresume");
		super.onResume();
		//判断播放条如何进行
		if (Constants.playPosition>=0) {
			if (mediaPlayer != null) {
				seekBarAutoFlag=true;
				mediaPlayer.seekTo(Constants.playPosition);
				mediaPlayer.start();
				setpose();
				LogUitl.sysLog("进入这里","start");
			}else {
				LogUitl.sysLog("进入这里","playvedio");
				setpose();
				playVideo();
			}
		}
		
	}

	// 软件进入后台
	@Override
	protected void onPause() {
		LogUitl.sysLog("进入这里","onpose");
		super.onPause();
		try {
			// The position is saved only while actually playing, so a video paused by the button
			// keeps the value already stored.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				Constants.playPosition=mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				seekBarAutoFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 保存播放位置
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The position goes into the shared static rather than outState, so it lasts only as long
		// as the process.
		if (mediaPlayer != null) {
			Constants.playPosition=mediaPlayer.getCurrentPosition();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The saved position is cleared only when the activity is finishing, so a recreated
			// instance can still use it.
			if (isFinishing()) {
				Constants.playPosition = -1;
			}

			if (mediaPlayer != null) {
				seekBarAutoFlag = false;

				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}

				mediaPlayer.release();
				mediaPlayer = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on its own thread; each pass copies the position only while the player exists and is
	 * playing, and the loop ends when seekBarAutoFlag becomes false or an exception is thrown.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				while (seekBarAutoFlag) {

					// 同步进度条
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						seekBar.setProgress(mediaPlayer.getCurrentPosition());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Formats a duration in milliseconds, so 125000 becomes "02:05". The hour field is added only
	 * when the whole-minute count is at least 60.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getShowTime(long milliseconds) {
		// 获取日历函数
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat dateFormat = null;
		// 满60分钟显示时分秒，否则显示分秒
		if (milliseconds / 60000 >= 60)
			dateFormat = new SimpleDateFormat("HH:mm:ss");
		else
			dateFormat = new SimpleDateFormat("mm:ss");
		// 按时长格式化，不受本地时区影响
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		// With GMT and the duration counted from the epoch, HH shows elapsed hours, so 5400000 ms
		// gives 01:30:00.
		calendar.setTimeInMillis(milliseconds);

		return dateFormat.format(calendar.getTime());
	}

	public void savaScreenShot(long time) {
		String path=null;
		String fileName = null;
		boolean isSave = false;
		MediaMetadataRetriever mmr = null;

		try {
			// Negative times skip extraction, so isSave stays false and no dialog appears.
			if (time >= 0) {

				Uri.parse("http://203.0.113.14/vmind.qqvideo.tc.qq.com/x0200hkt1cg.p202.1.mp4");
			
				
				mmr = new MediaMetadataRetriever();
				// Frames come from the local file at pathString, not from the streamed URL.
				mmr.setDataSource(pathString);

				String durationString = mmr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				long timelong = Long.parseLong(durationString) * 1000;
				long seekTime = (time * timelong) / mediaPlayer.getDuration();
				// time is treated as milliseconds and scaled to the microseconds getFrameAtTime
				// expects; OPTION_CLOSEST_SYNC returns the nearest key frame, so the image can
				// differ from the exact time.
				Bitmap bitmap = mmr.getFrameAtTime(time * 1000,
						MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				mmr.release();
				mmr = null;

				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		        {
		            path = Environment.getExternalStorageDirectory().getPath();

		        }
		        else //没有sd卡
		        {
		            path = Environment.getDataDirectory().getPath();
		        }

				// Naming by the current time in milliseconds gives each shot its own file unless
				// two are taken in the same millisecond.
				fileName = Calendar.getInstance().getTimeInMillis()+".jpg";

			    FileOutputStream b = null;   

					File file = new File(path+"/shen/" + fileName);

					if (!file.exists()) {
						file.createNewFile();
					}

					b = new FileOutputStream(file);
					try {
						// Quality 100 is the highest JPEG setting; the finally block closes the
						// stream even if compress throws.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
					} finally {
						b.close();
					}
					isSave = true;
				

			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// Releases the retriever when an exception occurred before the in-line release.
			if (mmr != null) {
				try {
					mmr.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The saved file is decoded again from disk to show it in a dialog.
		if (isSave) {

			ImageView img = new ImageView(this);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			img.setImageBitmap(BitmapFactory.decodeFile(path+"/shen/" + fileName));
			new AlertDialog.Builder(this).setView(img).show();
		}

	}
	/**
	 * Toggles between fullscreen landscape and portrait: the first press hides the text and title
	 * and forces landscape, and the next press restores them and portrait, with the button icon
	 * set to the opposite state.
	 */
	public void changeVideoSize() {
		String buttonsize=videoSizeButton.getText().toString();
		int videowidth=mediaPlayer.getVideoWidth();
		int videoheight=mediaPlayer.getVideoHeight();
		
		if (screenflag) {
			screenflag=false;
			dataLayout.setVisibility(View.GONE);
			if (this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			
				setsmall();
			
			titleLayout.setVisibility(View.GONE);
		}else {
			if (!screenflag) {
				
				dataLayout.setVisibility(View.VISIBLE);
				if (this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				screenflag=true;				
				setbig();
				titleLayout.setVisibility(View.VISIBLE);
			}
		
			
		}
		
	}
	/**
	 * Shows the controls and restarts the hide timer; removing pending message 1 first stops an
	 * earlier timer from hiding them early. Requires mtimeHandler, which onPrepared creates in the
	 * same method that attaches the touch listener calling this.
	 */
	public void resetTime() {
		controllLayout.setVisibility(View.VISIBLE);
		mtimeHandler.removeMessages(1);
		android.os.Message msg = mtimeHandler.obtainMessage(1);
		mtimeHandler.sendMessageDelayed(msg, 5000);
	}

	public void SetControllInVisable() {

		controllLayout.setVisibility(View.GONE);
	}
	View.OnTouchListener touchCenterLayoutListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				resetTime();
				break;

			}
			// Consuming every touch keeps the rest of the gesture's events coming to this
			// listener.
			return true;
		}
	};
	public void setpose() {
		playButton.setBackgroundResource(R.drawable.pose);
	}
	public void setplay() {
		playButton.setBackgroundResource(R.drawable.play);
	}
	public void setbig() {
		videoSizeButton.setBackgroundResource(R.drawable.bigscreen);
	}
	public void setsmall() {
		videoSizeButton.setBackgroundResource(R.drawable.smallscreen);
	}
	/**
	 * Created on the UI thread in onPrepared, so message 1 runs SetControllInVisable on that
	 * thread.
	 */
	private class EffectInVisiableHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:

				SetControllInVisable();
				Log.i("", "run**********************");
				break;

			}
		}

	}

	// seekbar监听器
	private class SeekBarChangeListener implements
			SeekBar.OnSeekBarChangeListener {


		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// While istouch is set, moving the thumb neither seeks nor updates the label.
			if (!istouch) {
			if (progress >= 0) {
				// Only user drags seek; updates from the progress thread just refresh the label,
				// so progress 65000 shows as "01:05/" followed by the total.
				if (fromUser && mediaPlayer != null) {
					mediaPlayer.seekTo(progress);
				}
				vedioTiemTextView.setText(getShowTime((long) progress)+"/"+videoTimeString);
			}
		}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// istouch is set only when there is no network at the start of a drag, and cleared
			// only when there is none at the end.
			if(!Utils.isNetAvaliable(getApplicationContext())){
				istouch = true;
			}
			LogUitl.sysLog("进度条","开始拖动");
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(!Utils.isNetAvaliable(getApplicationContext())){
				istouch = false;
			}
			LogUitl.sysLog("进度条","结束拖动");
		}

	}
	 /**
	  * Full-width forms U+FF01 to U+FF5E sit 65248 (0xFEE0) above ASCII 0x21 to 0x7E, so U+FF21
	  * becomes 'A'; the ideographic space U+3000 becomes a normal space.
	  */
	 public String toDBC(String str){
			char c[] = str.toCharArray();
				for(int i = 0;i < c.length;i ++){
					if(c[i] == '\u3000'){
						c[i] = ' ';
					}else if(c[i] > '\uFF00' && c[i] < '\uFF5F'){
						c[i] = (char) (c[i] - 65248);
					}
				}
				str = new String(c);
			return str;
 }
}
