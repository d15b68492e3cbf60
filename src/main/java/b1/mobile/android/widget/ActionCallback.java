/*
 * Single-method callback contract: one action with no arguments and no result.
 */
package b1.mobile.android.widget;

public interface ActionCallback{
    public void run();
}
