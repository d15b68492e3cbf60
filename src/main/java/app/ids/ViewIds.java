/*
 * Holds one integer view identifier as a public static constant.
 */
package app.ids;

public final class ViewIds {
    public static final int view_tree_lifecycle_owner = 2131296945;
}
