/*
 * Unwraps the server's JSON envelope, turning any errcode other than 0 into an exception,
 * including a missing one. Numeric and string 0 both pass, since optString turns 0 into "0".
 */
package com.ixtano.util.http;

import org.json.JSONObject;

public class SOJsonMapper {

	/**
	 * 解析服务端返回 {"errcode":..,"errmsg":..,"data":..}
	 *
	 * @return {errmsg, data, errcode}
	 * @throws SOServertReturnErrorException errcode非0时，消息为errmsg
	 */
	public static String[] fromJson(String json) throws Exception {
		JSONObject object = new JSONObject(json);
		String errcode = object.optString("errcode", "");
		String errmsg = object.optString("errmsg", "");
		if (!"0".equals(errcode)) {
			throw new SOServertReturnErrorException(errmsg);
		}
		return new String[] { errmsg, object.optString("data", ""), errcode };
	}
}
