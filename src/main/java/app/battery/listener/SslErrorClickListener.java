/*
 * Answers a WebView certificate error when a dialog button is pressed, using the handler and
 * action stored at construction. The button index passed to onClick is not used.
 */
package app.battery.listener;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

// Action 0 proceeds despite the SSL error, any other action cancels the load.
public final class SslErrorClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final SslErrorHandler handler;
    
    public SslErrorClickListener(SslErrorHandler handler, int action) {
        this.action = action;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                handler.proceed();
                break;
            default:
                handler.cancel();
                break;
        }
    }
}
