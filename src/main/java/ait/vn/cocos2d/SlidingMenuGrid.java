package ait.vn.cocos2d;

import java.util.ArrayList;

import ait.vn.kingfisher.ConstantsKf;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import android.view.MotionEvent;

/**
 * Menu items laid out in pages of cols x rows, one screen width apart. A horizontal swipe turns
 * the page; a tap on an enabled item fires its selector the way a CCMenu does.
 */
public class SlidingMenuGrid extends CCLayer {

	private static final float SLIDE_TIME = 0.3f;

	private ArrayList<CCMenuItemSprite> items;
	private float pageWidth;
	private int pageCount;
	private int page;

	private boolean tracking;
	private boolean swiping;
	private float touchStartX;
	private float gridStartX;
	private CCMenuItemSprite pressed;

	/**
	 * position is the centre of the first (top-left) item and padding the step between
	 * neighbouring centres. The items keep their own target and selector, so layer is not used.
	 */
	public static SlidingMenuGrid menuWithArray(ArrayList<CCMenuItemSprite> items, int cols, int rows,
			CGPoint position, CGPoint padding, CCLayer layer) {
		return new SlidingMenuGrid(items, cols, rows, position, padding);
	}

	protected SlidingMenuGrid(ArrayList<CCMenuItemSprite> items, int cols, int rows, CGPoint position, CGPoint padding) {
		this.items = items;
		// Page n sits n screen widths to the right, so the grid's x for page n is -n * pageWidth.
		pageWidth = CCDirector.sharedDirector().winSize().width;
		int perPage = cols * rows;
		// Ceiling division, e.g. 10 items in 3 x 3 pages give 2 pages.
		pageCount = (items.size() + perPage - 1) / perPage;
		for (int i = 0; i < items.size(); i++) {
			int itemPage = i / perPage;
			int col = i % cols;
			// Rows restart on each page. E.g. cols 4, rows 2 and i = 9 give page 1, col 1, row 0.
			int row = (i / cols) % rows;
			CCMenuItemSprite item = items.get(i);
			// Rows go downward from position.y, columns rightward.
			item.setPosition(position.x + col * padding.x + itemPage * pageWidth, position.y - row * padding.y);
			// Added without a tag: MenuItemLevel keeps its level number there.
			addChild(item);
		}
		setIsTouchEnabled(true);
	}

	private CGPoint location(MotionEvent event) {
		// Android reports y from the top; convertToGL turns it into cocos2d's bottom-up
		// coordinates.
		return CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	}

	/**
	 * The visible, enabled item under a point, or null.
	 */
	private CCMenuItemSprite itemAt(CGPoint point) {
		for (CCMenuItemSprite item : items) {
			// Testing in the item's own space accounts for its scale and for the grid's current
			// slide offset.
			CGPoint local = item.convertToNodeSpace(point);
			CGSize size = item.getContentSize();
			if (item.getVisible() && item.getIsEnabled() && local.x >= 0 && local.y >= 0
					&& local.x <= size.width && local.y <= size.height)
				return item;
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint point = location(event);
		// Tracking starts even on empty space, so a swipe can begin anywhere on the layer.
		tracking = true;
		swiping = false;
		touchStartX = point.x;
		pressed = itemAt(point);
		if (pressed != null)
			pressed.selected();
		return pressed != null;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!tracking)
			return false;
		float dx = location(event).x - touchStartX;
		// The 10-point threshold, scaled, separates a tap from a swipe. ccTouchesEnded uses the
		// same threshold to turn the page.
		if (!swiping && Math.abs(dx) > 10 * ConstantsKf.scale_ratio) {
			swiping = true;
			// The grid follows the finger from here, caught where it is if still sliding.
			stopAllActions();
			// Subtracting dx keeps the grid where it is at this moment instead of jumping by the
			// threshold distance.
			gridStartX = getPosition().x - dx;
			if (pressed != null) {
				// Once the gesture is a swipe, the pressed item can no longer fire on release.
				pressed.unselected();
				pressed = null;
			}
		}
		if (swiping)
			setPosition(gridStartX + dx, getPosition().y);
		return swiping || pressed != null;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!tracking)
			return false;
		tracking = false;
		CGPoint point = location(event);
		if (swiping) {
			float dx = point.x - touchStartX;
			// Dragging to the left shows the next page; a short drag snaps back.
			if (dx < -10 * ConstantsKf.scale_ratio)
				page = Math.min(page + 1, pageCount - 1);
			else if (dx > 10 * ConstantsKf.scale_ratio)
				page = Math.max(page - 1, 0);
			// Snaps so that the current page fills the screen at x = -page * pageWidth.
			runAction(CCMoveTo.action(SLIDE_TIME, CGPoint.ccp(-page * pageWidth, getPosition().y)));
			return true;
		}
		if (pressed == null)
			return false;
		CCMenuItemSprite item = pressed;
		pressed = null;
		item.unselected();
		// Fires only when released over the item it was pressed on, like a button.
		if (itemAt(point) == item)
			item.activate();
		return true;
	}
}
