// Stand-in for the cocos2d-android engine: a menu item with normal, selected and disabled images; nothing is drawn.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.nodes.CCNode;

/**
 * Centred on its position; its content size is the normal image's. The images sit at its
 * bottom-left corner and only the one for the state is visible.
 */
public class CCMenuItemSprite extends CCNode {
	private final CCNode normalImage, selectedImage, disabledImage;
	private final CCNode target;
	private final Method selector;
	private boolean isEnabled = true, isSelected;

	/** selector names target's name(Object sender); the disabled image may be null. */
	protected CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, CCNode target, String selector) {
		normalImage = normal;
		selectedImage = selected;
		disabledImage = disabled;
		this.target = target;
		this.selector = CCScheduler.selector(target, selector, Object.class);
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(normal.getContentSize());
		for (CCNode image : new CCNode[] { normal, selected, disabled })
			if (image != null && image.getParent() == null) {
				image.setAnchorPoint(0, 0);
				image.setPosition(0, 0);
				addChild(image);
			}
		show();
	}

	/** normal and selected may be the same sprite. */
	public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode target, String selector) {
		return new CCMenuItemSprite(normal, selected, null, target, selector);
	}

	/** Shows the selected image (while pressed). */
	public void selected() {
		isSelected = true;
		show();
	}

	public void unselected() {
		isSelected = false;
		show();
	}

	public boolean getIsEnabled() {
		return isEnabled;
	}

	/** A disabled item does not fire; it shows its disabled image if it has one. */
	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
		show();
	}

	/** Calls the target's selector with this item as the sender, if enabled. */
	public void activate() {
		if (isEnabled)
			CCScheduler.call(selector, target, this);
	}

	private void show() {
		CCNode shown = !isEnabled && disabledImage != null ? disabledImage
				: isSelected && selectedImage != null ? selectedImage : normalImage;
		for (CCNode image : new CCNode[] { normalImage, selectedImage, disabledImage })
			if (image != null)
				image.setVisible(image == shown);
	}
}
