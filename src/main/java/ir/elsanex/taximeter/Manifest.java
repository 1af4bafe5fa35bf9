/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package ir.elsanex.taximeter;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ir.elsanex.taximeter.permission.C2D_MESSAGE";
    }
}
