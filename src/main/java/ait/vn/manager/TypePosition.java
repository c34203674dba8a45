/*
 * Integer codes 0, 1 and 2 for default, top and bottom positions.
 */
package ait.vn.manager;

public class TypePosition {
	public static int defaultP = 0, topP = 1, botP = 2;
}
