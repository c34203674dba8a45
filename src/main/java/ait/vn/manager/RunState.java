/*
 * Two public static integer codes: NeverRunBefore is 4 and HaveRunned is 5.
 */
package ait.vn.manager;

public class RunState {
	
	public static int NeverRunBefore = 4;
	public static int HaveRunned = 5;

}
