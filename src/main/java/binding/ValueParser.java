package binding;

import java.lang.reflect.Field;

/**
 * Resolves the value binding of a detail cell: the name of a field of the bound object, or a
 * dotted path through object fields such as "serviceCall.subject".
 */
public class ValueParser {

    /**
     * The bound value as text. A missing field, or a null anywhere on the path, gives "".
     */
    public static String parse(Object object, String binding) {
        Object value = object;
        for (String name : binding.split("\\.")) {
            if (value == null) {
                break;
            }
            value = getFieldValue(value, name.trim());
        }
        return value == null ? "" : value.toString();
    }

    private static Object getFieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
