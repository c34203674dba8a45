/*
 * Builds the pause popup: a translucent black overlay holding a centred background panel with a
 * "Game Paused" title and four buttons for home, replay, resume and feedback. PauseManager adds it
 * to a pausable scene while it pauses the director, and finds it again later by its tag. The home,
 * replay and resume handlers each record the not-added pause state and call PauseManager.pause.
 * With the director paused, that call removes this layer and resumes play, and home and replay
 * then switch scenes.
 */
package ait.vn.layer;

import ait.vn.cocos2d.CCMenuItemImageCustomize;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;
import ait.vn.manager.PauseManager;
import ait.vn.manager.PauseState;
import ait.vn.manager.SceneManager;
import ait.vn.models.FeedbackAnim;
import ait.vn.utils.RateGame;
import ait.vn.utils.Utilities;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.ccColor4B;

public class PauseLayer extends CCColorLayer
{
	/**
	 * Tag set on every instance; PauseManager removes the overlay through removeChildByTag with
	 * this value.
	 */
	public static final int PAUSE_LAYER = 0;

	public static CCLayer layer()
	{
		// Alpha 100 out of 255 dims the game behind the popup while leaving it visible.
		return new PauseLayer(ccColor4B.ccc4(0, 0, 0, 100));
	}

	protected PauseLayer(ccColor4B colour)
	{
		super(colour);
		/** Show text Pause Game **/
		CCBitmapFontAtlas ccText = CCBitmapFontAtlas.bitmapFontAtlas("Game Paused", "fontLine2.fnt");
		ccText.setScale(ConstantsKf.SCALE_FONT*ConstantsKf.scale_ratio);
		
		CCSprite bgPopUp = BackgroundLayer.getItemCenterBg("Bg_popup.png");
		addChild(bgPopUp);

		// Shared y for all four buttons; their x values 225, 350, 475 and 600 are 125 apart, in
		// the popup's own coordinates since they are children of bgPopUp.
		int posY_btn = 120;
		
		// goto Home
		CCMenuItemImageCustomize backMenu1 = CCMenuItemImageCustomize
				.item("Bg_bt.png", "Bg_bt_effect.png", this, "gotoHome");
		CCMenu menuBack1 = CCMenu.menu(backMenu1);
		menuBack1.setPosition(225, posY_btn);
		bgPopUp.addChild(menuBack1);
		
		// Each button is a menu over the shared blank background image, with its icon as a
		// separate sprite at the menu's position; the icon is added after the menu so it draws on
		// top.
		CCSprite backSprite1 =
				CCSprite.sprite(
					CCSpriteFrameCache.sharedSpriteFrameCache()
						.getSpriteFrame("Home_bt.png"));
			backSprite1.setPosition(menuBack1.getPosition());
			bgPopUp.addChild(backSprite1);

		// play again
		CCMenuItemImageCustomize backMenu = CCMenuItemImageCustomize.item(
				"Bg_bt.png", "Bg_bt_effect.png", this, "gotoReplay");
		CCMenu menuBack = CCMenu.menu(backMenu);
		menuBack.setPosition(350, posY_btn);
		bgPopUp.addChild(menuBack);
		CCSprite backSprite =
			CCSprite.sprite(
				CCSpriteFrameCache.sharedSpriteFrameCache()
					.getSpriteFrame("Replay_bt.png"));
		backSprite.setPosition(menuBack.getPosition());
		bgPopUp.addChild(backSprite);

		// resume game
		CCMenuItemImageCustomize backMenu2 = CCMenuItemImageCustomize.item(
				"Bg_bt.png", "Bg_bt_effect.png", this, "gotoResume");
		CCMenu menuBack2 = CCMenu.menu(backMenu2);
		menuBack2.setPosition(475, posY_btn);
		bgPopUp.addChild(menuBack2);
		
			CCSprite backSprite2 =
				CCSprite.sprite(
					CCSpriteFrameCache.sharedSpriteFrameCache()
						.getSpriteFrame("Continue_bt.png"));
			backSprite2.setPosition(menuBack2.getPosition());
			bgPopUp.addChild(backSprite2);
			
			// feedback
			CCMenuItemImageCustomize backMenu3 = CCMenuItemImageCustomize.item(
					"Bg_bt.png", "Bg_bt_effect.png", this, "sendFeedBack");
			CCMenu menuBack3 = CCMenu.menu(backMenu3);
			menuBack3.setPosition(600, posY_btn);
			bgPopUp.addChild(menuBack3);
			
				CCSprite backSprite3 =
					CCSprite.sprite(
						CCSpriteFrameCache.sharedSpriteFrameCache()
							.getSpriteFrame("mail.png"));
				backSprite3.setPosition(menuBack3.getPosition());
				bgPopUp.addChild(backSprite3);
				
				// The animation is a child of the mail icon, so (30, 45) is relative to that icon.
				FeedbackAnim fb = new FeedbackAnim();
				fb.setPosition(30, 45);
				backSprite3.addChild(fb);

		// text
		ccText.setAnchorPoint(0.5f,0.5f);
		ccText.setPosition(410, 272);
		bgPopUp.addChild(ccText);

		setTag(PAUSE_LAYER);
	}
    public void gotoResume(Object sender) 
    {
    	/** Disable Pause layer state **/
        DatabasePreferences.getInstance().updatePauseLayerState(PauseState.NotAddPauedlayer);
        PauseManager.pause();
    }

    /**
     * Replay reloads the level and stage held in GameLogicLayer's static fields, so those must
     * still describe the level being paused.
     */
    public void gotoReplay(Object sender) throws Exception
    {
    	/** Disable Pause layer state **/
    	DatabasePreferences.getInstance().updatePauseLayerState(PauseState.NotAddPauedlayer);
        PauseManager.pause();
        
        CCScene scene = LoadingGameLayer.scene(GameLogicLayer.level, GameLogicLayer.stage);
        SceneManager.go(scene);
    }

    /**
     * Resumes and removes the overlay first, then returns to the level chooser for the stage
     * stored in ConstantsKf.curStage.
     */
    public void gotoHome(Object sender) 
    {
        PauseManager.pause(); 
        
        /** Disable Pause layer state **/
        DatabasePreferences.getInstance().updatePauseLayerState(PauseState.NotAddPauedlayer);
        
        CCScene scene = ChooseLevel.scene(ConstantsKf.curStage);
		SceneManager.go(scene);
    }
    
    public void sendFeedBack(Object sender) 
    {
        Utilities.log("send mail");
        sendMail();
    }
    
    private void sendMail(){
    	RateGame.sendMail();
    }
    
    /**
     * Passing true also cleans up the children's actions and schedules, so nothing from the popup
     * keeps running after it leaves the scene.
     */
    @Override
	public void onExit() {
		removeAllChildren(true);
		super.onExit();
	}
}
