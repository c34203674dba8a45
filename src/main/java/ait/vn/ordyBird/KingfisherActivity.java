/*
 * Hosts the game: it sets up a full-screen cocos2d GL surface inside an inflated layout with a row
 * of banner ads, sizes the game to the screen, starts the first scene, and reports device,
 * play-time and score data to the game server. onCreate fills the static device fields in getInfo
 * before updateDb, appRegister and the later posts read them, so that order matters. Two
 * receivers, guarded by the app's C2D_MESSAGE permission, let scenes show or hide the ad row and
 * open the ranking screen. A third receiver, mConnectReceiver, is registered from onResume to
 * onPause and resends the total score when the network returns. initialTime marks the start of
 * each play span, and onPause sends that span to the server.
 */
package ait.vn.ordyBird;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.PauseLayer;
import ait.vn.manager.DatabasePreferences;
import ait.vn.manager.PauseManager;
import ait.vn.manager.SceneManager;
import ait.vn.manager.SoundManager;
import ait.vn.utils.BossImgLoadCache;
import ait.vn.utils.ImageLoadCache;
import ait.vn.utils.Internet;
import ait.vn.utils.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.Facebook;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.client.ClientProtocolException;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KingfisherActivity extends Activity {

  static {
    // Runs once when the class is loaded, before any activity instance exists, so native code from
    // the "gdx" library is ready for the game.
    System.loadLibrary("gdx");
  }

  /**
   * Filled by getInfo during onCreate and null until then; static, so code outside this activity
   * can read the same device data that the server posts use.
   */
  public static String deviceid, appver, devname, osversion, osname, timezone;
  /**
   * Start of the current play span in milliseconds since 1970; onCreate, onRestart and onResume
   * reset it, and onPause sends the time elapsed since then.
   */
  private long initialTime; 
  // server url 
  public static final String ANDROID_TOKENID = "update_token";
   
  /**
   * Every request URL is this base plus one endpoint name below, e.g. URL_BASE + URL_REGISTER for
   * registration.
   */
  public static final String URL_BASE = "http://game-server.example/";
   
  public static final String URL_PING_GOOGLE ="http://google.com";
  
  
  public static final String URL_REGISTER = "app_register";
  
  public static final String URL_APP_ONLINE = "app_online";
  
  public static final String URL_UPDATE_SCORE = "auth_update_user_score";
  
  public static final String URL_UPDATE_TOP_LV = "auth_update_top_level";
  
  public static final String URL_UPDATE_INFO = "auth_update_user_info";
  
  private static final String nameStore = "googleplay";
  
  public static final String URL_LOG_WIN_LV ="auth_log_win_level"; 
  
  public static final String URL_RANKING = "ranking";
  
  // parameter key and value 
  public static final String KEY_DEVICEID = "deviceId";
  
  public static final String KEY_TIMEZONE= "timezone";
  
  public static final String KEY_OSNAME ="osname";
  
  public static final String KEY_OSVER = "osversion";
  
  public static final String KEY_DEVNAME = "devname";
  
  public static final String KEY_APPVER ="appver";
  
  public static final String KEY_TOTAL_SCORE = "total_score";
  
  /**
   * Passed as the method argument of every Internet.doPostUpdateUserThread call here.
   */
  public static final String KEY_METHOD = "post";
  
  public static final String KEY_USR_NAME = "username";
  
  public static final String KEY_LANGUAGE = "language";
  
  public static final String KEY_STORE = "store";
  
  public static final String KEY_TOKEN ="token_id";
  
  protected CCGLSurfaceView _glSurfaceView;
  
  /**
   * isShowWebView keeps showWebView from opening the ranking screen again until onResume clears
   * it; isClose becomes true once the user confirms exit, so later back presses skip the dialog.
   */
  boolean isShowWebView, isClose;
  
  private BroadcastReceiver mBroadcastReceiver, mBroadcastReceiverDisplayWeb;
  
  /**
   * Installed versionCode that appRegister compares with the server's version; it stays 0 if the
   * package lookup in getInfo throws.
   */
  private int versioncode;
  
  /** Called when the activity is first created. */
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // init keep prefs
    DatabasePreferences.getInstance().initialize(this); 
    // don't show title
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // don't show title bar
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    
    // create a surfaceview 
    _glSurfaceView = new CCGLSurfaceView(this);
    // create a CCDirector and attach the view to surface
    CCDirector.sharedDirector().attachInView(_glSurfaceView);
    // config this direction : landscape
    CCDirector.sharedDirector().setDeviceOrientation(2);
    // show fps or not
    CCDirector.sharedDirector().setDisplayFPS(false);
    // set the update interval to 1/60 -> 60 fps per second
    CCDirector.sharedDirector().setAnimationInterval(1.0f/60f);  
    // clculate scale 
    calculateScale();
    
    //xml
    View v=getLayoutInflater().inflate(R.layout.mainnew, null);
    ll=(LinearLayout)v.findViewById(R.id.idll);
    ll.addView(_glSurfaceView,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    setContentView(v);
    llAdMob=(LinearLayout)v.findViewById(R.id.adMobLayout);
    
    // one 320 wide banner per slot across the screen width
    int numAd=(int) (ConstantsKf.WIDTH_SCREEN/ConstantsKf.AD_WIDTH);
    Utilities.log("num Ad " +numAd);
    Utilities.log("num Ad width "+ConstantsKf.WIDTH_SCREEN +" quag cao 320");
    // numAd reads WIDTH_SCREEN, so calculateScale must run first; e.g. an 800-wide screen with
    // AD_WIDTH 320 gives 2.5, cast down to 2 banners.
    for(int i=0;i<numAd;i++){
    AdView adView = new AdView(this, AdSize.BANNER, AD_UNIT_ID_GOES_HERE);
    
    // wrap each ad in its own linearlayout so the ads sit next to each other
    LinearLayout adMob=new LinearLayout(this);
    
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    llAdMob.addView(adMob, params);
    // add ad vao linearlayouts
    adMob.addView(adView);
    
	// Initiate a generic request to load it with an ad
	AdRequest adRequest = new AdRequest();
	adRequest.setTesting(false);
	adView.loadAd(adRequest);
	
    }
  
    // Kept in ConstantsKf so that onActivityResult can pass login results back to the same client.
    ConstantsKf.mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
    
    // control ads
    controlAd();
    // Both receivers are registered here and unregistered only in onDestroy, so they stay active
    // while the activity is stopped.
    controlWeb();
    
    try {
		// A JSON or IO failure while starting the first scene is only printed, and onCreate goes
		// on with setup.
		SceneManager.goplay();
	} catch (JSONException e1) {
		e1.printStackTrace();
	} catch (IOException e1) {
		e1.printStackTrace();
	}
       
   // get info: device id, app ver, tokenId,...
    getInfo(this);
   // check db has been update yet
    updateDb();
    // get online time
    initialTime = getTime(); 
    // register GCM 
    registerGCM();
    
    // register app on server when the device info is available
    if(deviceid!=null && appver!=null && devname!=null){
    	// The network post can block, so it runs on a new thread; any update dialog it needs is
    	// posted back through runOnUiThread.
    	new Thread(new Runnable() { public void run() { appRegister(); } }).start();
    } 
  }
  /**
   * 
   * update db
   * 
   */
  private void updateDb(){
	  // Runs the migration only once: the flag is set first, then stage 1 scores saved in the old
	  // format are rewritten under the new keys as encryptValue(stage, level, deviceid, score). It
	  // needs deviceid, so it must follow getInfo.
	  if(!DatabasePreferences.getInstance().isUpdateDB()){
		// edit updatedb and assign it's value is 1
	     DatabasePreferences.getInstance().updateDb();
	     // Levels run from 1 to NUM_LV inclusive; a level with an old score of 0 or less is not
	     // rewritten.
	     for (int i = 1; i <= ConstantsKf.NUM_LV; i++) {
	    	 int coint = DatabasePreferences.getInstance().getScoreForLevel_verOld(1,i);
	    	 if(coint > 0){
	    		// put score
	    	   DatabasePreferences.getInstance().editor.putString(DatabasePreferences.getInstance().getScoreKeyForLevel(1,i), Utilities.encryptValue(1,i, deviceid, coint));
	    	 DatabasePreferences.getInstance().editor.commit();
	    	 }
	     }
	     int scoreStage = DatabasePreferences.getInstance().getScoreForStage_verOld(1);
	     if(scoreStage >0){
	        // The stage total is encoded with level 0, which keeps it apart from the per-level
	        // entries for levels 1 and up.
	        DatabasePreferences.getInstance().editor.putString(DatabasePreferences.getInstance().getScoreKeyForStage(1), Utilities.encryptValue(1,0, deviceid, scoreStage));
	        DatabasePreferences.getInstance().editor.commit();
	     }
	  }
  }
	/**
	 * 
	 * appRegister user online info 
	 * 
	 */
  public void appRegister(){
	  // Stays null when the server cannot be reached or the post throws, and then no version check
	  // happens.
	  String result= null;
	  // check it is a app update?
	  String urlAppRegister = URL_BASE+URL_REGISTER;
	  
                // check co internet hay khong
		  if(Internet.isOnline(getApplicationContext(), URL_BASE)){
			  try {
					// Sends the device fields, the GCM regId (an empty string if none is stored
					// yet), language and store name as key/value pairs.
					result = Internet.doPost(urlAppRegister,KEY_DEVICEID, deviceid,KEY_APPVER, appver,KEY_DEVNAME, devname, KEY_OSVER, osversion, KEY_OSNAME,  osname, KEY_TIMEZONE, timezone, KEY_TOKEN, regId, KEY_LANGUAGE,ConstantsKf.LANGUAGE,KEY_STORE,nameStore);
				}  catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		  }else{
				  Utilities.log("ko vao duoc mang");
		  }
		  if(result!=null){
			  Utilities.log("ket qua " + result);
			  Utilities.log("ket qua " +Utilities.getVerCode(result)  + " ver code " + versioncode);
			  // code id 
			  String resultString = Utilities.getVerCode(result);
			  // current code id
			  if(isParsableToInt(resultString)){
			  // Example: the server returns "12" and versioncode is 10, so 10 < 12 and the update
			  // dialog shows; an equal or lower server version shows nothing.
			  int curVer = Integer.valueOf(resultString);
			  
			  Utilities.log("ket qua " +curVer);
			  if(versioncode < curVer){
				   // show alertdialog 
				  runOnUiThread(new Runnable() { public void run() {
				   // The dialog has to be built and shown on the UI thread, because appRegister
				   // runs on a worker thread.
				   AlertDialog mDialog = createDialog();
				   mDialog.show();
				  }});
			  }
			  }
		  }
  }
  
  /**
   * Returns true only if Integer.parseInt accepts the text: "12" gives true, while "1.2", "", null
   * or a value beyond the int range such as "99999999999" give false.
   */
  public boolean isParsableToInt(String i)
  {
      boolean result;
      try
      {
          Integer.parseInt(i);
          result = true;
      }
      catch(NumberFormatException e)
      {
          result = false;
      }
      return result;
  }
  // GCM Regsiter phone , get regId from server 
  private String regId="";
  /**
   * registerGCM : get the GCM registration id or request one
   */
  private void registerGCM(){
	    // Make sure the device has the proper dependencies.
		if(checkRegistrationPush()){
		// GCMRegistrar returns an empty string when no registration id is stored for this app.
		regId = GCMRegistrar.getRegistrationId(this);
		Utilities.log("regID before checked: "+regId);
		// On the unregistered path this method only asks for registration and does not set the id,
		// so regId stays "" for the rest of this run.
		if (regId.equals("")) {
			Utilities.log("device is not registerd yet!!!");
			// request registration from C2DM
			Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
			// sets the app in the intent
		    registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 
		    		0));
		    registrationIntent.putExtra("sender", "YOUR_GCM_SENDER_ID");
		    startService(registrationIntent);
		} else {
			// Device is already registered on GCM
			Utilities.log("regID: "+regId);
		}
		}
  }
  /**
   *  
   * controlWeb : set msg receiver from CCScene for webview
   * 
   */
  private void controlWeb() {
	  	// An isShow value of "1" opens the ranking screen; any other value is only logged.
	  	mBroadcastReceiverDisplayWeb = new BroadcastReceiver() {

	  		@Override
	  		public void onReceive(Context context, Intent intent) {
	  					String isShow = intent.getExtras().getString("isShow");
	  					if ("1".equals(isShow)) {
	  						 Utilities.log("webview  gui msg  1");
	  						    showWebView();
	  					} else {
	  						 Utilities.log("webview  gui msg  0");
	  					}
	  		}
	  	};

	  	IntentFilter myIntentFilter = new IntentFilter();
	  	myIntentFilter.addAction(ConstantsKf.ACTION_WEB_CONTROL);

	  	// Only senders that hold C2D_MESSAGE can reach this receiver; with a null handler,
	  	// onReceive runs on the main thread.
	  	registerReceiver(mBroadcastReceiverDisplayWeb, myIntentFilter, Manifest.permission.C2D_MESSAGE, null);
	  } 
