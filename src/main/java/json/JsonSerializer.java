package json;

/**
 * Writes a business object as the JSON body the server takes: its ApiProperty fields by property
 * name, nested objects and lists as nested objects and arrays. Null fields and readOnly properties
 * are left out.
 */
public class JsonSerializer {
    protected final Object businessObject;

    public JsonSerializer(Object businessObject) {
        this.businessObject = businessObject;
    }

    public String serialize() throws IllegalAccessException {
        return new JsonFieldMapper().toJSONObject(businessObject).toString();
    }
}
