package core.mobile.android;

import java.io.Serializable;

/**
 * Told when a screen or widget changed a value. It travels in fragment arguments, so it is
 * Serializable.
 */
public interface IDataChangeListener extends Serializable {
    /**
     * @param data   the new value or object, may be null
     * @param sender who made the change
     */
    void onDataChanged(Object data, Object sender);
}
