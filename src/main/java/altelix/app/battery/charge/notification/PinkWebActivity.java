/*
 * Shows one of two fixed web pages in an in-app WebView. The page is chosen by the "ACTION" string
 * extra: "HELP" or "PRIVACY". Page loading is handled by a ProgressWebClient built from this
 * activity. The back key walks the WebView's history before leaving the screen.
 */
package altelix.app.battery.charge.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.battery.listener.ProgressWebClient;
import app.battery.listener.ThemedActivity;

public class PinkWebActivity extends ThemedActivity {

    public WebView webView;
    public WebSettings webSettings;
    public ProgressBar progressBar;
    private static final String HELP_URL = "https://blog.example/187";
    private static final String PRIVACY_URL = "https://blog.example/169";
    public TextView titleText;

    /**
     * The on-screen back button finishes at once and skips the WebView history. Only the hardware
     * back key goes through onKeyDown.
     */
    public void onBtnBackClicked(View view) {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pink_webview);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress1);
        titleText = findViewById(R.id.title_text);

        webView.setWebViewClient(new ProgressWebClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE fetches each page from the network instead of the cache. Wide viewport
        // together with overview mode scales the page to the screen width.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);

        Intent intent = getIntent();

        // An action other than the two handled cases leaves the URL empty, and that empty string
        // is what loadUrl receives.
        String url = "";
        if (intent != null) {
            switch (intent.getStringExtra("ACTION")) {
                case "HELP":
                    url = HELP_URL;
                    break;
                case "PRIVACY":
                    // Only the privacy page replaces the title. The help page keeps the title from
                    // the layout.
                    titleText.setText("Privacy Policy");
                    url = PRIVACY_URL;
                    break;
            }
        }

        webView.loadUrl(url);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes to the previous page and the key is consumed.
        // Otherwise the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
