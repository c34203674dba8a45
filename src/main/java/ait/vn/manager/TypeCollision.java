/*
 * Three integer codes, 0 to 2, for collision types.
 */
package ait.vn.manager;

public class TypeCollision {
	public static int type1 = 0, type2 = 1, type3 = 2;
}
