/*
 * Static helpers shared by the game: loading numbered sprite frames into cocos2d caches, parsing
 * point strings into physics vertices, random ranges, reading level progress from
 * DatabasePreferences, and protecting stored values. encryptValue and decryptValue wrap encode and
 * decode, which run DES with one fixed key and carry the ciphertext as Base64, so a value saved
 * with encryptValue can only be read back with the same stage, level and device id.
 */
package ait.vn.utils;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;

import com.badlogic.gdx.math.Vector2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import net.iharder.Base64;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {

	/**
	 * Frames must already be in the shared sprite frame cache under names like name1.png to
	 * namenum.png; num of zero or less gives an empty list.
	 */
	public static ArrayList<CCSpriteFrame> loadImg2Cache(String name, int num) {

		log("load frame new " + name);

		CCSpriteFrameCache frameCache = CCSpriteFrameCache
				.sharedSpriteFrameCache();

		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

		for (int i = 1; i < num + 1; i++)
			frames.add(frameCache.getSpriteFrame(String.format(name + "%d.png",
					i)));


		return frames;
	}

	public static int getNumLevelPassed() {
		int maxHard = 0;
		int i = 1;

		// Stops at the first locked level i and records i - 1; if every level is unlocked, maxHard
		// ends as NUM_LV.
		for (; i <= ConstantsKf.NUM_LV; ++i) {
			if (!DatabasePreferences.getInstance().isLevelUnLock(1, i)) {
				maxHard = i - 1;
				break;
			}
			maxHard = ConstantsKf.NUM_LV;
		}

		// Example: levels 1 to 3 unlocked and 4 locked gives 3, then 2 here; when all are unlocked
		// NUM_LV is returned unchanged.
		if (maxHard != ConstantsKf.NUM_LV)
			maxHard--;

		return maxHard;
	}

	public static ArrayList<CCSpriteFrame> loadImgFromPath(String path,
			int numImgs) {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

		// Unlike loadImg2Cache, each image is loaded as a texture and its frame covers the whole
		// texture size at offset zero.
		for (int i = 1; i < numImgs + 1; i++) {
			CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(
					String.format(path + "%d.png", i));
			CGRect rect = CGRect.make(0, 0, 0, 0);
			rect.size = tex.getContentSize();
			frames.add(CCSpriteFrame.frame(tex, rect, CGPoint.zero()));
		}
		return frames;
	}

	/**
	 * Note the order is max then min; both ends are inclusive, e.g. max 5, min 2 gives nextInt(4)
	 * + 2, so 2 to 5. Random throws IllegalArgumentException when max is below min.
	 */
	public static int randInRange(int max, int min) {
		Random rand = new Random();

		return rand.nextInt((max - min) + 1) + min;
	}

	/**
	 * Result lies from min up to but not including max.
	 */
	public static float randInRange(float max, float min) {

		return (float) (min + Math.random() * (max - min));
	}

	/**
	 * Expects text like "{ 3, 4 }": the braces are stripped, the comma splits it into "3" and "
	 * 4", and parseFloat ignores the leading space.
	 */
	public static CGPoint stringToCGPoint(String pointText) {

		pointText = pointText.replace("{ ", "");
		pointText = pointText.replace(" }", "");
		String[] parts = pointText.split(",");

		return CGPoint.make(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]));

	}

	/**
	 * Empty body, so every log call produces no output.
	 */
	public static void log(String str) {
	}

	public static Vector2[] getVert(JSONObject jsonobject, String data)
			throws JSONException {
		JSONArray points = jsonobject.getJSONArray(data);
		Vector2[] vs = new Vector2[points.length()];
		for (int j = 0, size = points.length(); j < size; j++) {
			CGPoint cgPoint = stringToCGPoint(points.getString(j));
			// scale pixel coordinates down to physics units
			Vector2 vector2 = new Vector2();
			vector2.set(cgPoint.x / ConstantsKf.PTM_RATIO, cgPoint.y / ConstantsKf.PTM_RATIO);
			vs[j] = vector2;
		}
		return vs;
	}

	public static CCTexture2D getTex(String fileName) {
		return CCTextureCache.sharedTextureCache().addImage(fileName);
	}

	/**
	 * Writes the shared ConstantsKf.COINT_MUL field, which other code reads.
	 */
	public static void setDefaultMulCoint(boolean isFull) {
		if (isFull) {
			ConstantsKf.COINT_MUL = 1;
		} else {
			ConstantsKf.COINT_MUL = 2;
		}
	}

	/**
	 * Example: "{a:1, version:5}" splits into "{a:1" and " version:5}", trims to "version:5}", and
	 * returns "5"; fewer commas or colons throw ArrayIndexOutOfBoundsException.
	 */
	public static String getVerCode(String stCode) {

		String[] parts = stCode.split(",");
		parts[1] = parts[1].trim();
		String[] versionPair = parts[1].split(":");
		versionPair[1] = versionPair[1].replace("}", "");
		return versionPair[1];

	}

	public static String md5(String in) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(in.getBytes());
			byte[] a = digest.digest();
			int len = a.length;
			// Each digest byte becomes two lowercase hex digits, high nibble first.
			StringBuilder sb = new StringBuilder(len << 1);
			for (int i = 0; i < len; i++) {
				sb.append(Character
						.forDigit((a[i] & 0xf0) >> 4, 16));
				sb.append(Character.forDigit(a[i] & 0x0f, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when the MD5 algorithm is unavailable.
		return null;
	}
	
	public static String encode(String input){
	  String retval ="";
	  try{
	    String UNICODE_FORMAT ="UTF8";
	    String DES_ENCRYPTION_SCHEME ="DES";
	    String myEncryptionKey ="ENCRYPTION_KEY_PLACEHOLDER";
	    String myEncryptionScheme = DES_ENCRYPTION_SCHEME;
	    byte[] keyAsBytes = myEncryptionKey.getBytes(UNICODE_FORMAT);
	    // DESKeySpec uses the first eight key bytes.
	    KeySpec myKeySpec =new DESKeySpec(keyAsBytes);
	    SecretKeyFactory mySecretKeyFactory =SecretKeyFactory.getInstance(myEncryptionScheme);
	    SecretKey myDesKey = mySecretKeyFactory.generateSecret(myKeySpec);
	    Cipher desCipher =Cipher.getInstance(myEncryptionScheme);
	    desCipher.init(Cipher.ENCRYPT_MODE, myDesKey);
	    // Uses the platform default charset, and decode rebuilds the string the same way.
	    byte[] text = input.getBytes();
	    byte[] textEncrypted = desCipher.doFinal(text);
	    retval = Base64.encodeBytes(textEncrypted);
	    
	  }catch(Exception ex){
	     ex.printStackTrace();
	  }
	  // Any failure is printed and leaves the empty string.
	  return retval;
	}
     
	public static String decode(String input){
	  String retval ="";
	  try{
	    String UNICODE_FORMAT ="UTF8";
	    String DES_ENCRYPTION_SCHEME ="DES";
	    String myEncryptionKey ="ENCRYPTION_KEY_PLACEHOLDER";
	    String myEncryptionScheme = DES_ENCRYPTION_SCHEME;
	    byte[] keyAsBytes = myEncryptionKey.getBytes(UNICODE_FORMAT);
	    KeySpec myKeySpec =new DESKeySpec(keyAsBytes);
	    SecretKeyFactory mySecretKeyFactory =SecretKeyFactory.getInstance(myEncryptionScheme);
	    SecretKey myDesKey = mySecretKeyFactory.generateSecret(myKeySpec);
	    Cipher desCipher =Cipher.getInstance(myEncryptionScheme);
	    desCipher.init(Cipher.DECRYPT_MODE, myDesKey);
	    
        byte[] text = Base64.decode(input);
	    byte[] textDecrypted = desCipher.doFinal(text);
	    retval = new String(textDecrypted);
	  }catch(Exception ex){
	    ex.printStackTrace();
	  }
	  return retval;
	}
	
	public static String encryptValue(int stage, int level, String deviceid, int value) {
		// Example: device "abc", stage 1, level 2, value 30 encrypts "abc_stage1_level2_30".
		String input = deviceid + "_stage" + stage + "_level" + level+"_"+value;
		String encodeVal = encode(input);
		return encodeVal;
	}
     
     
	public static int decryptValue(int stage, int level, String deviceid, String encryptValue) {
	    int retval =0;
	    String decode = decode(encryptValue);
	    String key = deviceid + "_stage" + stage + "_level" + level + "_";
	    // A failed decode returns "", which never contains the key, so the result stays 0; after
	    // removing the prefix, a remainder that is not an integer makes parseInt throw
	    // NumberFormatException.
	    if(decode.contains(key)){
			String output = decode.replaceAll(key, "");
			retval = Integer.parseInt(output);
	    }
		return retval;
	}

}
