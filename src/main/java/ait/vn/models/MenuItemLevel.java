/*
 * Builds a level-select button for one stage and level from the heart count, high score and unlock
 * flag stored in DatabasePreferences. An unlocked level gets three empty hearts and its number,
 * plus filled hearts over the first numHeart slots once it has a high score above zero. A locked
 * level gets a lock icon instead and is disabled.
 */
package ait.vn.models;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class MenuItemLevel extends CCMenuItemSprite{

	public static MenuItemLevel item (CCNode normalSprite, CCNode selectedSprite, CCNode target, String selector, int level, int stage){
		return new MenuItemLevel(normalSprite, selectedSprite, null, target, selector, level, stage);
	}
	protected MenuItemLevel(CCNode normalSprite, CCNode selectedSprite,
			CCNode disabledSprite, CCNode target, String selector, int level, int stage) {	
		super(normalSprite, selectedSprite, disabledSprite, target, selector);	
		setScale(ConstantsKf.scale_ratio);
		// The level number becomes the item's tag, so getTag() on the sender returns the level.
		setTag(level);
		int numHeart = DatabasePreferences.getInstance().getHeartForLevel(stage, level);
		int highScore = DatabasePreferences.getInstance().getScoreForLevel(stage, level);
		boolean isUnlock = DatabasePreferences.getInstance().isLevelUnLock(stage, level);
		// A level counts as passed only when its stored high score is above zero; a score of 0
		// leaves every heart empty whatever numHeart holds.
		boolean isPass = highScore > 0 ? true : false;
		int i;
		CCTexture2D disableHeart = CCTextureCache.sharedTextureCache().addImage("menu/disableHeart.png");
		CCTexture2D enableHeart = CCTextureCache.sharedTextureCache().addImage("menu/enableHeart.png");
		CCSprite[] disableHeartSp = new CCSprite[3];
		CCSprite[] enableHeartSp = new CCSprite[3];
		if(isUnlock){	
			
			for(i =0; i < 3; i++){
				disableHeartSp[i] = CCSprite.sprite(disableHeart);
				disableHeartSp[i].setPosition(38 + i*25, 31);
				addChild(disableHeartSp[i]);
			}		
			
			CCLabel levelLabel = CCLabel.makeLabel(Integer.toString(level), "gomarice_chocolate.ttf", 60);
			levelLabel.setColor(ccColor3B.ccBLACK);
			levelLabel.setPosition(61, 65);
			addChild(levelLabel);
			
			if(isPass){
				for(i =0; i < numHeart; i++){
					// Filled hearts use the same x = 38 + i*25 as the empty ones, so heart 2 sits
					// at x 88 and covers the empty heart beneath it.
					enableHeartSp[i] = CCSprite.sprite(enableHeart);
					enableHeartSp[i].setPosition(38 + i*25, 31);
					addChild(enableHeartSp[i]);
				}
			}
			
		}else{	
			CCSprite lockIcon = CCSprite.sprite("menu/Lock_level.png");
			lockIcon.setAnchorPoint(0.5f, 0);
			lockIcon.setPosition(61, 48);
			// Disabling the item stops it from firing its selector.
			setIsEnabled(false);
			addChild(lockIcon);
		}
	}

}
