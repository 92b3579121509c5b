/*
 * Holds integer identifiers under layout-constraint names such as top, start and wrap. They are
 * public static fields that are not final, so any code can reassign them. Nothing in this class
 * reads or changes them.
 */
package unnamed;

public abstract class ConstraintIds {
    public static int bottom = 2131230754;
    public static int end = 2131230813;
    public static int gone = 2131230835;
    public static int invisible = 2131230853;
    public static int left = 2131230893;
    public static int packed = 2131230917;
    public static int parent = 2131230918;
    public static int percent = 2131230922;
    public static int right = 2131230995;
    public static int spread = 2131231037;
    public static int spread_inside = 2131231038;
    public static int start = 2131231043;
    public static int top = 2131231065;
    public static int wrap = 2131231163;
}
