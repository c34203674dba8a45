/*
 * Stores game progress and settings in the default SharedPreferences through a lazily created
 * singleton. initialize must run before any other call, since it opens the preferences and editor
 * that every getter and setter uses, and it unlocks stage 1 on first run. Keys are built from
 * stage and level numbers. Level and stage scores are kept as strings encrypted with the device
 * id, while hearts, unlock state and flags are plain values. Completing a level unlocks the next
 * one and raises best hearts and score, adding each gain to the stage total.
 */
package ait.vn.manager;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.ordyBird.KingfisherActivity;
import ait.vn.utils.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DatabasePreferences {
	private static DatabasePreferences instance = null;
	
	/**
	 * Shared editor, created once in initialize and committed after each write.
	 */
	public SharedPreferences.Editor editor;
	public SharedPreferences sharedPref;
	
	private final static String KEY_NAME = "USER_NAME";
	private static final String KEY_TUT_LAYER = "TUTLAYER";
	private static final String KEY_TUT_OPTION = "TUTOPTION";
	private static final String KEY_SCORE_SENDED = "SCORE_SENDED";
	
	/**
	 * Not synchronized; the first caller creates the instance, which has no preferences until
	 * initialize is given a Context.
	 */
	public static DatabasePreferences getInstance() {
		if (instance == null) {
			instance = new DatabasePreferences();
		}
		return instance;
	}
	
	public void initialize (Context context) {	
		sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sharedPref.edit();
		// A locked first level of stage 1 means nothing has been unlocked yet, so stage 1 is
		// opened as the starting point.
		if(this.getCompletionStateForLevel(1, 1) == CompletionState.Locked)
			this.unlockStage(1);
	}	
    
    private String getLevelCompletionKeyForLevel(int stage, int level) 
    {
        // Zero-pads both numbers to three digits, e.g. stage 2 level 5 gives
        // LevelCompletion_002_005, with the underscores keeping each stage and level pair
        // distinct.
        return String.format("%s_%03d_%03d", "LevelCompletion", stage, level);
    }

    public String getScoreKeyForLevel(int stage, int level) 
    {
        return String.format("%s_%03d_%03d", "ScoreLevel", stage, level);
    }
    
    private String getHeartKeyForLevel(int stage, int level)
    {
    	return String.format("%s_%03d_%03d", "Heart", stage, level);
    }

    public String getScoreKeyForStage(int stage) 
    {
        // Stage keys carry only the stage number, e.g. ScoreStage_003 for stage 3.
        return String.format("%s_%03d", "ScoreStage", stage);
    }
    
    private String getPauseStateKey()
    {
    	return String.format("%s", "PauseState");
    }
    
    
    /*------------------------------------------------------------------------- 
	/** User settings and pause state
	/*-------------------------------------------------------------------------*/
	public String getUsrName() {
		return sharedPref.getString(KEY_NAME, ConstantsKf.DEFAULT_NAME);
	}
	
	public void updateUsrName(String name) {
		editor.putString(KEY_NAME, name);
		editor.commit();
	}
	
	public int getScoreSended() {
		return sharedPref.getInt(KEY_SCORE_SENDED, 0);
	}
	
	public void updateScoreSended(int score) {
		editor.putInt(KEY_SCORE_SENDED, score);
		editor.commit();
	}
	
	public boolean isAddTutLayer(String key) {
		// Each tutorial key gets its own flag prefixed with TUTLAYER; a key never updated reads as
		// false.
		return sharedPref.getBoolean(KEY_TUT_LAYER+key, false);
	}
	
	public void updateAddTutLayer(String key) {
		editor.putBoolean(KEY_TUT_LAYER+key, true);
		editor.commit();
	}
	
	public boolean getTutOption() {
		// Defaults to true, so the option reads as enabled until updateTutOption stores false.
		return sharedPref.getBoolean(KEY_TUT_OPTION, true);
	}
	
	public void updateTutOption(boolean isUse) {
		editor.putBoolean(KEY_TUT_OPTION, isUse);
		editor.commit();
	}
	
	public int getPauseLayerState() 
	{
        // Reads NotAddPauedlayer when nothing has been stored, so a fresh install reports no pause
        // layer.
        return sharedPref.getInt(getPauseStateKey(), PauseState.NotAddPauedlayer);
    }
	
	public void updatePauseLayerState(int pauseState) 
	{
        editor.putInt(getPauseStateKey(), pauseState);
        editor.commit();
    }
	
	/**
	 * Reads and writes the same PauseState key as the pause methods, so the two pairs share one
	 * stored value.
	 */
	public int getGuidingLayerState()
	{
		return sharedPref.getInt(getPauseStateKey(), PauseState.NotAddPauedlayer);
	}
	
	public void updateGuidingLayerState(int pauseState)
	{
		editor.putInt(getPauseStateKey(), pauseState);
		editor.commit();
	}
	
	/*-------------------------------------------------------------------------
	/** Level unlock methods
	/*-------------------------------------------------------------------------*/
    public int getCompletionStateForLevel(int stage, int level) 
    {
        return sharedPref.getInt(getLevelCompletionKeyForLevel(stage, level), CompletionState.Locked);
    }
    
    public boolean isLevelUnLock(int stage,int level)
    {
    	return (getCompletionStateForLevel(stage, level) != CompletionState.Locked);
    }
    
    /*-------------------------------------------------------------------------
	/** Level's point methods
	/*-------------------------------------------------------------------------*/
    public int getScoreForLevel(int stage, int level) 
    {
    	int retval = 0;
    	String data = sharedPref.getString(getScoreKeyForLevel(stage, level), "");
    	if(data != "")
    	{
    		// Decrypted with the same stage, level and device id that encryptValue received when
    		// the score was written; a missing key leaves 0.
    		retval = Utilities.decryptValue(stage, level, KingfisherActivity.deviceid, data);
    	}
		Utilities.log("dbg119 getScoreForLevel stage " + stage + " level "+ level + " coin " + retval);
        return retval;
    }
    
    public int getHeartForLevel(int stage, int level)
    {
    	return sharedPref.getInt(getHeartKeyForLevel(stage, level), 0);
    }
    
    public void updateBestScoreForLevel(int stage, int level, int score) 
    {
        // Only a higher score is stored, and the stage total grows by the gain: a best of 30
        // beaten by 50 adds 20 to the stage.
        if (getScoreForLevel(stage, level) < score) 
        {
        	// update new score for stage
        	updateScoreForStage(stage, score -  getScoreForLevel(stage, level)); 
        	
        	// update new score for level
        	this.editor.putString(this.getScoreKeyForLevel(stage,level),
        		Utilities.encryptValue(stage, level, KingfisherActivity.deviceid, score));
            this.editor.commit();
        }
    }
    
    private void updateBestHeartForLevel(int stage, int level, int numHeart)
    {
    	// Only counts of at most 3 that beat the stored best are kept; each extra heart adds
    	// HEART_COINT to the stage total, e.g. going from 1 to 3 hearts adds 2 times HEART_COINT.
    	if(getHeartForLevel(stage, level) < numHeart && numHeart<4) 
    	{    	
    		// update new score for stage
        	updateScoreForStage(stage, (numHeart -  getHeartForLevel(stage, level)) * ConstantsKf.HEART_COINT);
        	
	        this.editor.putInt(this.getHeartKeyForLevel(stage, level), numHeart);
	        this.editor.commit();
	       }
    }
    
    private void unlockLevel(int stage,int level)
    {
    	this.editor.putInt(getLevelCompletionKeyForLevel(stage, level), CompletionState.Unlocked);
        this.editor.commit();
    }
    
    /*-------------------------------------------------------------------------
	/** Stage's point methods
	/*-------------------------------------------------------------------------*/
    public int getScoreForStage(int stage) 
    {
    	int retval = 0;
    	String data = sharedPref.getString(getScoreKeyForStage(stage), "");
    	if(data != "")
    	{
    		// Stage totals are encrypted with level 0 in place of a level number.
    		retval = Utilities.decryptValue(stage, 0, KingfisherActivity.deviceid, data);
    	}
		Utilities.log("dbg119 getScoreForStage stage " + stage + " level null coin " + retval);
        return retval;
    }
    
    public void updateScoreForStage(int stage, int score) 
    {
    	// Adds score to the current decrypted total and encrypts the sum, so callers pass a
    	// difference, not a new total.
    	this.editor.putString(
    		getScoreKeyForStage(stage), 
    		Utilities.encryptValue(stage, 0, KingfisherActivity.deviceid, getScoreForStage(stage) + score));
    	this.editor.commit();
    }
    
    
    /*-------------------------------------------------------------------------
	/** Stage's lock/unlock methods 
	/*-------------------------------------------------------------------------*/
    public boolean isStageLock(int stage)
    {
    	// always mind that all levels of a stage will be locked or unlocked at the same time.
    	return (getCompletionStateForLevel(stage, 1) == CompletionState.Locked);
    }
    /**
     * Opening a stage only marks its first level; later levels open one at a time through
     * onLevelComplete.
     */
    private void unlockStage(int stage)
    {
    	this.editor.putInt(getLevelCompletionKeyForLevel(stage, 1), CompletionState.Unlocked);
        this.editor.commit(); 	
    }
    
    
    /*-------------------------------------------------------------------------
	/** On complete level methods
	/*-------------------------------------------------------------------------*/
    public void onLevelComplete(int stage, int level, int numHeart, int score) 
    {
    	// Unlocks the next level before recording the result; the heart step runs before the score
    	// step, and each adds its own gain to the stage total.
    	unlockLevel(stage,level + 1);
    	updateBestHeartForLevel(stage,level,numHeart);
    	updateBestScoreForLevel(stage,level,score);
    }
    
    
    /*-------------------------------------------------------------------------
	/** Read and remove old-format (int) scores
	/*-------------------------------------------------------------------------*/
    public int getScoreForLevel_verOld (int stage, int level) 
    {
    	// Older saves held scores as ints under the same keys now used for encrypted strings, and
    	// SharedPreferences.getInt throws on a string value, so these readers must run before new
    	// scores are written; each removes the key after reading, so a second call returns 0.
    	int retval = sharedPref.getInt(getScoreKeyForLevel(stage, level), 0);
    	
    	this.editor.remove(getScoreKeyForLevel(stage, level));
        this.editor.commit();
        
        return retval;
    }
    
    public int getScoreForStage_verOld(int stage) 
    {
    	int retval = sharedPref.getInt(getScoreKeyForStage(stage),0);
    	this.editor.remove(getScoreKeyForStage(stage));
        this.editor.commit();
        return retval;
    }
    
    public boolean isUpdateDB() {
    	// Flag that reads false until updateDb stores true.
    	return sharedPref.getBoolean("updateDb" ,false);
    }
    
    public void updateDb() {
    	this.editor.putBoolean("updateDb" ,true);
    	this.editor.commit(); 	
    }

}
