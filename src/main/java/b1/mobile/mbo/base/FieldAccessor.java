/*
 * Contract for reading and writing the value held in a reflected Field.
 */
package b1.mobile.mbo.base;

import java.lang.reflect.Field;

public interface FieldAccessor {
    public Object getFieldValue(Field field) throws IllegalAccessException;

    public void setFieldValue(Field field, Object value) throws IllegalAccessException;
}
