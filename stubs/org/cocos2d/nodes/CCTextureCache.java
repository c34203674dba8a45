// Stand-in for the cocos2d-android engine: reads each asset image's pixel size once; nothing is drawn.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

import android.graphics.BitmapFactory;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();

	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	/** The texture of the image at this asset path; the same path gives the same texture. */
	public CCTexture2D addImage(String path) {
		CCTexture2D texture = textures.get(path);
		if (texture != null)
			return texture;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			// Only the size is read; the engine decodes the whole bitmap.
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new RuntimeException("Cannot read image " + path, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0)
			throw new RuntimeException("Not an image: " + path);
		texture = new CCTexture2D(options.outWidth, options.outHeight);
		textures.put(path, texture);
		return texture;
	}
}
