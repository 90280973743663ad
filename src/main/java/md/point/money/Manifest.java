/*
 * Holds one custom permission name as a string constant in a nested class.
 */
package md.point.money;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "md.point.money.permission.C2D_MESSAGE";
    }
}
