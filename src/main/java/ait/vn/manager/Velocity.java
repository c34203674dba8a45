/*
 * Integer constants 1 to 4 under the names V_1 to V_4.
 */
package ait.vn.manager;

public class Velocity {

	public static final int V_1 = 1;
	public static final int V_2 = 2;
	public static final int V_3 = 3;
	public static final int V_4 = 4;

}
