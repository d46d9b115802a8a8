/*
 * Receives license results for SplashActivity. Only allow() acts, by writing the activity's three
 * license flags, while dontAllow and applicationError leave them untouched.
 */
package elvaVex.KingsEraMobile.Splash;

import com.android.vending.licensing.LicenseCheckerCallback;

class LicenseCallback implements LicenseCheckerCallback {

	final SplashActivity activity;
	
	LicenseCallback(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void dontAllow() {
		
	}

	@Override
	public void allow()
	{
		// Once the activity is finishing, the flags are left as they are.
		if (!activity.isFinishing()) {
			activity.licenseAllowed = true;
			activity.licenseDenied = false;
			activity.licenseRetry = true;
		}
	}

	@Override
	public void applicationError(final LicenseCheckerCallback.ApplicationErrorCode policyReason) {

	}
	
}
