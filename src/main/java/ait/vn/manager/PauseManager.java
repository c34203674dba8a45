package ait.vn.manager;

import ait.vn.layer.PauseLayer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/*-------------------------------------------------------------------------
	/** Class manager when device call out or touch button home !!
	/*-------------------------------------------------------------------------*/
public class PauseManager
{
    /**
     * Only scenes with this tag get the pause overlay. Other scenes are simply paused or resumed.
     */
    public final static int PAUSABLE = 1;

    private static CCScene scene;

    /** Pause and Resume using getIsPaused() method **/
    public static void pause()
    {
    	
        // The scene is cached in a static field so the helper methods below act on the same
        // running scene.
        scene = CCDirector.sharedDirector().getRunningScene();
        if (CCDirector.sharedDirector().getIsPaused())
            runIfPaused();
        else
            runIfNotPaused();
        
    }

    /** Resume Game **/
	private static void runIfPaused()
	{
	    // false keeps the layer from cleaning up its actions. PauseLayer.onExit still releases its
	    // children.
	    scene.removeChildByTag(PauseLayer.PAUSE_LAYER, false);
	    CCDirector.sharedDirector().resume();
	    SoundManager.sharedDirector().ResumeSound();
	}

	/** Pause Game **/
    private static void runIfNotPaused()
    {
        // Non-pausable scenes are left running, so pause() does nothing on them.
        if (scene.getTag() == PAUSABLE) 
        {
        	// Add tag into PauseLayer
        	DatabasePreferences.getInstance().updatePauseLayerState(PauseState.AddPausedLayer);
            scene.addChild(PauseLayer.layer());
            
            CCDirector.sharedDirector().pause();
            SoundManager.sharedDirector().PaushedSound();
        }
    }
    
    
    /*-------------------------------------------------------------------------
   	/** Activity lifecycle helpers
   	/*-------------------------------------------------------------------------*/
    public static void addPauseOnResume() {
    	scene = CCDirector.sharedDirector().getRunningScene();
    	// With no running scene there is nothing to return to, so the activity is closed.
    	if(scene == null) {
    		CCDirector.sharedDirector().getActivity().finish();
    		return;
    	} else if (scene != null && scene.getTag() == PAUSABLE) {
    		// when move any layer to home, it will add pauselayer to current scene. we do not need add pauselayer on resume for each scene.
    		return;
    	}
    	// Non-pausable scenes resume directly, while pausable ones stay paused behind their
    	// overlay until the player picks an option.
    	CCDirector.sharedDirector().resume();
    }
    
    /** just use when add PauseLayer into Scene **/
    public static void addPauseLayer() {
    	scene = CCDirector.sharedDirector().getRunningScene();
    	if(scene == null) {
    		CCDirector.sharedDirector().getActivity().finish();
    		return;
    	} else if (scene != null && scene.getTag() == PAUSABLE) {
    		// check pause layer after pause
    		if(!CCDirector.sharedDirector().getIsPaused())
    			runIfNotPaused();
    		return;
    	}
    	CCDirector.sharedDirector().pause();
    }
    
    public static void removePauseLayer() {
    	scene = CCDirector.sharedDirector().getRunningScene();
    	// Pausable scenes are left paused on purpose so the player resumes through the overlay.
    	if(scene == null || scene.getTag() != PAUSABLE) {
    		CCDirector.sharedDirector().resume();
    		return;
    	}

    }
}
