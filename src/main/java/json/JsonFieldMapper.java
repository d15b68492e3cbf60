package json;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Maps the ApiProperty fields of an object to and from JSON. The JSON names are the property
 * names (or the result of the method named by dynamic); nested objects and lists of objects are
 * nested JSON objects and arrays, mapped by their own ApiProperty fields. Values are taken as
 * they come: dates and times stay the strings the server sends.
 */
public class JsonFieldMapper {

    /**
     * Fills the ApiProperty fields of target from the properties of the same name. A property the
     * JSON lacks leaves its field as it is; a JSON null clears it (primitives keep their value).
     * Nested objects are filled field by field, without their own deserialize overrides.
     */
    public void mapFields(Object target, JSONObject json) throws JSONException {
        for (Field field : getApiFields(target.getClass())) {
            String name;
            try {
                name = getPropertyName(target, field);
            } catch (IllegalAccessException e) {
                throw new JSONException(e.getMessage());
            }
            if (!json.has(name)) {
                continue;
            }
            Object value = toFieldValue(json.get(name), field.getGenericType(), target);
            if (value != null || !field.getType().isPrimitive()) {
                try {
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new JSONException(e.getMessage());
                }
            }
        }
    }

    /**
     * Reads json into target. json is a JSONObject, its text, or - for a list - the bare array
     * the server answers with, which is read as the list's collection.
     */
    public void deserialize(Object target, Object json) throws JSONException {
        if (json instanceof String) {
            json = new JSONTokener((String) json).nextValue();
        }
        if (json instanceof JSONArray && target instanceof BaseBusinessObjectList) {
            json = new JSONObject().put(((BaseBusinessObjectList) target).getCollectionName(), json);
        }
        if (!(json instanceof JSONObject)) {
            throw new JSONException("not a JSON object: " + json);
        }
        mapFields(target, (JSONObject) json);
    }

    /**
     * The JSON object the server takes for source. Null fields and readOnly properties (which
     * only come back in responses) are left out.
     */
    public JSONObject toJSONObject(Object source) throws IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : getApiFields(source.getClass())) {
            if (field.getAnnotation(BaseApi.ApiProperty.class).readOnly()) {
                continue;
            }
            String name = getPropertyName(source, field);
            Object value = toJsonValue(field.get(source));
            // a field hidden by one of the same name in a subclass is not written over it
            if (value == null || json.has(name)) {
                continue;
            }
            try {
                json.put(name, value);
            } catch (JSONException e) {
                // only a NaN or infinite number gets here; it cannot be sent
            }
        }
        return json;
    }

    private Object toJsonValue(Object value) throws IllegalAccessException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                Object jsonItem = toJsonValue(item);
                array.put(jsonItem == null ? JSONObject.NULL : jsonItem);
            }
            return array;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return toJSONObject(value);
    }

    private Object toFieldValue(Object value, Type type, Object owner) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw;
        if (type instanceof Class) {
            raw = (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            raw = (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (owner instanceof BaseBusinessObjectList) {
            // the item type variable of a list's collection
            raw = ((BaseBusinessObjectList) owner).getItemClass();
        } else {
            raw = null;
        }
        if (raw == null) {
            return null;
        }
        try {
            if (raw == String.class) {
                return value.toString();
            } else if (raw == Long.class || raw == long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
            } else if (raw == Integer.class || raw == int.class) {
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
            } else if (raw == Double.class || raw == double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString());
            } else if (raw == Float.class || raw == float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString());
            } else if (raw == Boolean.class || raw == boolean.class) {
                return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
            }
        } catch (NumberFormatException e) {
            throw new JSONException(String.format("%s is not a %s", value, raw.getSimpleName()));
        }
        if (raw.isInstance(value)) {
            return value;
        }
        if (List.class.isAssignableFrom(raw) && value instanceof JSONArray) {
            Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            JSONArray array = (JSONArray) value;
            if (itemType instanceof Class && Modifier.isAbstract(((Class<?>) itemType).getModifiers())) {
                return null;
            }
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toFieldValue(array.get(i), itemType, owner));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            if (Modifier.isAbstract(raw.getModifiers())) {
                // an abstract type (e.g. DocumentLine): the owner reads these items itself
                return null;
            }
            Object item;
            try {
                Constructor<?> constructor = raw.getDeclaredConstructor();
                constructor.setAccessible(true);
                item = constructor.newInstance();
            } catch (Exception e) {
                throw new JSONException("cannot create " + raw.getName());
            }
            mapFields(item, (JSONObject) value);
            return item;
        }
        // a JSON value that does not fit the field, e.g. a text where an object is declared
        return null;
    }

    /**
     * The ApiProperty fields of a class and its superclasses, the class's own first.
     */
    static List<Field> getApiFields(Class<?> c) {
        List<Field> fields = new ArrayList<Field>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(BaseApi.ApiProperty.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static String getPropertyName(Object object, Field field) throws IllegalAccessException {
        BaseApi.ApiProperty property = field.getAnnotation(BaseApi.ApiProperty.class);
        if (property.dynamic().isEmpty()) {
            return property.value();
        }
        try {
            return (String) object.getClass().getMethod(property.dynamic()).invoke(object);
        } catch (IllegalAccessException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalAccessException(String.format("property name %s of %s: %s", property.dynamic(), field.getName(), e));
        }
    }
}
