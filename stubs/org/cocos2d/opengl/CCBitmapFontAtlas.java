// Stand-in for the cocos2d-android engine: an AngelCode .fnt label with one child sprite per character; nothing is drawn.
package org.cocos2d.opengl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/** Every character, spaces included, is a child sprite laid out left to right on one line. */
public class CCBitmapFontAtlas extends CCNode {
	private static final class Font {
		int lineHeight;
		CCTexture2D texture;
		/** code point -> x, y, width, height, xoffset, yoffset, xadvance */
		final HashMap<Integer, int[]> glyphs = new HashMap<Integer, int[]>();
		final HashMap<Long, Integer> kernings = new HashMap<Long, Integer>();
	}

	private static final HashMap<String, Font> fonts = new HashMap<String, Font>();

	private final String fntFile;
	private final Font font;
	private String string;

	private CCBitmapFontAtlas(String text, String fntFile) {
		this.fntFile = fntFile;
		font = font(fntFile);
		setAnchorPoint(0.5f, 0.5f);
		setString(text);
	}

	/** Text and a .fnt file in the assets, its page image next to it. */
	public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fntFile) {
		return new CCBitmapFontAtlas(text, fntFile);
	}

	/** Rebuilds the character sprites. */
	public void setString(String text) {
		string = text;
		// The engine keeps its character sprites, tagged by index, and reuses them, hiding any
		// spare ones. This stub removes them all with cleanup and adds new untagged sprites, so
		// any action on an old character stops and a kept reference to one is no longer in the
		// label.
		removeAllChildren(true);
		float x = 0;
		int previous = -1;
		for (int i = 0; i < text.length();) {
			int c = text.codePointAt(i);
			i += Character.charCount(c);
			int[] g = font.glyphs.get(c);
			if (g == null)
				throw new IllegalArgumentException("No character '" + new String(Character.toChars(c)) + "' in " + fntFile);
			Integer kerning = font.kernings.get(((long) previous << 32) | c);
			if (kerning != null)
				x += kerning;
			CCSprite s = CCSprite.sprite(CCSpriteFrame.frame(font.texture, CGRect.make(g[0], g[1], g[2], g[3]), CGPoint.zero()));
			s.setPosition(x + g[4] + g[2] / 2f, font.lineHeight - g[5] - g[3] / 2f);
			s.setOpacity(getOpacity());
			addChild(s);
			x += g[6];
			previous = c;
		}
		setContentSize(CGSize.make(x, font.lineHeight));
	}

	public String getString() {
		return string;
	}

	/** The characters take the opacity too. */
	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		for (CCNode c : getChildren())
			c.setOpacity(opacity);
	}

	private static Font font(String fntFile) {
		Font font = fonts.get(fntFile);
		if (font != null)
			return font;
		font = new Font();
		String dir = fntFile.substring(0, fntFile.lastIndexOf('/') + 1);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				CCDirector.sharedDirector().getActivity().getAssets().open(fntFile), "UTF-8"))) {
			for (String line; (line = r.readLine()) != null;) {
				String[] parts = line.trim().split("\\s+");
				HashMap<String, String> v = new HashMap<String, String>();
				for (String p : parts)
					if (p.indexOf('=') > 0)
						v.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1).replace("\"", ""));
				switch (parts[0]) {
				case "common":
					font.lineHeight = Integer.parseInt(v.get("lineHeight"));
					break;
				case "page":
					font.texture = CCTextureCache.sharedTextureCache().addImage(dir + v.get("file"));
					break;
				case "char":
					String[] keys = { "x", "y", "width", "height", "xoffset", "yoffset", "xadvance" };
					int[] g = new int[keys.length];
					for (int i = 0; i < keys.length; i++)
						g[i] = Integer.parseInt(v.get(keys[i]));
					font.glyphs.put(Integer.parseInt(v.get("id")), g);
					break;
				case "kerning":
					font.kernings.put(((long) Integer.parseInt(v.get("first")) << 32) | Integer.parseInt(v.get("second")),
							Integer.parseInt(v.get("amount")));
					break;
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read font " + fntFile, e);
		}
		fonts.put(fntFile, font);
		return font;
	}
}
