// Stand-in for the cocos2d-android engine: no audio device, only the sound state.
package org.cocos2d.sound;

import java.util.HashSet;

import android.content.Context;

/** Keeps which sound plays, whether it is paused, what is loaded and the volumes. */
public class SoundEngine {
	private static SoundEngine shared;

	private final HashSet<Integer> sounds = new HashSet<Integer>();
	private final HashSet<Integer> effects = new HashSet<Integer>();
	private Integer playing;
	private boolean paused;
	private float soundVolume = 1, effectsVolume = 1;

	public static SoundEngine sharedEngine() {
		if (shared == null)
			shared = new SoundEngine();
		return shared;
	}

	public static void purgeSharedEngine() {
		shared = null;
	}

	public void preloadSound(Context ctx, int resId) {
		sounds.add(resId);
	}

	public void preloadEffect(Context ctx, int resId) {
		effects.add(resId);
	}

	/** Looping is not kept: nothing is heard either way. */
	public void playSound(Context ctx, int resId, boolean loop) {
		sounds.add(resId);
		playing = resId;
		paused = false;
	}

	public void playEffect(Context ctx, int resId) {
		effects.add(resId);
	}

	/** Does nothing when no sound plays. */
	public void pauseSound() {
		if (playing != null)
			paused = true;
	}

	public void resumeSound() {
		paused = false;
	}

	public void realesAllSounds() {
		sounds.clear();
		playing = null;
		paused = false;
	}

	public void realesAllEffects() {
		effects.clear();
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}
}