/**
* showWebView: 
*/
protected void showWebView() {
	// Guard against opening a second ranking screen; onResume resets it after the user returns.
	if(!isShowWebView){
		isShowWebView = true;
		// show ranking
	  Intent webIntent = new Intent(this, Ranking.class);
	  startActivity(webIntent);
		// update high score
	  new Thread(new Runnable() { public void run() {
		String result;
	 try {
			
				// Posts one {level, score} entry per level from createJsonArray on its own thread,
				// so the UI thread does not wait on the network.
				result = Internet.postHighestLv(KingfisherActivity.this, URL_BASE
				+URL_UPDATE_TOP_LV, deviceid, createJsonArray());
			  Utilities.log("bbbbbbbbbbbbbbbbbbbbbbbbbbbb " + result);
		  } catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	  }}).start();
		 
	  // lay tong score
	  Utilities.log("network co mang");
	  
	  String[] key = {KEY_DEVICEID, KEY_TOTAL_SCORE};
		
	  // Sends the stage 1 total, read from preferences when the ranking screen opens.
	  String[] params = {deviceid,Integer.toString(DatabasePreferences.getInstance().getScoreForStage(1))};
	  // The helper returns a thread that has not been started, or null; it is started only when it
	  // is not null.
	  Thread mThread= Internet.doPostUpdateUserThread(CCDirector.sharedDirector().getActivity(),URL_BASE+URL_UPDATE_SCORE, key, params, KEY_METHOD);
	  if (mThread != null) {
			mThread.start();
		}
	  
	}
	  
  } 

