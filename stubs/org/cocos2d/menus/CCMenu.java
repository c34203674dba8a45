// Stand-in for the cocos2d-android engine: fires the item tapped; nothing is drawn.
package org.cocos2d.menus;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import android.view.MotionEvent;

/**
 * The menu's position is the origin of its items (an item at (0, 0) is centred on it). It takes a
 * touch (targeted, priority -128, swallowing) only when it goes down on a visible, enabled item;
 * that item shows selected while pressed and fires if the touch comes up over it.
 */
public class CCMenu extends CCLayer {
	private CCMenuItemSprite pressed;

	protected CCMenu(CCMenuItemSprite... items) {
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(s.width / 2, s.height / 2);
		for (int i = 0; i < items.length; i++)
			addChild(items[i], i);
		setIsTouchEnabled(true);
	}

	public static CCMenu menu(CCMenuItemSprite... items) {
		return new CCMenu(items);
	}

	/** Stacks the items top to bottom, 5 apart, centred on the menu's position. */
	public void alignItemsVertically() {
		float height = -5;
		for (CCNode c : getChildren())
			height += c.getContentSize().height * c.getScale() + 5;
		float y = height / 2;
		for (CCNode c : getChildren()) {
			float h = c.getContentSize().height * c.getScale();
			c.setPosition(0, y - h / 2);
			y -= h + 5;
		}
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
	}

	/** The visible, enabled item under the touch; its box goes through every ancestor. */
	private CCMenuItemSprite itemAt(MotionEvent e) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));
		for (CCNode c : getChildren()) {
			if (!(c instanceof CCMenuItemSprite) || !((CCMenuItemSprite) c).getIsEnabled())
				continue;
			boolean shown = true;
			for (CCNode n = c; n != null; n = n.getParent())
				shown &= n.getVisible();
			CGPoint l = c.convertToNodeSpace(p);
			CGSize s = c.getContentSize();
			if (shown && l.x >= 0 && l.y >= 0 && l.x <= s.width && l.y <= s.height)
				return (CCMenuItemSprite) c;
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		pressed = itemAt(event);
		if (pressed == null)
			return false;
		pressed.selected();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// In this stub, sliding onto another item keeps the first one pressed; cocos2d moves the
		// selection to whichever item is now under the touch.
		if (pressed == null)
			return false;
		if (itemAt(event) == pressed)
			pressed.selected();
		else
			pressed.unselected();
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (pressed == null)
			return false;
		CCMenuItemSprite item = pressed;
		pressed = null;
		item.unselected();
		if (itemAt(event) == item)
			item.activate();
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (pressed != null)
			pressed.unselected();
		pressed = null;
		return true;
	}
}
