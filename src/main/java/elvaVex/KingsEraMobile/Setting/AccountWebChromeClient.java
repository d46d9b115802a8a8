/*
 * A WebChromeClient with no overrides that keeps a reference to its AcountMarkaziActivity.
 */
package elvaVex.KingsEraMobile.Setting;

import android.webkit.WebChromeClient;

class AccountWebChromeClient extends WebChromeClient {
    final AcountMarkaziActivity activity;
    AccountWebChromeClient(final AcountMarkaziActivity activity) {
        this.activity = activity;
    }
}