/**
 * 
 * method controll Admob 
 * 
 */
private void controlAd() {
	// "1" shows the ad row; any other value hides it with GONE, so it takes no layout space.
	mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String isShow = intent.getExtras().getString("isShow");
			if ("1".equals(isShow)) {
				// hien
				llAdMob.setVisibility(View.VISIBLE);
			} else {
				// an  		    
				llAdMob.setVisibility(View.GONE);
			}
		}
	};

	IntentFilter myIntentFilter = new IntentFilter();
	myIntentFilter.addAction(ConstantsKf.ACTION_AD_CONTROL);

	registerReceiver(mBroadcastReceiver, myIntentFilter, Manifest.permission.C2D_MESSAGE, null);
}
/** calculateScale : calculate scale and set it for program */
  private void calculateScale()
  {
    // Width and height are swapped for a portrait size, so WIDTH_SCREEN is always the longer side,
    // which matches the landscape orientation set in onCreate.
    CGSize winSize = CCDirector.sharedDirector().winSize();
    ConstantsKf.WIDTH_SCREEN = winSize.width;
    ConstantsKf.HEIGHT_SCREEN = winSize.height;
    if (ConstantsKf.WIDTH_SCREEN < ConstantsKf.HEIGHT_SCREEN) {
      ConstantsKf.WIDTH_SCREEN = winSize.height;
      ConstantsKf.HEIGHT_SCREEN = winSize.width;
    }
    Utilities.log("width" + ConstantsKf.WIDTH_SCREEN);
    Utilities.log("height" + ConstantsKf.HEIGHT_SCREEN);

    // Scales are measured against an 800x480 reference; e.g. 1280x720 gives scale_ratio 1.5,
    // scale_ratio_x 1.6 and WATER_HEIGHT 450.
    ConstantsKf.scale_ratio = ConstantsKf.HEIGHT_SCREEN / 480.0F;
    ConstantsKf.scale_ratio_x = ConstantsKf.WIDTH_SCREEN / 800.0F;

    ConstantsKf.WATER_HEIGHT = (ConstantsKf.scale_ratio * 300.0F);
    
    // Only screens shorter than 480 change SCALE_FONT, e.g. 320 high gives a ratio of about 0.67;
    // taller screens keep its current value.
    if(ConstantsKf.scale_ratio < 1)
    	ConstantsKf.SCALE_FONT = 1.0F;
  }

