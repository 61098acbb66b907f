/*
 * Wraps org.json's JSONObject so string lookups return an empty string instead of throwing or
 * producing the text "null".
 */
package com.ixtano.hc.u;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取值带默认值的JSONObject
 */
public class HCJSONObject extends JSONObject {

	public HCJSONObject(String json) throws JSONException {
		super(json);
	}

	/**
	 * key 的值，不存在或为null时返回 ""
	 */
	public String getStringDef(String key) {
		// isNull is true both for a missing key and for an explicit JSON null; without this check,
		// optString would turn a JSON null into the string "null".
		return isNull(key) ? "" : optString(key, "");
	}

	/**
	 * flagKey 的值等于 value 时返回 key 的值，否则返回 ""
	 */
	public String getCompareStringDef(String flagKey, String key, String value) {
		// value must not be null. For example, with flagKey "open" holding "1" and value "1", the
		// value of key is returned; any other flag gives "".
		return value.equals(getStringDef(flagKey)) ? getStringDef(key) : "";
	}
}
