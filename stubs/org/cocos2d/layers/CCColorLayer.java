// Stand-in for the cocos2d-android engine: a layer filled with a colour; nothing is drawn.
package org.cocos2d.layers;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/** The colour's alpha is the layer's opacity. */
public class CCColorLayer extends CCLayer {
	private ccColor3B color;

	protected CCColorLayer(ccColor4B color) {
		this.color = ccColor3B.ccc3(color.r, color.g, color.b);
		setOpacity(color.a);
	}

	public static CCColorLayer node(ccColor4B color, float width, float height) {
		CCColorLayer layer = new CCColorLayer(color);
		layer.setContentSize(CGSize.make(width, height));
		return layer;
	}
}
