// Stand-in for the cocos2d-android engine: reads an XML property list from the assets.
package org.cocos2d.utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

public class PlistParser {
	/**
	 * Parses the asset at path, whose root is a dict: dict becomes HashMap, array ArrayList, integer
	 * Integer, real Double, true/false Boolean, and string (and any other leaf) String.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parse(String path) {
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			while (p.next() != XmlPullParser.START_TAG)
				;
			if (p.getName().equals("plist"))
				p.nextTag();
			return (HashMap<String, Object>) value(p);
		} catch (Exception e) {
			throw new RuntimeException("Cannot read plist " + path, e);
		}
	}

	/** The value whose start tag the parser is on; leaves it on the value's end tag. */
	private static Object value(XmlPullParser p) throws Exception {
		String tag = p.getName();
		switch (tag) {
		case "dict":
			HashMap<String, Object> map = new HashMap<String, Object>();
			String key = null;
			while (p.nextTag() == XmlPullParser.START_TAG) {
				if (p.getName().equals("key"))
					key = p.nextText();
				else
					map.put(key, value(p));
			}
			return map;
		case "array":
			ArrayList<Object> list = new ArrayList<Object>();
			while (p.nextTag() == XmlPullParser.START_TAG)
				list.add(value(p));
			return list;
		case "true":
		case "false":
			p.nextTag();
			return tag.equals("true");
		case "integer":
			return Integer.valueOf(p.nextText().trim());
		case "real":
			return Double.valueOf(p.nextText().trim());
		default:
			return p.nextText();
		}
	}
}
