package elvaVex.KingsEraMobile.Setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens every link of the help pages in the same WebView.
 */
class HelpWebViewClient extends WebViewClient {
    final HelpActivity activity;
    HelpWebViewClient(final HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
