/*
 * Builds the main menu: a background, looping decorative animations, and buttons for play,
 * options, rank, feedback and Facebook sharing. Each button's selector string names a public
 * method here, so renaming a handler means changing its string too. Positions are design
 * coordinates multiplied by the ConstantsKf scale ratios. Play and Options swap scenes through
 * SceneManager, Rank broadcasts an intent, and Facebook sharing runs on the Android UI thread.
 */
package ait.vn.layer;

import ait.vn.cocos2d.CCParticleSystemCustomize;
import ait.vn.cocos2d.CCQuadParticleSystemCustomize;
import ait.vn.cocos2d.CCSpriteScale;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;
import ait.vn.manager.SceneManager;
import ait.vn.ordyBird.KingfisherActivity;
import ait.vn.utils.Internet;
import ait.vn.utils.ParticleData;
import ait.vn.utils.PostFacebook;
import ait.vn.utils.RateGame;
import ait.vn.utils.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class MainMenuLayer extends CCLayer {
	boolean hasClicked;
	PostFacebook postFb;
	
	/**
	 * Field initializers run before the constructor body, so the background exists when the
	 * constructor adds it.
	 */
	CCSprite bgSp = BackgroundLayer.getBackGround();
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		MainMenuLayer layer = new MainMenuLayer();
		scene.addChild(layer);
		return scene;
	}
	
	protected MainMenuLayer(){
		addChild(bgSp);
		// Decorations sit at z 1 to 5 and menu items at z 10, so buttons always draw above the
		// animations whatever the call order.
		addOthers(); //auto run
		addMenu();
	}
	private void unlockAllLv(){
		for(int i = 1; i < 17; i++){
			DatabasePreferences.getInstance().onLevelComplete(1, i, 1, 0);
		}
	}
	
	private void addMenu(){
		int zLayer = 10;
		// column
		CCSpriteScale column = new CCSpriteScale("Splash/column.png");
		column.setAnchorPoint(0, 1);
		// X uses scale_ratio_x and y uses scale_ratio, so horizontal and vertical stretching can
		// differ; the column sits at design point (646, 401).
		column.setPosition(646*ConstantsKf.scale_ratio_x, 401*ConstantsKf.scale_ratio);
		addChild(column, zLayer);
		
		//play
		CCMenuItemImage playMenu = CCMenuItemImage.item(
				"Splash/Play_bt.png", "Splash/Play_bt2.png", this, "gotoPlay");
		playMenu.setAnchorPoint(0, 0);
		playMenu.setScale(ConstantsKf.scale_ratio);
		// Each button gets its own CCMenu so it can be placed independently.
		CCMenu menuPlay = CCMenu.menu(playMenu);
		menuPlay.setPosition(549*ConstantsKf.scale_ratio_x, 274*ConstantsKf.scale_ratio);
		addChild(menuPlay, zLayer);
		
		//option
		CCMenuItemImage optionMenu = CCMenuItemImage.item(
				"Splash/Option_bt.png", "Splash/Option_bt2.png", this, "gotoOption");
		optionMenu.setAnchorPoint(0, 0);
		optionMenu.setScale(ConstantsKf.scale_ratio);
		CCMenu menuOption = CCMenu.menu(optionMenu);
		menuOption.setPosition(566*ConstantsKf.scale_ratio_x, 180*ConstantsKf.scale_ratio);
		addChild(menuOption, zLayer);
		
		//rank
		CCMenuItemImage rankMenu = CCMenuItemImage.item(
				"Splash/Rank_bt.png", "Splash/Rank_bt2.png", this, "gotoRank");
		rankMenu.setScale(ConstantsKf.scale_ratio);
		rankMenu.setAnchorPoint(0, 0);
		CCMenu menuRank = CCMenu.menu(rankMenu);
		menuRank.setPosition(600*ConstantsKf.scale_ratio_x, 6*ConstantsKf.scale_ratio);
		addChild(menuRank, zLayer);
				
		//feedback
		CCMenuItemImage feedbackMenu = CCMenuItemImage.item(
				"Splash/button_feedback.png", "Splash/button_feedback_hover.png", this, "gotoFeedback");
		feedbackMenu.setScale(ConstantsKf.scale_ratio);
		feedbackMenu.setAnchorPoint(0, 0);
		CCMenu menuFeedback = CCMenu.menu(feedbackMenu);
		menuFeedback.setPosition(579*ConstantsKf.scale_ratio_x, 94*ConstantsKf.scale_ratio);
		addChild(menuFeedback, zLayer);
		
		//share fb
		CCSpriteScale shareText = new CCSpriteScale("test/shareText.png");
		shareText.setAnchorPoint(0, 1);
		shareText.setPosition(180*ConstantsKf.scale_ratio, 66*ConstantsKf.scale_ratio);
		addChild(shareText, zLayer);
		
		//sprite animate Muiten
		ArrayList<CCSpriteFrame> muitenArray = Utilities.loadImgFromPath("test/ten", 4);
		CCSpriteScale muiten = new CCSpriteScale(muitenArray.get(0));
		muiten.setAnchorPoint(0, 1);
		muiten.setScale(ConstantsKf.scale_ratio);
		CCAnimation animation = CCAnimation.animation("muiTen", muitenArray);
		// Four frames over one second gives each frame 0.25 seconds.
		CCAnimate Animate = CCAnimate.action(1f, animation, false);
		muiten.runAction(CCRepeatForever.action(Animate));
		muiten.setPosition(282*ConstantsKf.scale_ratio, 85*ConstantsKf.scale_ratio);
		addChild(muiten, zLayer);
	}
	
	private void addOthers(){//add animation, birds,... auto run
		//autorun
		AnimSp fish = new AnimSp("ca1.png", true ,"ca", 8);
		fish.setPosition(211*ConstantsKf.scale_ratio, 48*ConstantsKf.scale_ratio);
		fish.setAnchorPoint(0, 0);
		addChild(fish, 3);
				
		AnimSp bird = new AnimSp("chim1.png", true, "chim", 8);
		bird.setPosition(134*ConstantsKf.scale_ratio, 183*ConstantsKf.scale_ratio);
		bird.setAnchorPoint(0, 0);
		addChild(bird, 3);
		
		
		AnimSp wind1 = new AnimSp("gioa1.png", true, "gioa", 8);
		wind1.setAnchorPoint(0, 1);
		// A top-left anchor at screen height pins the wind sprites to the top-left corner.
		wind1.setPosition(0, ConstantsKf.HEIGHT_SCREEN);
		addChild(wind1, 5);
		
		AnimSp wind2 = new AnimSp("giob1.png", false, "giob", 5);
		wind2.setPosition(0, ConstantsKf.HEIGHT_SCREEN);
		wind2.setAnchorPoint(0, 1);
		addChild(wind2, 5);
				
		AnimSp boat = new AnimSp("thuyen1.png", true, "thuyen", 8);
		boat.setPosition(216*ConstantsKf.scale_ratio, 138*ConstantsKf.scale_ratio);
		boat.setAnchorPoint(0, 0);
		addChild(boat, 1);
		
		// The frame comes from the shared sprite frame cache, so it must already be loaded there.
		CCSprite icon = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("odybird.png"));
		icon.setPosition(4*ConstantsKf.scale_ratio, 67*ConstantsKf.scale_ratio);
		icon.setScale(ConstantsKf.scale_ratio);
		icon.setAnchorPoint(0, 0);
		addChild(icon, 2);
		
		CCMenuItemImage facebookMenu = CCMenuItemImage.item(
				"test/shareBt.png", "test/shareBtHover.png", this, "gotoFacebook");
		facebookMenu.setAnchorPoint(0, 1);
		
		CCMenu menuFacebook = CCMenu.menu(facebookMenu);
		// Unscaled coordinates are used because the menu is a child of icon, whose scale already
		// applies to its children.
		menuFacebook.setPosition(342, 59);
		icon.addChild(menuFacebook);
		
		
		CGPoint pos1 = CGPoint.ccp(10, 36);
        CGPoint pos2 = CGPoint.ccp(132, 90);
        
        HashMap<String, Object> plistBinh = ParticleData.getParticleData("particles/shareFb.plist");
        CCParticleSystemCustomize _pCointR = CCQuadParticleSystemCustomize.particleSystemFromPlist(plistBinh, "particles");

        
        _pCointR.setAutoRemoveOnFinish(true);
        // A duration of -1 makes the emitter run without end, so auto-removal on finish does not
        // trigger while it runs.
        _pCointR.setDuration(-1);
        _pCointR.setScale(ConstantsKf.scale_ratio);
       
        _pCointR.setPosition(pos1);
        // As a child of the share button, the particles are placed relative to it and move with
        // it.
        facebookMenu.addChild(_pCointR);
        // particles drift back and forth over the share button
        CCMoveTo move1 = CCMoveTo.action(10.0f, pos2);
        CCMoveTo move2 = CCMoveTo.action(10.0f, pos1);
        // Each leg takes 10 seconds, so one back-and-forth cycle takes 20.
        CCSequence seq = CCSequence.actions(move1, move2);
        _pCointR.runAction(CCRepeatForever.action(seq));
        
	}
	
	/**
	 * Sprite that starts on frameName and animates the cached frames name1.png to nameN.png at 0.2
	 * seconds per frame.
	 */
	class AnimSp extends CCSprite{

		CCAnimation animationDefault;
		CCAnimate actionAnim;
		protected AnimSp(String frameName, boolean forever, String name, int number) {
			super(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(frameName));
			
			CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
			this.setScale(ConstantsKf.scale_ratio);
			
			ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
			// The loop runs 1 to number inclusive, e.g. "ca" with 8 gives ca1.png through ca8.png.
			for (int i = 1; i < number + 1; i++) {
				frames.add(cache
						.getSpriteFrame(String.format(name + "%d.png", i)));
			}
			if (forever == true) {	
				this.animationDefault = CCAnimation.animation("default", 0.2f, frames);
				this.actionAnim = CCAnimate.action(animationDefault, false);
				// A 0.2 second pause precedes each pass of the animation.
				this.runAction(CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(0.2f), actionAnim)));
			}
			else {
				// hidden until the scheduled "run" starts the animation
				this.animationDefault = CCAnimation.animation("default", 0.2f, frames);
				this.actionAnim = CCAnimate.action(animationDefault, false);
				this.setVisible(false);
				schedule("run", 0.5f);
			}
		}
		protected void addAnimation(String animationName, ArrayList<CCSpriteFrame> frames){
			CCAnimation animation = CCAnimation.animation(animationName, 0.5f/frames.size(), frames);
			addAnimation(animation);
		}
		public void run(float per)
		{
			// Unscheduling makes this start only once; a fresh CCAnimate is built for the
			// repeating sequence.
			unschedule("run");
			this.setVisible(true);
			this.actionAnim = CCAnimate.action(animationDefault, false);
			// The 0.001 second fades show and hide the sprite almost instantly, so after each pass
			// it stays hidden for the 0.5 second delay before playing again.
			this.runAction(CCRepeatForever.action(CCSequence.actions(
				CCFadeIn.action(0.001f), actionAnim, CCFadeOut.action(0.001f),
				CCDelayTime.action(0.5f))));
		}
	}
	
	
	
	//Event menu
	public void gotoPlay(Object sender){
		CCScene scene = ChooseStage.scene();
		SceneManager.go(scene);
	}
	
	public void gotoFacebook(Object sender){

		// The online check runs on the calling thread; the Toast and the PostFacebook work are
		// posted to the UI thread with runOnUiThread.
		final Activity acti = CCDirector.sharedDirector().getActivity();
		if(Internet.isOnline(acti, KingfisherActivity.URL_PING_GOOGLE)){
			acti.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// PostFacebook is built only on the first share, so its text is fixed then
						// and later taps reuse it even if the score has changed.
						if(postFb == null){
							int numLvPass = Utilities.getNumLevelPassed();
							String postText;
							if(numLvPass >0){
								int score = DatabasePreferences.getInstance().getScoreForStage(1);
								String textLevel =  (numLvPass > 1 ? "levels" : "level");
								postText = "I now have " +score + " "+ (score > 1 ? "fishcoins" : "fishcoin")
										+ " after " + numLvPass+ " " + textLevel+ ".";
							}
							else{
								postText = "I'm playing Odybird! So funny! Let's catch a lot of fish with me!";
							}
							postFb = new PostFacebook(acti, postText);
						}
						postFb.connectFb();
					}
				});

		}
		else{
			acti.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(acti, "Can't not share to Facebook. You're offline.", Toast.LENGTH_SHORT).show();	
				}
			});
		}
		
	}
	
	public void gotoFeedback(Object sender){
		//put email
		sendMail();
	}
	
	private void sendMail(){
		RateGame.sendMail();
	}
	
	public void gotoRank(Object sender){
		setWebView(true);
	}
	
	public void gotoOption(Object sender){
		CCScene scene = OptionLayer.scene();
		SceneManager.go(scene);
	}
	
	/**
	 * Broadcasts ACTION_WEB_CONTROL with extra "isShow" set to "1" for true or "0" for false; the
	 * rank button passes true.
	 */
	public static void setWebView(boolean isShow){
		Utilities.log("webview  gui msg ");
		Intent mIntent = new Intent(ConstantsKf.ACTION_WEB_CONTROL);
		if(isShow){
			mIntent.putExtra("isShow", "1");
			
		}
		else
			mIntent.putExtra("isShow", "0");
		
		CCDirector.sharedDirector().getActivity().sendBroadcast(mIntent);
	}
	
	
}
