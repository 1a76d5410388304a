/*
 * Drives the web screen's loading display and its handling of links and certificate errors. While
 * a page loads, the progress bar shows and the WebView hides; once the new page is about to be
 * drawn, they swap back. Every link is loaded in the same WebView, and a certificate error opens a
 * dialog whose only button cancels the load.
 */
package app.battery.listener;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.battery.dialog.DialogBuilder;
import app.battery.dialog.DialogParams;
import altelix.app.battery.charge.notification.PinkWebActivity;

public final class ProgressWebClient extends WebViewClient {

    public final PinkWebActivity activity;

    public ProgressWebClient(PinkWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the WebView's place in the layout while the page loads.
        activity.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the app handled the URL, and the explicit loadUrl keeps
        // the navigation inside this WebView.
        view.loadUrl(url);
        return true;
    }

    // Tells the user of the certificate problem; the only answer cancels the load.
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        final DialogBuilder alert = new DialogBuilder(activity);
        String message = "SSL Certificate error.";
		switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED: {
                message = "The certificate authority is not trusted.";
                break;
            }
            case SslError.SSL_EXPIRED: {
                message = "The certificate has expired.";
                break;
            }
            case SslError.SSL_IDMISMATCH: {
                message = "The certificate Hostname mismatch.";
                break;
            }
            case SslError.SSL_NOTYETVALID: {
                message = "The certificate is not yet valid.";
                break;
            }
		}
        DialogParams params = alert.params;
        params.title = "SSL Certificate Error";
        params.message = message + " The page is not loaded.";
        params.negativeButtonText = "cancel";
        // Action 1 makes the listener call handler.cancel, since SslErrorClickListener maps every
        // action other than 0 to cancel.
        params.negativeButtonListener = new SslErrorClickListener(handler, 1);
        Dialog dialog = alert.create();
        // The dialog is shown only while the activity is not finishing, because a window cannot be
        // added for an activity that is closing.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
