/*
 * Integer codes stored by DatabasePreferences for whether the pause layer is shown.
 */
package ait.vn.manager;

public class PauseState {
	
	public static int AddPausedLayer = 0;
	public static int NotAddPauedlayer = 1;
	

}
