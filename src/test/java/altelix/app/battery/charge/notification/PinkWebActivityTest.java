/*
 * Tests the in-app web screen, opened from the main menu's help item and from the settings privacy
 * row. They check the URL loaded, the swap between progress bar and page driven by WebViewClient
 * callbacks, the SSL-error dialog that has only a cancel answer, and the title. The handler field
 * stands in for the system SslErrorHandler and records which answer the dialog gives in answer.
 */
package altelix.app.battery.charge.notification;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinkWebActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Words are appended, never replaced, so a repeated or extra answer shows up in the final
     * string.
     */
    private String answer = "";

    /**
     * Stub handler; proceed and cancel only record that they were called.
     */
    private final SslErrorHandler handler = new SslErrorHandler() {
        @Override
        public void proceed() {
            answer += "proceed ";
        }

        @Override
        public void cancel() {
            answer += "cancel ";
        }
    };

    /**
     * Builds the screen from the intent the earlier screen started, so its extras choose the page
     * and title.
     */
    private PinkWebActivity open(Intent intent) {
        return Robolectric.buildActivity(PinkWebActivity.class, intent).setup().get();
    }

    @Test
    public void helpPageFromMenuLoadsWithProgressAndAsksOnSslError() {
        app.sendStickyBroadcast(StartApp.battery(47, 2, 2));
        PinkMainActivity main = StartApp.launch(app);
        // Finds the menu button by its visible text.
        MainScreenTest.tap(main.getWindow().getDecorView(), "Menu");
        ShadowDialog.getLatestDialog().findViewById(R.id.fixnotWorking).performClick();
        // The menu item started PinkWebActivity; that intent is replayed here to open it.
        PinkWebActivity web = open(shadowOf(main).getNextStartedActivity());
        assertEquals("https://blog.example/187", shadowOf(web.webView).getLastLoadedUrl());

        // Robolectric loads no pages, so the test calls the client's callbacks by hand in the
        // order a real load would.
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        client.onPageStarted(web.webView, "https://blog.example/187", null);
        // While loading, the page is INVISIBLE (it keeps its layout space) and the spinner shows.
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        assertEquals(View.INVISIBLE, web.webView.getVisibility());
        // Once the page commits as visible, the spinner is GONE and the page shows.
        client.onPageCommitVisible(web.webView, "https://blog.example/187");
        assertEquals(View.GONE, web.progressBar.getVisibility());
        assertEquals(View.VISIBLE, web.webView.getVisibility());

        // An SSL error offers no way past the unverified certificate: its one answer cancels the load.
        SslCertificate cert = new SslCertificate("blog.example", "ca", "", "");
        client.onReceivedSslError(web.webView, handler, new SslError(SslError.SSL_EXPIRED, cert, "https://blog.example/187"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message names the kind of certificate error and says the page will not load.
        assertEquals("The certificate has expired. The page is not loaded.", shadowOf(dialog).getMessage().toString());
        // The positive button is hidden, so cancel is the only answer the user can give.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click and dismiss work that was posted to the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Exactly one cancel and no proceed reached the handler.
        assertEquals("cancel ", answer);
    }

    @Test
    public void privacyPageFromSettings() {
        // Built with no explicit intent, the same way the settings row would be reached.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainScreenTest.tap(settings.getWindow().getDecorView(), "Privacy policy");
        PinkWebActivity web = open(shadowOf(settings).getNextStartedActivity());
        assertEquals("https://blog.example/169", shadowOf(web.webView).getLastLoadedUrl());
        // The title comes from the intent the privacy row sent.
        assertEquals("Privacy Policy", web.titleText.getText().toString());
    }
}
