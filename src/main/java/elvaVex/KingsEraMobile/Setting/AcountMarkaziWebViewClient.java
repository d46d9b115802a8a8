package elvaVex.KingsEraMobile.Setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens every link of the central account pages in the same WebView.
 */
class AcountMarkaziWebViewClient extends WebViewClient {
    final AcountMarkaziActivity activity;
    AcountMarkaziWebViewClient(final AcountMarkaziActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
