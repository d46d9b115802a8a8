package elvaVex.KingsEraMobile.Splash;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.m;

class LicenseCallback implements LicenseCheckerCallback {

	final SplashActivity activity;
	
	LicenseCallback(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void b() {
		
	}

	@Override
	public void a()
	{
		// The flags change only while the activity is not already finishing.
		if (!activity.isFinishing()) {
			activity.licenseAllowed = true;
			activity.licenseDenied = false;
			activity.licenseRetry = true;
		}
	}

	@Override
	public void a(final m policyReason) {

	}
	
}
