/*
 * Shows one of two web documents, chosen by the integer extra "GhavaninOrHarim": 1 loads the terms
 * page and 2 loads the privacy page, each with a matching title. On destroy it walks the view tree
 * to detach drawable callbacks and remove child views.
 */
package elvaVex.KingsEraMobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

public class LawActivity extends Activity {

	TextView tvTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView; Android throws if a
		// window feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_law);
		init();
	}
	
	private void init()
	{
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		
		WebView ghavaninWebPage=(WebView)findViewById(R.id.webviewGhavanin);
		
		Intent intent=getIntent();
		Bundle extras=intent.getExtras();
		// getInt returns 0 when the key is absent, and any value other than 1 or 2 leaves both the
		// title and the WebView as the layout defines them.
		int LawSwitcher=extras.getInt("GhavaninOrHarim");
		if(LawSwitcher==1)//Ghavaninـo_Moghararat
		{
			tvTitle.setText("قوانین و مقررات");
			ghavaninWebPage.loadUrl("http://www.portal.example/docs/index.php?t=terms_and_conditions");
		}
		else if(LawSwitcher==2)//Harim Khosusi
		{
			tvTitle.setText("حریم خصوصی");
			ghavaninWebPage.loadUrl("http://www.portal.example/docs/index.php?t=privacy_policy");
		}
	}
	
	/**
	 * The View parameter matches the signature a layout onClick handler needs.
	 */
	public void dofinish(View v)
	{
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		this.unbindDrawables(findViewById(R.id.RootView));
	}
	
	/**
	 * Recurses depth-first, clearing each background's callback before removing a group's
	 * children; removeAllViews throws UnsupportedOperationException for AdapterView subclasses,
	 * and that case is ignored.
	 */
	private void unbindDrawables(View view){
    	if(view.getBackground()!=null)
    		view.getBackground().setCallback(null);
    	if(view instanceof ViewGroup) {
    	for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
    	unbindDrawables(((ViewGroup) view).getChildAt(i));
    	}
    	try{
    		((ViewGroup) view).removeAllViews();
    	}catch(UnsupportedOperationException e){}
    	}
    	}	
}
