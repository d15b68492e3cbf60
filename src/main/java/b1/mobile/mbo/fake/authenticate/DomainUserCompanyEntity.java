/*
 * Company entry parsed from an OData JSON reply. generateCompanyListByJson walks the d.results
 * array and maps each object onto a new entity through JsonFieldMapper, using the Name,
 * CompanyName and Localization properties. generateCompanyList wraps it and turns a JSON error
 * into null.
 */
package b1.mobile.mbo.fake.authenticate;

import android.text.TextUtils;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import json.JsonFieldMapper;

public class DomainUserCompanyEntity extends BaseBusinessObject {
	
	@BaseApi.ApiProperty("Name")
	public String company;
	@BaseApi.ApiProperty("CompanyName")
	public String companyName;
	@BaseApi.ApiProperty("Localization")
	public String localization;
	
	public static final ArrayList<DomainUserCompanyEntity> generateCompanyListByJson(String jsonString)
			throws JSONException {
		ArrayList<DomainUserCompanyEntity> companyList = new ArrayList<DomainUserCompanyEntity>();
		JsonFieldMapper converter = new JsonFieldMapper();
		// Expects the shape {"d": {"results": [...]}}; a missing key or wrong type throws
		// JSONException, and an empty array yields an empty list.
		JSONArray jsonArray = new JSONObject(jsonString).getJSONObject("d").getJSONArray("results");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			DomainUserCompanyEntity companyEntity = new DomainUserCompanyEntity();
			converter.mapFields(companyEntity, jsonObject);
			companyList.add(companyEntity);
		}
		return companyList;
	}

	/**
	 * Like generateCompanyListByJson, but null when the text has another shape.
	 */
	public static final ArrayList<DomainUserCompanyEntity> generateCompanyList(String jsonString) {
		try {
			return generateCompanyListByJson(jsonString);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public String getKeyValue() {
		// The key is the value mapped from Name, not the display name.
		return company;
	}

	@Override
	public String toString() {
		// With companyName Main Branch and company DB01 this gives Main Branch (DB01); with no
		// company name it shows only the company value, which may be null.
		return TextUtils.isEmpty(companyName) ? company : String.format("%s (%s)", companyName, company);
	}

}
