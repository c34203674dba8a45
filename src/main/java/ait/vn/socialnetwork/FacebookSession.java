/*
 * Keeps Facebook login data in the private SharedPreferences file FB_Preferences: the access token
 * and its expiry, the user name and the user id. Setters write through the one editor made in the
 * constructor and commit at once. Getters return null, or 0 for the expiry, when nothing is
 * stored.
 */
package ait.vn.socialnetwork;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.Facebook;

public class FacebookSession {
	private static final String SHARED = "FB_Preferences";
	private static final int MODE = Context.MODE_PRIVATE;
	private static final String FB_AUTH_KEY = "fb_auth_key";
	private static final String FB_AUTH_EXPIRES = "fb_auth_expires";
    private static final String FB_ID_USER = "fb_ID_user";
	private static final String FB_USER = "fb_auth_user";
    
	private SharedPreferences sharedPref;
	private SharedPreferences.Editor editor;
	
	public FacebookSession(Context ct) {
		sharedPref = ct.getSharedPreferences(SHARED, MODE);
		editor = sharedPref.edit();
	}
	public void  storeUserFB(final String user){
		editor.putString(FB_USER, user);
		editor.commit();
	}
    public void  storeIdUser(final String id){
		editor.putString(FB_ID_USER, id);
		editor.commit();
	}
    
    public String getIdUser(){
		return sharedPref.getString(FB_ID_USER, null);	
	}
    public void  resetUserFB(){
		editor.putString(FB_USER, null);
		editor.commit();
	}
	public String getUserFB(){
		return sharedPref.getString(FB_USER, null);	
	}
	/**
	 * Copies the token and expiry from the Facebook object into preferences, so they persist
	 * across app restarts.
	 */
	public void storeAccessTokenFB(final Facebook fb){
		editor.putString(FB_AUTH_KEY, fb.getAccessToken());
		editor.putLong(FB_AUTH_EXPIRES, fb.getAccessExpires());
		editor.commit();
	}
	/**
	 * Clears the token, sets the expiry to 0 and clears the user name, but keeps the stored user
	 * id.
	 */
	public void resetAccessTokenFB(){
		editor.putString(FB_AUTH_KEY, null);
		editor.putLong(FB_AUTH_EXPIRES, 0);
		editor.putString(FB_USER, null);
		editor.commit();
	}
	public String getAccessTokenFB(){
		return sharedPref.getString(FB_AUTH_KEY, null);	
	}
	public long getAccessExpiresFB(){
		return sharedPref.getLong(FB_AUTH_EXPIRES, 0);	
	}
}
