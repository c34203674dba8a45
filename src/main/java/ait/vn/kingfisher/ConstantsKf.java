/*
 * Global settings shared as static fields: string keys, game counts, node tags, layout scale
 * factors and a few mutable flags. The non-final fields can be reassigned at run time. Other
 * classes read them when they build layouts.
 */
package ait.vn.kingfisher;

import com.facebook.Facebook;

public class ConstantsKf {
	
	public static final String ID = "id";
	
	public static final String MESSAGE = "message";
	
	public static final String SENDER_ID = "YOUR_SENDER_ID";
	
	public static final String LANGUAGE = "en";

    public static final int    TIME_BONUS = 15;

	public static final String USER_NAME = "client";
	
	public static final String PASS_WORD = "YOUR_PASSWORD";
	
	/**
	 * Both screen sizes are 0 until assigned. Sprites centred on WIDTH_SCREEN / 2 and
	 * HEIGHT_SCREEN / 2 end up at the origin if they are built before then.
	 */
	public static float HEIGHT_SCREEN;
	
	public static float WIDTH_SCREEN;
	
	public static String APP_PNAME;
	
	public static final float PTM_RATIO = 32;
		
	public static Facebook mFacebook;
    public final static String ACTION_WEB_CONTROL = "ait.com.webs";
	public final static String DO_NOT_SHOW_ADS = "ait.com";
	public final static String ACTION_AD_CONTROL = "ait.com.ads";

	public static String Debug = "debug1";

	public static String completeStage="Complete Stage";
	public static String dieStage="Die Stage";
	
	public static String TEN_LUA="tenlua";
	public static String BB_VO="bb_vo";
	
	public static final int AD_WIDTH = 320;	
	
	public static String DEFAULT_NAME="NO_NAME";

	public enum KIND_OF_DIE {
		NOT_ENOUGH_COINS,
		LOST_LIFE,
		DEFAULT
	}
	
	public enum KIND_OF_END {
		WIN,
		LOOSE
	}
	
	public enum KIND_STAGE
	{
		DIE_STAGE,
		COMPLETE_STAGE
	}
	public enum KIND_TUT {
		HOW_TO_PLAY,
		GET_ITEM
	}
	
	public static int HEART_COINT=100;

    /**
     * Layout code multiplies x coordinates by scale_ratio_x and y coordinates or scales by
     * scale_ratio. At 1, the written numbers are used as they are.
     */
    public static float scale_ratio_x = 1f;

    public static float scale_ratio = 1f;

	public static float SPEED = 1f;

	public static float SCALE_FONT=.5f;

	public static int BIRD_TAG = 6;
	public static int BOSS_TAG = 20;
	public static int BULLET_ATTACH_BOSS_TAG = 30;
	public static int BULLET_ATTACH_BIRD_TAG = 50;
	public static int FISH_TAG = 40;
	public static int TREASURE_TAG = 60;
	
	public static float WATER_HEIGHT = 300.0f;

	public static int NUM_LIFES=3;
	
	/**
	 * ChooseStage builds one stage menu for each stage from 1 to this value inclusive.
	 */
	public static int NUM_STAGE=3;
	
	/**
	 * ChooseLevel builds one level button for each level from 1 to this value.
	 */
	public static int NUM_LV=16;


	public static int curStage = 1;
	public static int COINT_MUL = 1;

	public static boolean isAddFbDialog=false;

}
