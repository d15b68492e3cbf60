/*
 * Maps one instance's ID and Name onto instanceId and instanceName, and parses a whole list of
 * instances from response text through JsonFieldMapper. The name, not the ID, serves as both key
 * and display text.
 */
package b1.mobile.mbo.fake.authenticate;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonFieldMapper;

/**
 * A database instance listed by the SLD.
 */
public class InstanceEntity extends BaseBusinessObject {

	@BaseApi.ApiProperty("ID")
	public String instanceId;
	@BaseApi.ApiProperty("Name")
	public String instanceName;

	/**
	 * Reads {"d":{"results":[{"ID":..,"Name":..}]}}; null when the text has another shape.
	 */
	public static final ArrayList<InstanceEntity> generateInstanceList(String jsonString) {
		try {
			ArrayList<InstanceEntity> instanceList = new ArrayList<InstanceEntity>();
			JsonFieldMapper converter = new JsonFieldMapper();
			// Any failure from here on lands in the catch, so one bad element discards the
			// instances already read and the caller gets null, not a partial list.
			JSONArray jsonArray = new JSONObject(jsonString).getJSONObject("d").getJSONArray("results");
			// Entries keep the order of the results array.
			for (int i = 0; i < jsonArray.length(); i++) {
				InstanceEntity instance = new InstanceEntity();
				converter.mapFields(instance, jsonArray.getJSONObject(i));
				instanceList.add(instance);
			}
			return instanceList;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String getKeyValue() {
		return instanceName;
	}

	@Override
	public String toString() {
		return instanceName;
	}
}
