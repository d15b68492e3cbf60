package json;

/**
 * Hands out the deserializer that fills business objects from the server's JSON.
 */
public class JsonDeserializerProvider {
    private static final JsonFieldMapper DESERIALIZER = new JsonFieldMapper();

    /**
     * Every business object is read by its ApiProperty fields, so all share one deserializer.
     */
    public static JsonFieldMapper getDeserializer(Object businessObject) {
        return DESERIALIZER;
    }
}
