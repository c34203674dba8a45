/*
 * Shows a grey-green overlay (alpha 150) with a tutorial or item popup, and any tap on it resumes
 * the game and removes it. Each constructor starts a chain of steps: a sprite fades in or waits,
 * then a CCCallFunc calls the next method by its name string, so renaming one of these public
 * methods breaks its chain. The numF flow runs displayText then displayBird. The name flow runs
 * displayTextPoision then displayTouchText. The HOW_TO_PLAY flow runs from displayBirdDive to
 * displayTouchTextv3, and GET_ITEM runs addCatchItem then displayTouchTextv2.
 */
package ait.vn.layer;

import static ait.vn.kingfisher.ConstantsKf.scale_ratio;
import static ait.vn.kingfisher.ConstantsKf.scale_ratio_x;

import ait.vn.cocos2d.CCSpriteScale;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.kingfisher.ConstantsKf.KIND_TUT;
import ait.vn.utils.Utilities;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class ItemLayer extends CCColorLayer {
	/**
	 * Builds the text image name, e.g. numF 3 gives "tutPopUp/popup-get3.png".
	 */
	private int numF;
	/**
	 * Builds the image name "tutPopUp/" + nameItem + ".png" in displayTextPoision.
	 */
	private String nameItem;
	private GameLogicLayer gameLogic;
	private static final float timedisplay=0.8f;
	/**
	 * Holds the four frames of the touch hand, which only the HOW_TO_PLAY constructor loads;
	 * displayHand needs them and is reached only through that flow.
	 */
	private ArrayList<CCSpriteFrame> spriteFrames;
	public static CCLayer layer (int numF,GameLogicLayer gameLogic)
	{
		return new ItemLayer(ccColor4B.ccc4(75, 82, 74, 150),numF,gameLogic);
	}
	public static CCLayer layer (String name,GameLogicLayer gameLogic)
	{
		return new ItemLayer(ccColor4B.ccc4(75, 82, 74, 150),name,gameLogic);
	}
	/**
	 * Tut layer
	 */
	public static CCLayer layer (GameLogicLayer gameLogic,KIND_TUT kindTut)
	{
		return new ItemLayer(ccColor4B.ccc4(75, 82, 74, 150),gameLogic,kindTut);
	}
	public ItemLayer(ccColor4B colour,String name,GameLogicLayer gameLogic) {
		super(colour);
		this.gameLogic = gameLogic;
		this.nameItem=name;
		// The sprite is anchored at its bottom-left, so its left edge sits 167 scaled units in
		// from the right of the screen and its bottom 152 scaled units below the top; at scale 1.5
		// the left edge is 250.5 from the right.
		CCSprite owlPopUp=new CCSpriteScale("tutPopUp/popup-get-cu.png");
		owlPopUp.setAnchorPoint(0f, 0f);
		owlPopUp.setPosition(ConstantsKf.WIDTH_SCREEN - 167*owlPopUp.getScale(),ConstantsKf.HEIGHT_SCREEN - 152*owlPopUp.getScale());
		addChild(owlPopUp);
		// Starts fully transparent so the 0.5s fade-in shows it from nothing.
		owlPopUp.setOpacity(0);
		owlPopUp.runAction(CCSequence.actions(CCFadeIn.action(0.5f),CCCallFunc.action(this, "displayTextPoision")));
	}
	/**
	 * Game tut
	 */
	public ItemLayer(ccColor4B colour,GameLogicLayer gameLogic,KIND_TUT kindTut) {
		super(colour);
		this.gameLogic = gameLogic;
		if (kindTut==KIND_TUT.HOW_TO_PLAY) {
			CCSprite owlPopUp=new CCSpriteScale("tutPopUp/popup-get-cu.png");
			owlPopUp.setAnchorPoint(0f, 0f);
			owlPopUp.setPosition(ConstantsKf.WIDTH_SCREEN - 167*owlPopUp.getScale(),ConstantsKf.HEIGHT_SCREEN - 152*owlPopUp.getScale());
			addChild(owlPopUp);
			owlPopUp.runAction(CCSequence.actions(CCFadeIn.action(0.8f),CCCallFunc.action(this, "displayBirdDive")));
			spriteFrames=Utilities.loadImgFromPath("tutPopUp/animation_touch",4);
		}else if (kindTut==KIND_TUT.GET_ITEM) {
			CCSprite itemImg=new CCSpriteScale("tutPopUp/item.png");
			itemImg.setPosition(ConstantsKf.WIDTH_SCREEN / 2, ConstantsKf.HEIGHT_SCREEN / 2);
			addChild(itemImg);
			// The sequence holds only the call, so addCatchItem runs at once with no fade or
			// delay.
			itemImg.runAction(CCSequence.actions(CCCallFunc.action(this, "addCatchItem")));
		}
	}
	public void displayBirdDive(){
		CCSprite sp=new CCSpriteScale("tutPopUp/birdDive.png");
		sp.setAnchorPoint(0f,0f);
		// The sprite positions are design coordinates scaled by the screen ratios, x by
		// scale_ratio_x and y by scale_ratio.
		sp.setPosition(30*scale_ratio_x,179*scale_ratio);
		addChild(sp);
		sp.runAction(CCSequence.actions(CCDelayTime.action(0.2f),CCCallFunc.action(this, "displayHold2Dive")));
	}
	public void displayHold2Dive(){
		CCSprite sp=new CCSpriteScale("tutPopUp/holdToDive.png");
		sp.setAnchorPoint(0f,0f);
		sp.setPosition(23*scale_ratio_x,99*scale_ratio);
		addChild(sp);
		sp.runAction(CCSequence.actions(CCDelayTime.action(0.2f),CCCallFunc.action(this, "displayHand")));
	}
	public void displayHand(){
		CCSprite sp=new CCSpriteScale(spriteFrames.get(0));
		sp.setAnchorPoint(0f,0f);
		sp.setPosition(69*scale_ratio_x,143*scale_ratio);
		// Z-order 30 keeps the looping hand above the other sprites, including the bird at z 5.
		addChild(sp,30);
		sp.setColor(ccColor3B.ccc3(255, 255, 255));
		// At 0.4s per frame the four frames loop every 1.6s; false leaves the last frame showing
		// instead of restoring the first.
		CCAnimation animation=CCAnimation.animation("walk", 0.4f, spriteFrames);
		CCAction action=CCRepeatForever.action(CCAnimate.action(animation, false));
		sp.runAction(action);
		// Called directly, not by an action, so the fly half of the tutorial starts while the hand
		// keeps looping.
		displayBirdFly();
	}
	public void displayBirdFly(){
		CCSprite sp=new CCSpriteScale("tutPopUp/birdFly.png");
		sp.setAnchorPoint(0f,0f);
		sp.setPosition(396*scale_ratio_x,94*scale_ratio);
		addChild(sp,5);
		sp.runAction(CCSequence.actions(CCDelayTime.action(0.2f),CCCallFunc.action(this, "displayRease2Fly")));
	}
	public void displayRease2Fly(){
		CCSprite sp=new CCSpriteScale("tutPopUp/ReleaseToFly.png");
		sp.setAnchorPoint(0f,0f);
		sp.setPosition(374*scale_ratio_x,372*scale_ratio);
		addChild(sp);
		sp.runAction(CCSequence.actions(CCFadeIn.action(0.8f),CCCallFunc.action(this, "displayTouchTextv3")));
	}
	public void addCatchItem(){
		CCSprite collecText=new CCSpriteScale("tutPopUp/CatchItem.png");
		collecText.setPosition(ConstantsKf.WIDTH_SCREEN / 2, 39*scale_ratio);
		addChild(collecText);
		collecText.runAction(CCSequence.actions(CCFadeIn.action(0.8f),CCCallFunc.action(this, "displayTouchTextv2")));
	}
	public ItemLayer(ccColor4B colour,int numF,GameLogicLayer gameLogic) {
		super(colour);
		this.numF=numF;
		this.gameLogic=gameLogic;
		CCSprite owlPopUp=new CCSpriteScale("tutPopUp/popup-get-cu.png");
		owlPopUp.setAnchorPoint(0f, 0f);
		owlPopUp.setPosition(ConstantsKf.WIDTH_SCREEN - 167*owlPopUp.getScale(),ConstantsKf.HEIGHT_SCREEN - 152*owlPopUp.getScale());
		addChild(owlPopUp);
		owlPopUp.setOpacity(0);
		owlPopUp.runAction(CCSequence.actions(CCFadeIn.action(0.5f),CCCallFunc.action(this, "displayText")));
	}
	public void displayTextPoision() {
		Utilities.log("nametutPopUp/"+nameItem+".png");
		CCSprite img=new CCSpriteScale("tutPopUp/"+nameItem+".png");
		img.setAnchorPoint(0f, 0f);
		img.setPosition(0, 0);
		addChild(img);
		img.setOpacity(0);
		img.runAction(CCSequence.actions(CCFadeIn.action(0.5f),CCCallFunc.action(this, "displayTouchText")));
	}
	public void displayTouchText() {
		// Touch is turned on only at the end of a flow, so a tap cannot dismiss the popup before
		// all its parts are shown.
		setIsTouchEnabled(true);
		CCSprite tapText=new CCSpriteScale("tutPopUp/tapIcon.png");
		tapText.setAnchorPoint(0f, 0f);
		tapText.setPosition(381*scale_ratio_x, 17*scale_ratio);
		addChild(tapText);
		// Blinks forever with a 1s period: 0.5s out, then 0.5s in.
		tapText.runAction(CCRepeatForever.action(CCSequence.actions(CCFadeOut.action(0.5f),CCFadeIn.action(0.5f))));
	}
	public void displayTouchTextv2() {
		setIsTouchEnabled(true);
		CCSprite tapText=new CCSpriteScale("tutPopUp/tapIcon.png");
		tapText.setAnchorPoint(0f, 0f);
		// Puts the top of the icon 10 scaled units below the screen top: screen height minus the
		// scaled icon height minus the margin.
		tapText.setPosition(80*scale_ratio_x,ConstantsKf.HEIGHT_SCREEN - tapText.getContentSize().height * tapText.getScale() - 10*scale_ratio);
		addChild(tapText);
		tapText.runAction(CCRepeatForever.action(CCSequence.actions(CCFadeOut.action(0.5f),CCFadeIn.action(0.5f))));
	}
	public void displayTouchTextv3() {
		setIsTouchEnabled(true);
		CCSprite tapText=new CCSpriteScale("tutPopUp/tapIcon.png");
		tapText.setAnchorPoint(0f, 0f);
		tapText.setPosition(388*scale_ratio_x,50*scale_ratio);
		addChild(tapText);
		tapText.runAction(CCRepeatForever.action(CCSequence.actions(CCFadeOut.action(0.5f),CCFadeIn.action(0.5f))));
	}
	public void displayText() {
		CCSprite textPopUp=new CCSpriteScale("tutPopUp/popup-get"+Integer.toString(numF)+".png");
		textPopUp.setAnchorPoint(0f, 0f);
		textPopUp.setPosition(226*scale_ratio_x, 305*scale_ratio);
		addChild(textPopUp);
		textPopUp.setOpacity(0);
		// displayBird turns touch on and adds its own blinking tap icon, which ends this flow.
		textPopUp.runAction(CCSequence.actions(CCFadeIn.action(0.5f),CCCallFunc.action(this, "displayBird")));
	}
	public void displayBird() {
		setIsTouchEnabled(true);
		CCSprite birdFishPopUp=new CCSpriteScale("tutPopUp/popup-getchim-ca.png");
		// Anchored at its top-left, so y 422 sets where its top edge lies.
		birdFishPopUp.setAnchorPoint(0f, 1f);
		birdFishPopUp.setPosition(30*scale_ratio_x, 422*scale_ratio);
		addChild(birdFishPopUp);
		birdFishPopUp.setOpacity(0);
		birdFishPopUp.runAction(CCFadeIn.action(0.5f));
		CCSprite tapText=new CCSpriteScale("tutPopUp/tapIcon.png");
		tapText.setAnchorPoint(0f, 0f);
		tapText.setPosition(381*scale_ratio_x, 17*scale_ratio);
		addChild(tapText);
		tapText.runAction(CCRepeatForever.action(CCSequence.actions(CCFadeOut.action(0.5f),CCFadeIn.action(0.5f))));
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Any touch anywhere on the layer dismisses it.
		removeFromP();
		return super.ccTouchesBegan(event);
	}
	public void removeFromP()
	{
		// The game logic resumes first, and then the layer is removed with cleanup, which also
		// stops the forever-repeating blink and hand actions.
		gameLogic.resumeAll();
		this.removeFromParentAndCleanup(true);
	}
}
