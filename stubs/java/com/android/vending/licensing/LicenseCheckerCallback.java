// Stand-in for the licence library: the callback type the callers implement; nothing here calls it, so it
// never checks and never allows.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	public enum ApplicationErrorCode {
	}
}
