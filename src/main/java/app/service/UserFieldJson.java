/*
 * Moves values between JSON strings and user-field metadata or business-object fields. On the read
 * side, loadUserFieldValues calls loadUserFieldValue for each field, which sets the value and
 * resolves a description from the valid values. setObjectField copies one JSON property into the
 * same-named field through reflection. On the write side, putUserFields goes through putField into
 * putNullable, which stores empty values as null. JSON and reflection errors are logged and not
 * rethrown.
 */
package app.service;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import app.mobile.util.CollectionUtils;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.StringUtils;
import userfields.UserFieldsHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFieldJson
{
	public static void loadUserFieldValue(String jsonData, UserFieldsMD userField)
	{
		try
		{
			JSONObject jsonObj = new JSONObject(jsonData);
			// An absent key gives a null value. A null or empty value is copied into the
			// description. Otherwise the first valid value that matches supplies the description,
			// and if none matches the earlier description is left as it was.
			userField.value = jsonObj.has(userField.fieldID) ? jsonObj.optString(userField.fieldID) : null;
			if (StringUtils.isNullOrEmpty(userField.value))
			{
				userField.valueDescription = userField.value;
			}
			else if (UserFieldsHelper.hasValidValues(userField))
			{
				for (ValidValuesMD item : userField.validValuesMD)
				{
					if (userField.value.equals(item.getValue()))
					{
						userField.valueDescription = item.getDescription();
						break;
					}
				}
			}
		}
		catch (JSONException e)
		{
			Logger.error(e, e.getMessage());
		}
	}

	public static void setObjectField(String fieldName, String jsonData, BaseBusinessObject item)
	{
		try
		{
			JSONObject jsonObj = new JSONObject(jsonData);
			// optString returns an empty string for a missing key, so a missing key and an empty
			// value both set the field to null.
			String fieldValue = jsonObj.optString(fieldName);
			fieldValue = StringUtils.isNullOrEmpty(fieldValue) ? null : fieldValue;
			Field field = ReflectionUtil.getField(item.getClass(), fieldName);
			ReflectionUtil.setFieldValue(item, field, fieldValue);
		}
		catch (JSONException e)
		{
			Logger.error(e, e.getMessage());
		}
		catch (IllegalAccessException e)
		{
			Logger.error(e, e.getMessage());
		}
	}

	/**
	 * The JSON string is parsed again for every field in the list.
	 */
	public static void loadUserFieldValues(String jsonData, List<UserFieldsMD> list) {
		if (CollectionUtils.isNotEmpty(list)) {
			for (UserFieldsMD md : list)
			{
				loadUserFieldValue(jsonData, md);
			}
		}
	}
	
	public static void putNullable(JSONObject jsonObj, String key, String value)
	{
		try
		{
			// In org.json, putting a null value removes the key, so empty values end up absent
			// from the object rather than stored as empty strings.
			jsonObj.put(key, StringUtils.isNullOrEmpty(value) ? null : value);
		}
		catch (JSONException e)
		{
			Logger.error(e, e.getMessage());
		}
	}

	public static void putField(JSONObject jsonObj, String key, String value)
	{
		putNullable(jsonObj, key, value);
	}

	public static void putUserFields(JSONObject jsonObj, List<UserFieldsMD> list)
	{
		if (CollectionUtils.isNotEmpty(list))
		{
			for (int index = 0, size = list.size(); index < size; index++)
			{
				putField(jsonObj, list.get(index).fieldID, list.get(index).value);
			}
		}
	}
}
