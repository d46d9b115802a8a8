// Stand-in for the licence library: keeps its arguments and has no way to start a check; it never checks
// and never allows.
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	private final Context context;
	private final Policy policy;
	private final String encodedPublicKey;

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
		this.context = context;
		this.policy = policy;
		this.encodedPublicKey = encodedPublicKey;
	}
}
