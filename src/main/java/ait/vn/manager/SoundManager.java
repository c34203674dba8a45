/*
 * Wraps the cocos2d SoundEngine behind one shared instance that holds the Android context and
 * tracks whether background music is playing or paused. Play and preload calls do nothing until
 * setContext has supplied a context, while pause, resume and volume calls go straight to the
 * engine.
 */
package ait.vn.manager;

import android.content.Context;

import org.cocos2d.sound.SoundEngine;

public class SoundManager {
	private boolean _soundPlaying = false;
	private boolean _soundPaused = false;
	private static SoundManager _sharedDirector = new SoundManager();
	private Context cocos2dcontext;
	
	protected SoundManager() {
	}
	public static SoundManager sharedDirector() {
		return _sharedDirector;
	}
	public void setContext(Context cocos2dcontext){
		this.cocos2dcontext = cocos2dcontext;
	}

	// configure sound
	public void playbgSound(int soundId, boolean loop){
		// Only one background track starts: later calls are ignored until PaushedSound or destory
		// clears _soundPlaying. Volume is set to 100 each time a track starts.
		if (!_soundPlaying && cocos2dcontext != null) {
			SoundEngine.sharedEngine().playSound(cocos2dcontext, soundId, loop);
			_soundPlaying = true;
			SoundEngine.sharedEngine().setSoundVolume(100);
		}
		
	}
	public void playEffectSound(int soundId) {
		if(cocos2dcontext != null){
			SoundEngine.sharedEngine().setEffectsVolume(100);
			SoundEngine.sharedEngine().playEffect(cocos2dcontext, soundId);
		}
	}

	public void reloadBgsound(int soundId) {
		if(cocos2dcontext != null){
			SoundEngine.sharedEngine().preloadSound(cocos2dcontext, soundId);
		}
	}

	public void reLoadEffectSound(int soundId) {
		if(cocos2dcontext != null){
			SoundEngine.sharedEngine().preloadEffect(cocos2dcontext, soundId);
		}
	}

	public void PaushedSound() {
		// Clearing _soundPlaying lets a later playbgSound start a track again; ResumeSound does
		// not set it back to true.
		if (!_soundPaused) {
			SoundEngine.sharedEngine().pauseSound();
			_soundPaused = true;
			_soundPlaying = false;
		}
		
	}

	public void ResumeSound() {
		if (_soundPaused) {
			SoundEngine.sharedEngine().resumeSound();
			_soundPaused = false;
		}
		
	}
	public void SetBgSoundvolume( float volume) {
		SoundEngine.sharedEngine().setSoundVolume(volume);

	}
	public void SetEffectSoundvolume(float volume) {
		SoundEngine.sharedEngine().setEffectsVolume(volume);

	}
	/**
	 * Both flags are reset before every loaded sound is released and the engine is purged, so a
	 * later playbgSound can start fresh.
	 */
	public void destory() {
		_soundPlaying = false;
		_soundPaused = false;
		SoundEngine.sharedEngine().realesAllEffects();
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.purgeSharedEngine();
	}
}
