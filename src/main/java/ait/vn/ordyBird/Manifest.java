/*
 * Holds the permission name that guards the game's broadcast receivers.
 */
package ait.vn.ordyBird;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ait.vn.ordyBird.permission.C2D_MESSAGE";
    }
}
