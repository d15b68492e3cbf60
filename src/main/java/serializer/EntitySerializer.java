package serializer;

import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import b1.mobile.mbo.base.BaseBusinessObject;

import json.JsonFieldMapper;
import json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a report entity for the report services: like JsonSerializer, and each report parameter
 * under "values" also carries its value array, which is no ApiProperty.
 */
public class EntitySerializer extends JsonSerializer {

    public EntitySerializer(BaseBusinessObject entity) {
        super(entity);
    }

    @Override
    public String serialize() throws IllegalAccessException {
        JSONObject json = new JsonFieldMapper().toJSONObject(businessObject);
        JSONArray params = json.optJSONArray("values");
        if (businessObject instanceof SerializedCrystalReportParamList && params != null) {
            try {
                json.put("values", new JSONArray(((SerializedCrystalReportParamList) businessObject).serializeBody(params.toString())));
            } catch (JSONException e) {
                throw new IllegalAccessException(e.getMessage());
            }
        }
        return json.toString();
    }

    public String toJson() throws IllegalAccessException {
        return serialize();
    }
}