@Override
protected void onRestart() {
	// A new play span starts when the user comes back to a stopped activity.
	super.onRestart();
	// user start again ,update initialtime for start time
	initialTime = getTime();
}

/**
 * False until the first onPause or onStop; onResume uses it to choose between resuming the
 * director directly and adding a pause layer.
 */
private boolean hasStartUp =false;
  /**
   * onStop: 
   */
  
  @Override
  protected void onStop() {
	super.onStop();
	hasStartUp =true;
	
  }
  /***
   *  getInfo : get device info 
   * @param kingfisherActivity
   */
  private void getInfo(KingfisherActivity kingfisherActivity) {
	// get app package name
    ConstantsKf.APP_PNAME=getApplicationInfo().packageName;
	// give me these info: IMEI,..
	TelephonyManager telephonyManager = (TelephonyManager)kingfisherActivity.getSystemService(Context.TELEPHONY_SERVICE);
    //get IMEI
	deviceid = telephonyManager.getDeviceId();
	// fall back to the wifi mac address
	if(deviceid==null){
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		deviceid =wm.getConnectionInfo().getMacAddress();
	}
	
	// get app 
	try {// get version of application
		

		appver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		versioncode =getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	} catch (Exception e) {

	}
	
	// get device name
	devname = Build.MODEL;
		// get version os android of device 
	osversion =Build.VERSION.SDK;
		// get os name : androi
	osname = "android";
		// get time zone 
	timezone = TimeZone.getDefault().getDisplayName();
	Utilities.log("device id "+ deviceid);
}

