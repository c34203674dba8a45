/*
 * Pop-up shown over a paused game. At first it shows an intro image and a continue button. If
 * coinExchange is 0, continue resumes the game at once. Otherwise the first press replaces the
 * intro with a row of coinExchange animated coins, an equals sign and a spear icon, and the second
 * press resumes. Resuming removes this layer, resumes the director, then resumes the game layer.
 * onExit stores the guiding state and clears the game layer's hasPopUp flag, however the layer is
 * removed.
 */
package ait.vn.layer;

import ait.vn.manager.DatabasePreferences;
import ait.vn.manager.PauseState;
import ait.vn.utils.ImageLoadCache;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class GuidingLayerNew extends CCLayer {

	public static final int GUIDING_LAYER = 1;

	/**
	 * The number of coin sprites drawn in the exchange step, where 0 skips that step. A negative
	 * value makes the array allocation throw NegativeArraySizeException.
	 */
	int coinExchange;
	GameLogicLayer layer;
	CCSprite bgPopUp;
	CCSprite imgIntro;
	/**
	 * Only 0 and non-zero are distinguished: 0 before the first press on the exchange path, 1
	 * after it.
	 */
	private int solanBam = 0;

	public static CCLayer layer(GameLogicLayer Gamelayer, int coinExchange) {
		return new GuidingLayerNew(Gamelayer, coinExchange);
	}

	public GuidingLayerNew(GameLogicLayer layer, int coinExchange) {
		this.layer = layer;
		this.coinExchange = coinExchange;

		bgPopUp = BackgroundLayer.getItemCenterBg("Bg_popup.png");
		addChild(bgPopUp);

		imgIntro = CCSprite.sprite("menu/danhBoss.png");
		// The positions on this pop-up are fixed numbers in bgPopUp's local coordinates. They are
		// not multiplied by the ConstantsKf scale ratios.
		imgIntro.setPosition(437, 216);
		bgPopUp.addChild(imgIntro);

		CCMenuItemImage backMenu = CCMenuItemImage.item("menu/Bg_bt.png",
				"menu/Bg_bt_effect.png", this, "gotoPlay");
		CCMenu menuBack = CCMenu.menu(backMenu);
		menuBack.setPosition(403, 110);

		CCSprite backSprite = CCSprite.sprite(CCSpriteFrameCache
				.sharedSpriteFrameCache().getSpriteFrame("Continue_bt.png"));
		// The text sprite sits at the same point as the menu button, (403, 110), so it is drawn
		// over the button.
		backSprite.setPosition(403, 110);

		bgPopUp.addChild(menuBack).addChild(backSprite);

		setTag(GUIDING_LAYER);
	}

	public void gotoPlay(Object sender) {

		if (coinExchange == 0)
			callGameLayer();
		else {
			// First press shows the coin exchange, second press resumes the game
			if (solanBam == 0) {
				solanBam++;
				imgIntro.removeFromParentAndCleanup(true);

				CCSprite[] cointSprite = new CCSprite[coinExchange];

				ArrayList<CCSpriteFrame> framesCoint = ImageLoadCache.shareImgCache().getConfig("coint");
				CCAnimation animation = CCAnimation.animation("walk", .3f, framesCoint);

				// One repeat action is made for each coin because an action instance runs on a
				// single node. The CCAnimation itself is shared.
				CCAction[] actionArray = new CCAction[coinExchange];
				for (int i = 0; i < coinExchange; i++) {
					actionArray[i] = CCRepeatForever.action((CCAnimate
							.action(animation, false)));
				}
				int deltaX_Coin = 60;
				int posY = 204;
				int deltaX_spear_equal = 88;
				int deltaX_coint_equal = 62;

				CCSprite equalSymbol = CCSprite.sprite("menu/daubang.png");
				equalSymbol.setPosition(434, posY);
				bgPopUp.addChild(equalSymbol);




				for (int i = 0; i < coinExchange; i++) {
						cointSprite[i] = CCSprite
								.sprite(framesCoint.get(0));
						// Coins are laid out leftward from the equals sign. With the sign at x =
						// 434, the coins are at 372, 312, 252, and so on, each 60 points apart.
						cointSprite[i].setPosition(equalSymbol
								.getPosition().x
								- deltaX_coint_equal
								- i * deltaX_Coin, posY);
						bgPopUp.addChild(cointSprite[i]);
						cointSprite[i].runAction(actionArray[i]);

				}

				CCSprite spearSymbol = CCSprite
						.sprite(CCSpriteFrameCache
								.sharedSpriteFrameCache()
								.getSpriteFrame("Giao.png"));
				// The spear sits to the right of the sign, at 434 + 88 = 522.
				spearSymbol.setPosition(equalSymbol.getPosition().x
						+ deltaX_spear_equal, posY);
				bgPopUp.addChild(spearSymbol);

			} else {
				callGameLayer();
			}
		}

	}

	private void callGameLayer() {
		// Removal comes first. It runs onExit, which clears hasPopUp, before the director and the
		// game layer are resumed. The game layer reference is still held after this layer leaves
		// the scene.
		removeFromParentAndCleanup(true);
		CCDirector.sharedDirector().resume();
		layer.resumeAll();
		layer.resumeBird();

	}

	@Override
	public void onExit() {
		// This runs on every exit, not only through callGameLayer, so the stored guiding state and
		// the hasPopUp flag are reset even when the layer is removed in another way.
		DatabasePreferences.getInstance().updateGuidingLayerState(
				PauseState.NotAddPauedlayer);
		layer.hasPopUp = false;
		removeAllChildren(true);

		super.onExit();
	}
}
