/*
 * Turns the numeric "result.code" in a JSON response into a Persian user message. For some codes
 * it returns "No" or null instead. The same class also serves as a dialog key listener.
 */
package elvaVex.KingsEraMobile.support;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseErrorParser implements DialogInterface.OnKeyListener {

	public ResponseErrorParser() {
	}

	/**
	 * For example, {"result":{"code":102}} gives the case 102 message. Code 0 and unknown codes
	 * return "No". Code 104 returns null, and so does malformed JSON or a missing "result" or
	 * "code", so callers cannot tell those cases apart.
	 */
	public static String parseResultMessage(String rawResult) {
		String errorMessage = null;
		try {
			JSONObject obj = new JSONObject(rawResult);
			JSONObject result = obj.getJSONObject("result");
			switch (result.getInt("code")) {
			case 0:
				errorMessage = "No";
				break;
			case 101:
				errorMessage = "مقدار توکن جهت ثبت دیوایس در سرور تکراری است";
				break;
			case 102:
				errorMessage = "دستگاه شما به داشبورد دسترسی ندارد";
				break;
			case 103:
				errorMessage = "اکانت شما به حالت تعلیق در \u0627\u0653مده است";
				break;
			case 104:
				errorMessage = null;
				break;
			default:
				errorMessage = "No";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorMessage;
	}

	/**
	 * Returning true consumes every key, including Back, so a dialog using this listener cannot be
	 * dismissed with keys.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