@Override
public void onPause() {
    super.onPause();
    // get time of playTime
    // send playtime to server
     
    sendTime2Server(getTime()-initialTime);
    
    // Set on every pause, so every onResume after the first one takes the pause-layer path.
    hasStartUp = true;
    
    // Pairs with the registration in onResume, so the receiver is registered only while the
    // activity is in the foreground.
    unregisterReceiver(mConnectReceiver);
    
    SoundManager.sharedDirector().PaushedSound(); 
    if (!CCDirector.sharedDirector().getIsPaused()) {
      CCScene scene = CCDirector.sharedDirector().getRunningScene();
      // Only scenes tagged PAUSABLE get the pause overlay, but the director is paused in every
      // case if it is not already.
      if ((scene != null) && (scene.getTag() == PauseManager.PAUSABLE)) {
        scene.addChild(PauseLayer.layer());
      }
      CCDirector.sharedDirector().pause();
    }
  }

@Override
public void onResume() {
    super.onResume();  
    // Lets the ranking screen open again after the user comes back from it.
    isShowWebView=false;
    // play time counts from here to the next pause
    initialTime = getTime();
  
    // This connectivity broadcast is sticky, so the receiver may fire right away with the current
    // state and resend the score on a resume while online.
    registerReceiver(mConnectReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    // The very first resume starts the director directly; later resumes show a pause layer
    // instead.
    if (hasStartUp) {
      PauseManager.addPauseOnResume();
    }
    else {
      CCDirector.sharedDirector().resume();
    }
  }

@Override
public void onDestroy() {
  super.onDestroy();
  // Releases the two receivers registered in onCreate; mConnectReceiver was already released in
  // onPause.
  unregisterReceiver(mBroadcastReceiver);
  unregisterReceiver(mBroadcastReceiverDisplayWeb);
  destroyCache();
}
  /**
   * 
   * destroy cache
   * 
   */
  private void destroyCache() {
    // The caches are released first, then the director is ended, which closes the cocos2d side.
    ImageLoadCache.shareImgCache().destroyCache();
    BossImgLoadCache.removeCache();
    CCDirector.sharedDirector().end();
  }
  /**
   * 
   * catch click back button
   * 
   */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
   	   // The first back press pauses the game and asks for confirmation; every key event is still
   	   // passed to the director.
   	   if (keyCode == KeyEvent.KEYCODE_BACK  && !isClose) {
   		// show dialog 
   		PauseManager.addPauseLayer();
       showExitGameDialog(); // displays an AlertDialog
       }
   	   	return CCDirector.sharedDirector().onKeyDown(event);
   	}
    
    /**
     * 
     * show exit game dialog
     * 
     */
    
    private void showExitGameDialog() {
    if(this != null) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure to exit?");
        builder.setCancelable(false);
        // Yes marks the activity as closing, so further back presses skip the dialog, and then
        // finishes it; No removes the pause layer that onKeyDown added.
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {           
            isClose = true;
            finish();
          }
        });
        builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
            PauseManager.removePauseLayer();
               dialog.cancel();
           }
        });
        builder.show();
      }
    }
    /**
     * 
     * getTime : return current time
     * 
     */
    private  long getTime() {
       // time in milliseconds since 1970
    	Calendar c=Calendar.getInstance();
    	Utilities.log("pl get time " + c.getTimeInMillis());
    	// Wall-clock milliseconds; subtracting two readings gives a duration, e.g. 90 seconds of
    	// play is 90000.
    	return c.getTimeInMillis();
    }
    /**
     * 
     * send play time to server
     * 
     */
    
   private void sendTime2Server(long time){
	   Utilities.log("play  send time to server");
	   // Nothing is sent without a device id; otherwise the play time goes to the server in
	   // milliseconds under "playTime".
	   if(deviceid!=null){
		String[] key = {KEY_DEVICEID, "playTime"};
		String[] params = { deviceid, Long.toString(time) };
		Thread mThread = Internet.doPostUpdateUserThread(this, URL_BASE + URL_APP_ONLINE, key, params, KEY_METHOD);
		if (mThread != null) {
			mThread.start();
		}
	   }
   }
    
 /**
  * broadcast to control network when network state changed (return 2 state : using network = online or not using allow internet = offline)
  */
 private BroadcastReceiver mConnectReceiver = new BroadcastReceiver(){
  @Override
  public void onReceive(Context context, Intent intent) {
   // A missing extra counts as false, so a broadcast without it is handled as being online.
   boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
   if(noConnectivity){
    Utilities.log("network khong co mang");
   }else{
    // network is back -> send total score to server
    Utilities.log("network co mang");
    
    String[] key = {KEY_DEVICEID, KEY_TOTAL_SCORE};
     
    // The same stage 1 total that showWebView sends, posted each time the network comes back.
    String[] params = {deviceid,Integer.toString(DatabasePreferences.getInstance().getScoreForStage(1))};
    Thread mThread= Internet.doPostUpdateUserThread(KingfisherActivity.this,URL_BASE+URL_UPDATE_SCORE, key, params, KEY_METHOD);
    if (mThread != null) {
     mThread.start();
    }
   }
  }
 };
 /**
  * createJsonArrayForHighestScore : top highscore of each level of user
  * 
  */
 public static JSONArray createJsonArrayForHighestScore() throws JSONException {
	  // One object per level, keyed by the level number as text, e.g. [{"1":120},{"2":0}] for two
	  // levels.
	  JSONArray list = new JSONArray();
	  for (int i = 1; i <=ConstantsKf.NUM_LV; i++) {
	   JSONObject obj = new JSONObject();

	   obj.put(Integer.toString(i),DatabasePreferences.getInstance().getScoreForLevel(1,i));
	   list.put(obj);
	  }
	  return list;
 	}
 /**
  * createJsonArray
  */
	public static JSONArray createJsonArray() throws JSONException {
	  // Builds entries like {"level":1,"score":120} for stage 1 levels 1 to NUM_LV; if NUM_LV is 0
	  // or less, the array is empty.
	  JSONArray list = new JSONArray();
	  
	  for (int i = 1; i <= ConstantsKf.NUM_LV; i++) {
	   JSONObject obj = new JSONObject();
	   obj.put("level", i);
	   int coint = DatabasePreferences.getInstance().getScoreForLevel(1,i);
	  
	   obj.put("score", coint);
	  
	   Utilities.log("level: "+ i +" coint "+ DatabasePreferences.getInstance().getScoreForLevel(1,i)+" heart "+ DatabasePreferences.getInstance().getHeartForLevel(1,i));
	   list.put(obj);
	  }
	 
	  Utilities.log("level ........."+DatabasePreferences.getInstance().getScoreForStage(1));
	  return list;
	 }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);

          // Passes every activity result to the Facebook client so that its login flow can finish.
          ConstantsKf.mFacebook.authorizeCallback(requestCode, resultCode, data);
  }
  /**
  * checkRegistrationPush : 
  * @return boolean
  */
  private boolean checkRegistrationPush(){
	  // Becomes false if either check throws, and registerGCM then skips registration completely.
	  boolean checkRegis = true;
	  try {
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set
		GCMRegistrar.checkManifest(this);
		} catch (Exception e) {
			checkRegis = false;
			Utilities.log(e.toString());
		}
		return checkRegis ;
  }

  	/**
  	 * Container for the GL surface view, filled in onCreate.
  	 */
  	LinearLayout ll;
 	/**
 	 * Admob 
 	 */
 	private String AD_UNIT_ID_GOES_HERE = "YOUR_AD_UNIT_ID";
 	/**
 	 * Row holding one wrapper layout per banner; the controlAd receiver shows or hides it.
 	 */
 	LinearLayout llAdMob;
 	/**
 	 * Create and Alert Dialog for Updating
 	 */
 	public AlertDialog createDialog() {
 		// Yes opens the store page for APP_PNAME, which getInfo sets; if no app can handle the
 		// market link, the exception is only printed. No only closes the dialog.
 		return new AlertDialog.Builder(this)
 				.setTitle("Odybird")
 				.setMessage(
 						"Your game has a new version . Do you want to go to market to update it ? ")
 				.setPositiveButton("Yes",
 						new DialogInterface.OnClickListener() {

 							@Override
 							public void onClick(DialogInterface dialog,
 									int which) {
 								Intent intent = new Intent(Intent.ACTION_VIEW,
 										Uri.parse("market://details?id="
 												+ ConstantsKf.APP_PNAME));
 								try {
 									startActivity(intent);
 								} catch (ActivityNotFoundException e) {
 									e.printStackTrace();
 								}
 							}
 						})
 				.setNegativeButton("No", new DialogInterface.OnClickListener() {

 					@Override
 					public void onClick(DialogInterface dialog, int which) {
 					}
 				}).create();
 	}
}
