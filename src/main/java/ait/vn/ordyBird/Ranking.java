/*
 * Shows the server's ranking page for this device in a full-screen WebView and feeds it local game
 * data. onCreate loads the page with caching off. The WebViewClient shows a progress dialog while
 * loading, and on the first finished load it pushes best scores, the stored user name and the
 * stage-1 total into page JavaScript functions. A load error sets noConnection, which stops that
 * push, and closes the activity with a toast. A name dialog can be opened by onPageFinished or by
 * the page through the odybird bridge; it saves the name locally, starts a post to the server and
 * sends the name back to the page.
 */
package ait.vn.ordyBird;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;
import ait.vn.utils.Internet;
import ait.vn.utils.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class Ranking extends Activity{
	
	/**
	 * Set by onReceivedError and never cleared, so once a load fails, onPageFinished no longer
	 * pushes data to the page.
	 */
	private boolean noConnection;
	/**
	 * Shared by the client callbacks, both name dialogs and the bridge, which all send their
	 * javascript: calls through it.
	 */
	private WebView webView;
	/**
	 * One instance is reused for every load: it is shown on each page start and dismissed on page
	 * finish or on error.
	 */
	private ProgressDialog progressDialog;
	private static final int TIME_OUT = 7000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utilities.log(this.getClass().toString() + "onCreate");
	    super.onCreate(savedInstanceState);
	    // The title bar is removed before setContentView, because requestWindowFeature throws once
	    // content has been set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.webview);
	    progressDialog  = new ProgressDialog(this);
	    progressDialog.setMessage("Loading...");
	    webView = (WebView) findViewById(R.id.webView1);
	    // App cache off, no-cache mode and the clearCache call below make each visit fetch the
	    // ranking from the server instead of showing stored scores.
	    webView.getSettings().setAppCacheEnabled(false);
	    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    // JavaScript is needed for the page's own script, for the javascript: URLs sent below and
	    // for the odybird bridge.
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.setHorizontalScrollBarEnabled(false);
	    webView.setVerticalScrollBarEnabled(false);
	    webView.clearCache(true);
	    // The device id in the query string tells the server whose ranking to show.
	    webView.loadUrl("https://game-server.example/ranking?deviceId="+KingfisherActivity.deviceid);
	    // Exposes an OdybirdObj to page script as odybird, so the page can call odybird.exit() and
	    // odybird.edit_user().
	    webView.addJavascriptInterface(new OdybirdObj(),"odybird");
	    
	    webView.setWebViewClient(new WebViewClient(){
	    	 // Per-client flag: scores and name are pushed only on the first page finish, so later
	    	 // navigations inside the WebView do not send them again.
	    	 boolean first = true;
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				Utilities.log(this.getClass().toString() + "onPageStarted");
				progressDialog.show();
				super.onPageStarted(view, url, favicon);
			}
			public void onPageFinished(WebView view, String url) {
				Utilities.log(this.getClass().toString() + "onPageFinished");
				if(progressDialog != null)
				progressDialog.dismiss();
				 // Skipped after an error, because popupConnNetwork has already closed the
				 // activity.
				 if(!noConnection){
					  	// When no name has been chosen the name dialog opens first; showing it
					  	// does not block, so the pushes below still run while it is open.
					  	if(DatabasePreferences.getInstance().getUsrName() ==ConstantsKf.DEFAULT_NAME)
					    		edit_user();
				 		 try {
				 			 if(first == true) {
							    	Utilities.log("send point to web !!!!!!!!!!!!!!!!!!"+url);
							    	// Each javascript: URL runs the named page function, and its
							    	// argument is spliced in as literal script, here the JSON
							    	// array built by KingfisherActivity.
							    	view.loadUrl("javascript:setBestFishCoin("+KingfisherActivity.createJsonArray()+")");
							    	Utilities.log("server------ setBestFishCoin"+KingfisherActivity.createJsonArray().toString());
							    	
							    	// Wrapping the name in a JSONObject yields an escaped object
							    	// literal such as {"name":"abc123"}, so the name reaches
							    	// setUserName as data and not as raw script.
							    	JSONObject o = new JSONObject();
							    	o.put("name",DatabasePreferences.getInstance().getUsrName());
							    	webView.loadUrl("javascript:setUserName("+o+")");
								    Utilities.log("server------ setUserName"+DatabasePreferences.getInstance().getUsrName());
								    
								    // Only the stored score for stage 1 is sent as the total.
								    Integer coint = DatabasePreferences.getInstance().getScoreForStage(1);
								    webView.loadUrl("javascript:setTotalFishCoin("+coint+")");
								    Utilities.log("server------ setTotalFishCoin"+DatabasePreferences.getInstance().getScoreForStage(1));
								    first = false;
							    }
				 		 } catch (JSONException e) {
							// A JSON error skips the remaining pushes and leaves first true, so
							// the next page finish sends all of them again.
							e.printStackTrace();
						 }
				 	}
				super.onPageFinished(view, url);
			}
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The flag is set before the popup so that an onPageFinished arriving after the
				// error skips the data push.
				noConnection = true;
				Utilities.log(this.getClass().toString() + "onReceivedError");
				popupConnNetwork();
				Utilities.log("network error  "+errorCode);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
	    });
	    

	}
	@Override
	protected void onResume() {
		Utilities.log(this.getClass().toString() + "onresume");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		Utilities.log(this.getClass().toString() + "onpause");
		super.onPause();
	}
	
	/**
	 * This is the only reaction to a load error: it closes the loading dialog, tells the user that
	 * ranking needs a connection and finishes the activity.
	 */
	protected void popupConnNetwork(){
		if(progressDialog != null)
		progressDialog.dismiss();
		Toast.makeText(this, "You are offline. Ranking functionality requires an active network connection." , Toast.LENGTH_SHORT).show();
		finish();
	}
	
    /**
     * Name dialog on the activity side. Cancel here also finishes the activity, so declining to
     * pick a name leaves the ranking screen. OK with text saves the name locally, posts it and
     * updates the page.
     */
    public void edit_user()
    {
	   	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   	 LayoutInflater mInflater = getLayoutInflater();
	   	 final View myView = mInflater.inflate(R.layout.alert_dialog_text_entry, null);
	   	 builder.setTitle("Highscore Name");
	     builder.setView(myView);
	     final AlertDialog alert = builder.create();
	     alert.show();
	     final EditText usrName = (EditText) myView.findViewById(R.id.userName);
	     InputFilter filter = new InputFilter() {     		  
		     @Override     
		     public CharSequence filter(CharSequence source, int start, int	end, Spanned dest, int dstart, int dend) {     
		    	  for (int i = start; i < end; i++) {     
		           // reject anything that is not a letter or digit
		           if (!Character.isLetterOrDigit(source.charAt(i)) ) {     
		               return "";     
		           }     
		        }     
		        return null;                     
		     } 
	     };
	     InputFilter[] FilterArray = new InputFilter[2]; 
	     FilterArray[0] = filter;
	     // Caps the name at 15 characters; any further typed characters are dropped.
	     FilterArray[1] = new InputFilter.LengthFilter(15);
	     usrName.setFilters(FilterArray);
         // Pre-fills a name chosen earlier and puts the cursor at its end.
         if(DatabasePreferences.getInstance().getUsrName() !=ConstantsKf.DEFAULT_NAME){
         	usrName.setText(DatabasePreferences.getInstance().getUsrName());
        	usrName.setSelection(usrName.getText().length());
         }
	     Button btnCancel = (Button) myView.findViewById(R.id.btnCancel);
	     btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					alert.dismiss();
					finish();
				}
		    });
		  Button btnOk = (Button) myView.findViewById(R.id.btnOk);
		  btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// matches("") is true only for an empty field; the dialog then stays open so
					// the user can try again.
					if(usrName.getText().toString().matches(""))
						Toast.makeText(Ranking.this, "You did not enter a username", Toast.LENGTH_SHORT).show();
					else{
						String[] key =  {KingfisherActivity.KEY_DEVICEID,KingfisherActivity.KEY_USR_NAME};
			        	String[] params = {KingfisherActivity.deviceid,usrName.getText().toString()};
			        	Thread mThread = null;
			        	// The post runs on its own thread, keeping the network call off the UI
			        	// thread. If no thread comes back, none is started, yet the name is still
			        	// saved locally and shown on the page below.
			        	mThread = Internet.doPostUpdateUserThread(Ranking.this,KingfisherActivity.URL_BASE + KingfisherActivity.URL_UPDATE_INFO,key,params,KingfisherActivity.KEY_METHOD);
				        if(mThread != null)
				        	mThread.start();
				        DatabasePreferences.getInstance().updateUsrName(usrName.getText().toString());
				        alert.dismiss();
				        JSONObject o = new JSONObject();
				    	 try {
							o.put("name", usrName.getText().toString());
					    	webView.loadUrl("javascript:setUserName("+o+")");
								
				            Utilities.log("server------ setUserName"+DatabasePreferences.getInstance().getUsrName());
					    	} catch (JSONException e) {
							e.printStackTrace();
						}
		    }}});
	}
    /**
     * Bridge object that page script reaches as odybird.
     */
    class OdybirdObj {
    	 /**
    	  * Lets the page close the ranking screen.
    	  */
    	 public void exit(){
    		 Ranking.this.finish();
    	 }
    	 /**
    	  * Same dialog as the activity's edit_user, with two differences: Cancel only dismisses
    	  * it, so the ranking page stays open, and the name limit is 20 characters instead of 15.
    	  */
    	 public void edit_user()
    	   {
    		   // the page calls this on a background thread; the dialog is built on the UI thread
    		   runOnUiThread(new Runnable() { public void run() {
    		   	 AlertDialog.Builder builder = new AlertDialog.Builder(Ranking.this);
    		   	 LayoutInflater mInflater = getLayoutInflater();
    		   	 final View myView = mInflater.inflate(R.layout.alert_dialog_text_entry, null);
    		   	 builder.setTitle("Highscore Name");
    		     builder.setView(myView);
    		     final AlertDialog alert = builder.create();
    		     alert.show();
    		     final EditText usrName = (EditText) myView.findViewById(R.id.userName);
    		     InputFilter filter = new InputFilter() {     		  
    			     @Override     
    			     public CharSequence filter(CharSequence source, int start, int	end, Spanned dest, int dstart, int dend) {     
    			    	  for (int i = start; i < end; i++) {     
    			           // reject anything that is not a letter or digit
    			           if (!Character.isLetterOrDigit(source.charAt(i)) ) {     
    			               return "";     
    			           }     
    			        }     
    			        return null;                     
    			     } 
    		     };
    		     int maxLength = 20;
    		     InputFilter[] FilterArray = new InputFilter[2]; 
    		     // Here the length filter runs before the letter-or-digit filter, the reverse of
    		     // the order in the activity's dialog.
    		     FilterArray[0] = new InputFilter.LengthFilter(maxLength);
    		     FilterArray[1] = filter;
    		     usrName.setFilters(FilterArray);
    	         if(DatabasePreferences.getInstance().getUsrName() !=ConstantsKf.DEFAULT_NAME){
    	         	usrName.setText(DatabasePreferences.getInstance().getUsrName());
    	        	usrName.setSelection(usrName.getText().length());
    	         }
    		     Button btnCancel = (Button) myView.findViewById(R.id.btnCancel);
    		     btnCancel.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    						alert.dismiss();
    					}
    			    });
    			  Button btnOk = (Button) myView.findViewById(R.id.btnOk);
    			  btnOk.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    						if(usrName.getText().toString().matches(""))
    							Toast.makeText(Ranking.this, "You did not enter a username", Toast.LENGTH_SHORT).show();
    						else{
    							String[] key =  {KingfisherActivity.KEY_DEVICEID,KingfisherActivity.KEY_USR_NAME};
    				        	String[] params = {KingfisherActivity.deviceid,usrName.getText().toString()};
    				        	Thread mThread = null;
    				        	mThread = Internet.doPostUpdateUserThread(Ranking.this,KingfisherActivity.URL_BASE + KingfisherActivity.URL_UPDATE_INFO,key,params,KingfisherActivity.KEY_METHOD);
    					        if(mThread != null)
    					        	mThread.start();
    					        // Saved right after the post thread is started, without waiting
    					        // for its result.
    					        DatabasePreferences.getInstance().updateUsrName(usrName.getText().toString());
    					        alert.dismiss();
	    					 
	    					    JSONObject o = new JSONObject();
	    					    try {
	    							o.put("name", usrName.getText().toString());
	    						    // Sends the new name to the page so the ranking shows it
	    						    // without a reload.
	    						    webView.loadUrl("javascript:setUserName("+o+")");
	    									
	    					        Utilities.log("server------ setUserName"+DatabasePreferences.getInstance().getUsrName());
	    						} catch (JSONException e) {
	    							e.printStackTrace();
    					        }
    			    }}});
    		   }});
    	   }
    	   
   }
}
