/*
 * Holds constant tables: config key strings, fish type names grouped into regular and poison
 * lists, and three 16-entry arrays of boss values, newly introduced fish and required fish counts.
 */
package ait.vn.models;

public class Level {
	/**
	 * Sixteen entries with values from 0 to 3.
	 */
	public static final int[] bossPath = { 0, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0,
			1, 0, 0, 3 };

	public static final String rateFishInGameK = "rateFishInGame";
	public static final String rateItemInGameK = "rateItemInGame";
	public static final String rateFishPosionInGameK = "rateFishPosionInGame";
	public static final String CA_DOITRUONG = "ca_doitruong";
	public static final String CA_LINH1 = "ca_linh1";
	public static final String CA_LINH2 = "ca_linh2";
	public static final String CA_HOATIEU = "ca_hoatieu";
	public static final String CA_TIEN = "ca_tien";
	public static final String CA_HOASEN = "ca_hoasen";
	public static final String HOASEN = "hoasen";
	public static final String CUA = "cua";
	public static final String DAN = "dan";
	public static final String[] fishInGame = {CA_DOITRUONG,CA_LINH1,CA_LINH2,CA_HOATIEU,CA_TIEN};
	public static final String[] poisonFish = {CA_HOASEN,HOASEN,CUA};
	/**
	 * null marks an entry with no fish name; the array has 16 entries, like the other two.
	 */
	public static final String[] newFish = { null, CA_LINH2, CA_HOATIEU, null, null,
		CA_DOITRUONG, null, null, null, CA_TIEN, null, null, null, null, null, null };
	/**
	 * Sixteen counts, running from 20 down to 10.
	 */
	public static final int[] NUM_FISH_REQUIRE = {20,20,20,20,20,15,15,15,15,10,10,10,10,10,10,10};

}
