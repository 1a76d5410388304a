/*
 * Checks the language screen end to end: tapping a language saves a code in PNK_PREF, restarts the
 * screen and a service, and changes the strings that contexts resolve. The framework cancel label
 * is the probe for the active locale, so no app string is needed. The last test attaches a new
 * application instance to the base context, as at app start, and checks that the saved code is
 * applied.
 */
package altelix.app.battery.charge.notification;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static altelix.app.battery.charge.notification.SettingsTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The language choice is saved, applied at once and again at the next app start. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app reads and writes, so the test sees each saved choice.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("PNK_PREF", 0);

    private LanguagePinkActivity open(Intent i) {
        return Robolectric.buildActivity(LanguagePinkActivity.class, i).setup().get();
    }

    /** A framework string, so the words the screen shows tell the language applied. */
    private static String cancel(android.content.Context c) {
        return c.getString(android.R.string.cancel);
    }

    @Test
    public void choiceIsSavedAppliedAndTheScreenRestartsInIt() {
        LanguagePinkActivity a = open(new Intent(app, LanguagePinkActivity.class));
        click(a, "日本語");
        // Tapping 日本語 saves "ja"; the screen then finishes, and one service stop and one service
        // start are recorded.
        assertEquals("ja", prefs.getString("sLanguage", ""));
        assertTrue(a.isFinishing());
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNotNull(shadowOf(app).getNextStartedService());
        // The restarted screen is built from the intent the old one started.
        LanguagePinkActivity b = open(shadowOf(a).getNextStartedActivity());
        assertEquals("キャンセル", cancel(b));
        // Child 4 of the radio group, the Japanese choice, must come up checked in the new screen.
        assertTrue(((RadioButton) ((RadioGroup) b.findViewById(R.id.radioGroup1)).getChildAt(4)).isChecked());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("日本語", ((TextView) s.findViewById(R.id.txtView2)).getText().toString());
        // A choice with a region applies the language of that region.
        click(b, "Português (Brasil)");
        assertEquals("pt-br", prefs.getString("sLanguage", ""));
        // Resolved on the application context, so the locale applies to the whole app, not only to
        // the screen.
        assertEquals("Cancelar", cancel(app));
    }

    @Test
    public void systemLanguageChoiceGoesBackToTheDeviceLanguage() {
        LanguagePinkActivity a = open(new Intent(app, LanguagePinkActivity.class));
        click(a, "Русский");
        assertEquals("Отмена", cancel(app));
        LanguagePinkActivity b = open(shadowOf(a).getNextStartedActivity());
        ((RadioGroup) b.findViewById(R.id.radioGroup1)).getChildAt(0).performClick();
        // The defaults "x" and -1 differ from the expected values, so these pass only if the
        // system choice really wrote an empty code and index 0.
        assertEquals("", prefs.getString("sLanguage", "x"));
        assertEquals(0, prefs.getInt("sLangRdo", -1));
        // With no saved code, strings fall back to the test device's English.
        assertEquals("Cancel", cancel(app));
    }

    @Test
    public void savedLanguageIsAppliedAtTheNextAppStart() {
        prefs.edit().putString("sLanguage", "ko").commit();
        // A fresh application instance reads sLanguage in attachBaseContext, so a screen built
        // afterwards uses Korean.
        new PinkTypeBatteryNotiApplication().attachBaseContext(app.getBaseContext());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("취소", cancel(s));
        // Overwriting the code and attaching again shows that the saved value is read again on
        // each start, here a code with a region.
        prefs.edit().putString("sLanguage", "pt-br").commit();
        new PinkTypeBatteryNotiApplication().attachBaseContext(app.getBaseContext());
        assertEquals("Cancelar", cancel(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }
}
