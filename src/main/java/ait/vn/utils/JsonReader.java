/*
 * Two static helpers. One reads an asset file into memory and parses it as a JSON object; the
 * other passes a plist path to the cocos2d PlistParser.
 */
package ait.vn.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.utils.PlistParser;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonReader {
	
	public static JSONObject readJSONFile(Context context, String filePath) throws IOException, JSONException {
		InputStream is =context.getAssets().open(filePath);
		//put data into a buffer
		byte[] buffer = new byte[is.available()];
		while (is.read(buffer) != -1);
		is.close();
		//interpret data from the buffer
		String jsontext = new String(buffer);
		return new JSONObject(jsontext);
		}
	
	public static HashMap<String, Object> readPlist(String path) {
		return PlistParser.parse(path);
		
	}
	
}
