/*
 * Sets up the application's base context and then applies a language saved in "PNK_PREF" before
 * any activity runs. attachBaseContext reads "sLanguage" and passes a non-empty value to
 * setLocale. If that block throws, it reads "sBaseLng" and applies that instead. setLocale catches
 * its own exceptions, so it never stops startup. onCreate turns on Crashlytics crash collection.
 */
package altelix.app.battery.charge.notification;

import support.BaseContextHelper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import util.AppUtils;

public class PinkTypeBatteryNotiApplication extends Application {
    @Override
    public final void attachBaseContext(Context base) {
        // Runs super.attachBaseContext first, because getSharedPreferences below needs the base
        // context to be attached.
        applyBaseContext(base);
        try {
            BaseContextHelper.attach(this);
        } catch (Exception e) {
        }

        String sLang = "";
        try{
            sLang = getSharedPreferences("PNK_PREF", MODE_PRIVATE).getString("sLanguage", "");
        }catch (java.lang.OutOfMemoryError | Exception e){
        }

        try {

            // An empty saved language means no override, so the configuration's existing locale is
            // kept.
            if(!AppUtils.isEmpty(sLang)){
                String lang = "";
                try{
                    lang = getSharedPreferences("PNK_PREF", MODE_PRIVATE).getString("sLanguage", "");
                }catch (java.lang.OutOfMemoryError | Exception e){
                }
                this.setLocale(lang);
            }

        } catch (Exception e3) {

            // Reached only when the block above throws. A failed read of "sBaseLng" falls back to
            // an empty string, which is still passed to setLocale.
            try {
                String language;
                try{
                    language = getSharedPreferences("PNK_PREF", MODE_PRIVATE).getString("sBaseLng", "");
                }catch (java.lang.OutOfMemoryError | Exception e1){
                    language = "";
                }
                this.setLocale(language);

            } catch (Exception e2) {
            }
        }
    }

    public final void applyBaseContext(Context base) {
        super.attachBaseContext(base);
        BaseContextHelper.attach(this);
    }


    /**
     * The code is read as a language tag, so "EN" gives "en" and "pt-br" gives pt_BR; the stored
     * "zh-rTW" is read as "zh-TW". Any exception is swallowed.
     */
    public final void setLocale(String lang) {
        try {
            Locale locale = Locale.forLanguageTag(lang.replace("-r", "-"));
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        } catch (Exception e) {
        }
    }


    @Override
    public final void onCreate() {
        super.onCreate();
        // Crash reporting is enabled on every process start, regardless of any earlier setting.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    }

    @Override
    public final void onTerminate() {
        super.onTerminate();

    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

}
