package elvaVex.KingsEraMobile;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class Error implements android.content.DialogInterface.OnKeyListener {

	public Error(Context context) {

		
	}

	// متد تشخیص کدهای خطاهای سرور
	public static String JsonErrorHandel(String ResponsStr) {
		try {

			JSONObject jsonObject = new JSONObject(ResponsStr);
			JSONObject jsonResult = jsonObject.getJSONObject("result");
			int CodeResult = jsonResult.getInt("code");
			switch (CodeResult) {

			case 101:

				return "مقدار توکن جهت ثبت دیوایس در سرور تکراری است";
				// کد خطای عدم دسترسی دیوایس به داشبورد
			case 102:

				return "دستگاه شما به داشبورد دسترسی ندارد";
			// کد خطای تعلیق بازیکن در سرور
			case 103:
				return "اکانت شما به حالت تعلیق در ا\u0653مده است";
			case 104:
				break;

			case 0:
				return "No";
			default:
				return "No";
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return null;

	}

	// Consumes every key event on the dialog
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)

	{
		return true;
	}
}
