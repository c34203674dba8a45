// Stand-in for the cocos2d-android engine: a TrueType label measured with the font from the assets; nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

import android.graphics.Paint;
import android.graphics.Typeface;

public class CCLabel extends CCSprite {
	private final String text;

	private CCLabel(String text, String fontFile, float size) {
		this.text = text;
		Paint paint = new Paint();
		paint.setTypeface(Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontFile));
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		setContentSize(CGSize.make((float) Math.ceil(paint.measureText(text)), (float) Math.ceil(fm.descent - fm.ascent)));
	}

	/** Text, font file in the assets, size in pixels. */
	public static CCLabel makeLabel(String text, String fontFile, float size) {
		return new CCLabel(text, fontFile, size);
	}

	public String getString() {
		return text;
	}
}
