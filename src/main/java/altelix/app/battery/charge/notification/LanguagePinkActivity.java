/*
 * Lets the user choose a language. The radio button at the stored index sLangRdo is checked on
 * open. The device's language code is recorded in sBaseLng once, only while that key is still
 * empty. Changes go to LanguageChoiceListener in mode 1. saveLanguage stores the chosen index that
 * onCreate reads back. Both back paths return to SettingActivity.
 */
package altelix.app.battery.charge.notification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Locale;

import util.AppUtils;

import app.battery.listener.LanguageChoiceListener;
import app.battery.listener.ThemedActivity;

public class LanguagePinkActivity extends ThemedActivity {
    public static final int defaultLanguage = 0;
    public RadioGroup languageGroup;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pink_language);
        this.languageGroup = findViewById(R.id.radioGroup1);
        SharedPreferences sharedPreferences = getSharedPreferences("PNK_PREF", MODE_PRIVATE);
        // An out-of-range stored index is caught and printed, leaving no button checked.
        try {
            ((RadioButton) this.languageGroup.getChildAt(sharedPreferences.getInt("sLangRdo", 0))).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Locale locale = getResources().getConfiguration().locale;
        locale.getDisplayCountry();
        locale.getCountry();
        String language = locale.getLanguage();
        // The check on the stored value keeps the first recorded language. Later device language
        // changes do not replace it.
        if (AppUtils.isEmpty(getSharedPreferences("PNK_PREF", MODE_PRIVATE).getString("sBaseLng", ""))) {
            SharedPreferences.Editor edit = getSharedPreferences("PNK_PREF", MODE_PRIVATE).edit();
            edit.putString("sBaseLng", language);
            edit.apply();
        }
        // Attached after the initial setChecked so opening the screen does not trigger a change.
        this.languageGroup.setOnCheckedChangeListener(new LanguageChoiceListener(this, 1));
    }

    /**
     * choiceIndex is the child position that onCreate will check next time.
     */
    public final void saveLanguage(int choiceIndex) {
        SharedPreferences.Editor edit = getSharedPreferences("PNK_PREF", MODE_PRIVATE).edit();
        edit.putInt("sLangRdo", choiceIndex);
        edit.apply();
    }

    public void onBtnBackClicked(View view) {
        startActivity(new Intent(getApplicationContext(), SettingActivity.class));
        finish();
    }

    @Override
    public final void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SettingActivity.class));
        finish();
    }
}
