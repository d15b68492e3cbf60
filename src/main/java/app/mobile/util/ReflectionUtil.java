package app.mobile.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for binding business object fields and methods by name. Lookups search the
 * class and then its superclasses.
 */
public class ReflectionUtil {

    public static void setAccessible(AccessibleObject object, boolean accessible) {
        object.setAccessible(accessible);
    }

    /**
     * Null when neither the class nor a superclass declares the field.
     */
    public static Field getField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * Null when neither the class nor a superclass declares the method.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Object getFieldValue(Object object, Field field) throws IllegalAccessException {
        return field.get(object);
    }

    public static void setFieldValue(Object object, Field field, Object value) throws IllegalAccessException {
        field.set(object, value);
    }

    /**
     * True when the class's method of the same name and parameter types carries the annotation,
     * e.g. the implementation behind an interface method called through a proxy.
     */
    public static boolean hasAnnotation(Class<?> clazz, Method method, Class<? extends Annotation> annotation) {
        Method target = getMethod(clazz, method.getName(), method.getParameterTypes());
        return target != null && target.isAnnotationPresent(annotation);
    }
}
