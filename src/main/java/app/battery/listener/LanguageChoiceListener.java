/*
 * Reacts to a radio button being checked on one of two screens, chosen by the mode given at
 * construction. Both paths turn the checked id into the button's index among the group's children.
 * On the caution screen that index is written to the PNK_PREF preferences. On the language screen
 * it picks a language code and a Locale, saves both through the activity, and applies the locale,
 * which finishes and restarts the language screen. It then restarts BatteryManageService.
 */
package app.battery.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import altelix.app.battery.charge.notification.BatteryManageService;
import altelix.app.battery.charge.notification.CautionPinkActivity;
import altelix.app.battery.charge.notification.LanguagePinkActivity;

import java.util.Locale;

// Mode 0 stores the caution alert choice, any other mode switches the app language.
public final class LanguageChoiceListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Fixed at construction, and it must agree with the real type of activity, because each branch
     * of onCheckedChanged casts activity to its own screen class.
     */
    public final int mode;
    /**
     * Held as ThemedActivity and cast on every callback, so pairing it with the wrong mode fails
     * with ClassCastException at the first check.
     */
    public final ThemedActivity activity;
    
    public LanguageChoiceListener(ThemedActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // Applies the locale to the activity resources and restarts the language screen.
    private static void setLocale(LanguagePinkActivity languageActivity, Locale locale) {
        try {
            Resources resources = languageActivity.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // setLocale changes the Configuration taken from the resources. updateConfiguration
            // then pushes it, with the current display metrics, back into those resources so later
            // lookups use the new language.
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
            // finish only marks this screen to close, so execution carries on. The fresh
            // LanguagePinkActivity started next is built with the updated resources, and the
            // caller keeps running after this returns.
            languageActivity.finish();
            languageActivity.startActivity(new Intent(languageActivity.getApplicationContext(),
                    LanguagePinkActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for the codes that have no Locale constant here. The try block wraps setLocale's own,
     * so nothing thrown reaches onCheckedChanged.
     */
    private static void changeLang(LanguagePinkActivity languageActivity, String lang) {
        try {
            // A code with a region, such as "pt-br", is read as a language tag.
            setLocale(languageActivity, Locale.forLanguageTag(lang));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outcome depends on the checked button's position in the group, not on its id. Reordering
     * or inserting children in the layout therefore changes what each position stores and which
     * language it selects.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (mode) {
            case 0:
                // findViewById followed by indexOfChild turns the id into a position. If the group
                // is cleared, checkedId is -1, no view is found, and the position becomes -1.
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                int tpos = group.indexOfChild(checkedRadioButton);
                CautionPinkActivity cautionActivity = (CautionPinkActivity) activity;

                // The position is stored exactly as computed under nBatteryStatusCautionAlert; for
                // example, checking the third button stores 2. apply makes the value visible in
                // memory at once and writes it to disk in the background.
                SharedPreferences prefs = cautionActivity.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = prefs.edit();
                ed.putInt("nBatteryStatusCautionAlert", tpos);
                ed.apply();
                break;
            default:
                // The same id-to-position conversion as mode 0; this position is both the number
                // given to saveLanguage and the key that chooses the language below.
                RadioButton lngradioButton = group.findViewById(checkedId);
                int lng_pos = group.indexOfChild(lngradioButton);
                LanguagePinkActivity languageActivity = (LanguagePinkActivity) activity;

                // Only positions 0 and 2 to 78 have a branch. Any other value, including 1 and -1,
                // saves nothing and changes no locale, but the service restart after the chain
                // still runs.
                if (lng_pos == 0) {
                    // Position 0 clears the stored code and falls back to sBaseLng from PNK_PREF,
                    // which reads as an empty string when it was never saved. That value is then
                    // parsed by changeLang like the other codes.
                    languageActivity.setLanguagePref("");
                    languageActivity.saveLanguage(0);
                    String baseLng = languageActivity.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).getString("sBaseLng", "");
                    changeLang(languageActivity, baseLng);
                } else if (lng_pos == 2) {
                    languageActivity.setLanguagePref("en");
                    languageActivity.saveLanguage(2);
                    setLocale(languageActivity, Locale.US);
                } else if (lng_pos == 3) {
                    languageActivity.setLanguagePref("ko");
                    languageActivity.saveLanguage(3);
                    setLocale(languageActivity, Locale.KOREA);
                } else if (lng_pos == 4) {
                    languageActivity.saveLanguage(4);
                    languageActivity.setLanguagePref("ja");
                    setLocale(languageActivity, Locale.JAPAN);
                } else if (lng_pos == 5) {
                    languageActivity.saveLanguage(5);
                    languageActivity.setLanguagePref("it");
                    setLocale(languageActivity, Locale.ITALY);
                } else if (lng_pos == 6) {
                    languageActivity.saveLanguage(6);
                    languageActivity.setLanguagePref("de");
                    setLocale(languageActivity, Locale.GERMAN);
                } else if (lng_pos == 7) {
                    languageActivity.saveLanguage(7);
                    languageActivity.setLanguagePref("fr");
                    setLocale(languageActivity, Locale.FRANCE);
                } else if (lng_pos == 8) {
                    languageActivity.saveLanguage(8);
                    // The two Chinese positions store "zh" and "zh-rTW", but the locales they
                    // apply come from the SIMPLIFIED_CHINESE and TRADITIONAL_CHINESE constants,
                    // not from those strings.
                    languageActivity.setLanguagePref("zh");
                    setLocale(languageActivity, Locale.SIMPLIFIED_CHINESE);
                } else if (lng_pos == 9) {
                    languageActivity.saveLanguage(9);
                    languageActivity.setLanguagePref("zh-rTW");
                    setLocale(languageActivity, Locale.TRADITIONAL_CHINESE);
                } else if (lng_pos == 10) {
                    languageActivity.saveLanguage(10);
                    languageActivity.setLanguagePref("vi");
                    changeLang(languageActivity, "vi");
                } else if (lng_pos == 11) {
                    languageActivity.saveLanguage(11);
                    languageActivity.setLanguagePref("th");
                    changeLang(languageActivity, "th");
                } else if (lng_pos == 12) {
                    languageActivity.saveLanguage(12);
                    languageActivity.setLanguagePref("id");
                    changeLang(languageActivity, "id");
                } else if (lng_pos == 13) {
                    languageActivity.saveLanguage(13);
                    languageActivity.setLanguagePref("es");
                    changeLang(languageActivity, "es");
                } else if (lng_pos == 14) {
                    languageActivity.saveLanguage(14);
                    // The tag "pt-br" parses to Portuguese with the BR region, while position 15's
                    // "pt" has no region. Both are stored exactly as written.
                    languageActivity.setLanguagePref("pt-br");
                    changeLang(languageActivity, "pt-br");
                } else if (lng_pos == 15) {
                    languageActivity.saveLanguage(15);
                    languageActivity.setLanguagePref("pt");
                    changeLang(languageActivity, "pt");
                } else if (lng_pos == 16) {
                    languageActivity.saveLanguage(16);
                    languageActivity.setLanguagePref("lo");
                    changeLang(languageActivity, "lo");
                } else if (lng_pos == 17) {
                    languageActivity.saveLanguage(17);
                    languageActivity.setLanguagePref("km");
                    changeLang(languageActivity, "km");
                } else if (lng_pos == 18) {
                    languageActivity.saveLanguage(18);
                    languageActivity.setLanguagePref("so");
                    changeLang(languageActivity, "so");
                } else if (lng_pos == 19) {
                    languageActivity.saveLanguage(19);
                    languageActivity.setLanguagePref("af");
                    changeLang(languageActivity, "af");
                } else if (lng_pos == 20) {
                    languageActivity.saveLanguage(20);
                    languageActivity.setLanguagePref("az");
                    changeLang(languageActivity, "az");
                } else if (lng_pos == 21) {
                    languageActivity.saveLanguage(21);
                    languageActivity.setLanguagePref("ms");
                    changeLang(languageActivity, "ms");
                } else if (lng_pos == 22) {
                    languageActivity.saveLanguage(22);
                    languageActivity.setLanguagePref("jv");
                    changeLang(languageActivity, "jv");
                } else if (lng_pos == 23) {
                    languageActivity.saveLanguage(23);
                    languageActivity.setLanguagePref("bs");
                    changeLang(languageActivity, "bs");
                } else if (lng_pos == 24) {
                    languageActivity.saveLanguage(24);
                    languageActivity.setLanguagePref("ca");
                    changeLang(languageActivity, "ca");
                } else if (lng_pos == 25) {
                    languageActivity.saveLanguage(25);
                    languageActivity.setLanguagePref("cs");
                    changeLang(languageActivity, "cs");
                } else if (lng_pos == 26) {
                    languageActivity.saveLanguage(26);
                    languageActivity.setLanguagePref("da");
                    changeLang(languageActivity, "da");
                } else if (lng_pos == 27) {
                    languageActivity.saveLanguage(27);
                    languageActivity.setLanguagePref("et");
                    changeLang(languageActivity, "et");
                } else if (lng_pos == 28) {
                    languageActivity.saveLanguage(28);
                    languageActivity.setLanguagePref("eu");
                    changeLang(languageActivity, "eu");
                } else if (lng_pos == 29) {
                    languageActivity.saveLanguage(29);
                    languageActivity.setLanguagePref("fy");
                    changeLang(languageActivity, "fy");
                } else if (lng_pos == 30) {
                    languageActivity.saveLanguage(30);
                    languageActivity.setLanguagePref("ga");
                    changeLang(languageActivity, "ga");
                } else if (lng_pos == 31) {
                    languageActivity.saveLanguage(31);
                    languageActivity.setLanguagePref("gl");
                    changeLang(languageActivity, "gl");
                } else if (lng_pos == 32) {
                    languageActivity.saveLanguage(32);
                    languageActivity.setLanguagePref("ha");
                    changeLang(languageActivity, "ha");
                } else if (lng_pos == 33) {
                    languageActivity.saveLanguage(33);
                    languageActivity.setLanguagePref("hr");
                    changeLang(languageActivity, "hr");
                } else if (lng_pos == 34) {
                    languageActivity.saveLanguage(34);
                    languageActivity.setLanguagePref("is");
                    changeLang(languageActivity, "is");
                } else if (lng_pos == 35) {
                    languageActivity.saveLanguage(35);
                    languageActivity.setLanguagePref("sw");
                    changeLang(languageActivity, "sw");
                } else if (lng_pos == 36) {
                    languageActivity.saveLanguage(36);
                    languageActivity.setLanguagePref("ht");
                    changeLang(languageActivity, "ht");
                } else if (lng_pos == 37) {
                    languageActivity.saveLanguage(37);
                    languageActivity.setLanguagePref("lv");
                    changeLang(languageActivity, "lv");
                } else if (lng_pos == 38) {
                    languageActivity.saveLanguage(38);
                    languageActivity.setLanguagePref("lt");
                    changeLang(languageActivity, "lt");
                } else if (lng_pos == 39) {
                    languageActivity.saveLanguage(39);
                    languageActivity.setLanguagePref("hu");
                    changeLang(languageActivity, "hu");
                } else if (lng_pos == 40) {
                    languageActivity.saveLanguage(40);
                    languageActivity.setLanguagePref("mg");
                    changeLang(languageActivity, "mg");
                } else if (lng_pos == 41) {
                    languageActivity.saveLanguage(41);
                    languageActivity.setLanguagePref("mt");
                    changeLang(languageActivity, "mt");
                } else if (lng_pos == 42) {
                    languageActivity.saveLanguage(42);
                    languageActivity.setLanguagePref("nl");
                    changeLang(languageActivity, "nl");
                } else if (lng_pos == 43) {
                    languageActivity.saveLanguage(43);
                    languageActivity.setLanguagePref("nb");
                    changeLang(languageActivity, "nb");
                } else if (lng_pos == 44) {
                    languageActivity.saveLanguage(44);
                    languageActivity.setLanguagePref("uz");
                    changeLang(languageActivity, "uz");
                } else if (lng_pos == 45) {
                    languageActivity.saveLanguage(45);
                    languageActivity.setLanguagePref("pl");
                    changeLang(languageActivity, "pl");
                } else if (lng_pos == 46) {
                    languageActivity.saveLanguage(46);
                    languageActivity.setLanguagePref("ro");
                    changeLang(languageActivity, "ro");
                } else if (lng_pos == 47) {
                    languageActivity.saveLanguage(47);
                    languageActivity.setLanguagePref("sq");
                    changeLang(languageActivity, "sq");
                } else if (lng_pos == 48) {
                    languageActivity.saveLanguage(48);
                    languageActivity.setLanguagePref("sk");
                    changeLang(languageActivity, "sk");
                } else if (lng_pos == 49) {
                    languageActivity.saveLanguage(49);
                    languageActivity.setLanguagePref("sl");
                    changeLang(languageActivity, "sl");
                } else if (lng_pos == 50) {
                    languageActivity.saveLanguage(50);
                    languageActivity.setLanguagePref("fi");
                    changeLang(languageActivity, "fi");
                } else if (lng_pos == 51) {
                    languageActivity.saveLanguage(51);
                    languageActivity.setLanguagePref("sv");
                    changeLang(languageActivity, "sv");
                } else if (lng_pos == 52) {
                    languageActivity.saveLanguage(52);
                    languageActivity.setLanguagePref("tr");
                    changeLang(languageActivity, "tr");
                } else if (lng_pos == 53) {
                    languageActivity.saveLanguage(53);
                    languageActivity.setLanguagePref("el");
                    changeLang(languageActivity, "el");
                } else if (lng_pos == 54) {
                    languageActivity.saveLanguage(54);
                    languageActivity.setLanguagePref("be");
                    changeLang(languageActivity, "be");
                } else if (lng_pos == 55) {
                    languageActivity.saveLanguage(55);
                    languageActivity.setLanguagePref("bg");
                    changeLang(languageActivity, "bg");
                } else if (lng_pos == 56) {
                    languageActivity.saveLanguage(56);
                    languageActivity.setLanguagePref("ky");
                    changeLang(languageActivity, "ky");
                } else if (lng_pos == 57) {
                    languageActivity.saveLanguage(57);
                    languageActivity.setLanguagePref("kk");
                    changeLang(languageActivity, "kk");
                } else if (lng_pos == 58) {
                    languageActivity.saveLanguage(58);
                    languageActivity.setLanguagePref("mk");
                    changeLang(languageActivity, "mk");
                } else if (lng_pos == 59) {
                    languageActivity.saveLanguage(59);
                    languageActivity.setLanguagePref("mn");
                    changeLang(languageActivity, "mn");
                } else if (lng_pos == 60) {
                    languageActivity.saveLanguage(60);
                    languageActivity.setLanguagePref("ru");
                    changeLang(languageActivity, "ru");
                } else if (lng_pos == 61) {
                    languageActivity.saveLanguage(61);
                    languageActivity.setLanguagePref("sr");
                    changeLang(languageActivity, "sr");
                } else if (lng_pos == 62) {
                    languageActivity.saveLanguage(62);
                    languageActivity.setLanguagePref("uk");
                    changeLang(languageActivity, "uk");
                } else if (lng_pos == 63) {
                    languageActivity.saveLanguage(63);
                    languageActivity.setLanguagePref("ka");
                    changeLang(languageActivity, "ka");
                } else if (lng_pos == 64) {
                    languageActivity.saveLanguage(64);
                    languageActivity.setLanguagePref("hy");
                    changeLang(languageActivity, "hy");
                } else if (lng_pos == 65) {
                    languageActivity.saveLanguage(65);
                    languageActivity.setLanguagePref("he");
                    changeLang(languageActivity, "he");
                } else if (lng_pos == 66) {
                    languageActivity.saveLanguage(66);
                    languageActivity.setLanguagePref("ur");
                    changeLang(languageActivity, "ur");
                } else if (lng_pos == 67) {
                    languageActivity.saveLanguage(67);
                    languageActivity.setLanguagePref("ar");
                    changeLang(languageActivity, "ar");
                } else if (lng_pos == 68) {
                    languageActivity.saveLanguage(68);
                    languageActivity.setLanguagePref("ps");
                    changeLang(languageActivity, "ps");
                } else if (lng_pos == 69) {
                    languageActivity.saveLanguage(69);
                    languageActivity.setLanguagePref("fa");
                    changeLang(languageActivity, "fa");
                } else if (lng_pos == 70) {
                    languageActivity.saveLanguage(70);
                    languageActivity.setLanguagePref("am");
                    changeLang(languageActivity, "am");
                } else if (lng_pos == 71) {
                    languageActivity.saveLanguage(71);
                    languageActivity.setLanguagePref("ne");
                    changeLang(languageActivity, "ne");
                } else if (lng_pos == 72) {
                    languageActivity.saveLanguage(72);
                    languageActivity.setLanguagePref("mr");
                    changeLang(languageActivity, "mr");
                } else if (lng_pos == 73) {
                    languageActivity.saveLanguage(73);
                    languageActivity.setLanguagePref("hi");
                    changeLang(languageActivity, "hi");
                } else if (lng_pos == 74) {
                    languageActivity.saveLanguage(74);
                    languageActivity.setLanguagePref("bn");
                    changeLang(languageActivity, "bn");
                } else if (lng_pos == 75) {
                    languageActivity.saveLanguage(75);
                    languageActivity.setLanguagePref("gu");
                    changeLang(languageActivity, "gu");
                } else if (lng_pos == 76) {
                    languageActivity.saveLanguage(76);
                    languageActivity.setLanguagePref("ta");
                    changeLang(languageActivity, "ta");
                } else if (lng_pos == 77) {
                    languageActivity.saveLanguage(77);
                    languageActivity.setLanguagePref("te");
                    changeLang(languageActivity, "te");
                } else if (lng_pos == 78) {
                    languageActivity.saveLanguage(78);
                    // Position 78 is the last one handled. A language added after it needs a new
                    // branch here and a matching radio button at index 79.
                    languageActivity.setLanguagePref("ml");
                    changeLang(languageActivity, "ml");
                }

                // Runs after every branch, even when none matched, and after setLocale has already
                // called finish on this screen. Stopping before starting makes the start below
                // begin the service anew rather than only deliver another start command to a
                // running instance.
                languageActivity.stopService(new Intent(languageActivity, BatteryManageService.class));

                // From Android O onward, a background app may not start a plain service, so
                // startForegroundService is used whatever enableNoti holds. The service must then
                // call startForeground soon after it starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent_1 = new Intent(languageActivity, BatteryManageService.class);
                    languageActivity.startForegroundService(intent_1);
                } else {
                    SharedPreferences preferences = languageActivity.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                    // Before O the service is started again only when enableNoti is true. It
                    // defaults to false when never saved, so an unset preference leaves the
                    // service stopped.
                    boolean notiEnabled = preferences.getBoolean("enableNoti", false);

                    if (notiEnabled) {
                        Intent intent_1 = new Intent(languageActivity, BatteryManageService.class);
                        languageActivity.startService(intent_1);
                    }
                }
                break;
        }
    }
}
