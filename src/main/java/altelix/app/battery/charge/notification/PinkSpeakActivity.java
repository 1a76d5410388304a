/*
 * Builds the settings screen for spoken battery alerts. It restores every control from the
 * "PNK_PREF" preferences, then attaches the listeners. onCreate reads the four alert toggles, the
 * threshold radio index, the custom level and the low-battery mode radio index, and uses the two
 * indexes to hide or show layouts. The level can change through the seek bar or through the minus
 * and plus buttons, which clamp it and store it with saveLevel. A ringtone picker result with
 * request code 777 stores the picked URI under "lbru", and the summary text is then rebuilt by
 * getRingtoneSummary.
 */
package altelix.app.battery.charge.notification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import handler.PrevSongListener;

import util.AppUtils;

import app.battery.listener.CheckedToggleListener;
import app.battery.listener.RadioSelectListener;
import app.battery.listener.SeekBarProgressListener;
import app.battery.listener.ThemedActivity;

public class PinkSpeakActivity extends ThemedActivity {

    public SharedPreferences prefs	;
    /* 낮음/매우 낮음/초저전력 모드 사용 여부 설정 UI */
    public CheckBox lowBatteryCheck, veryLowBatteryCheck, veryVeryLowBatteryCheck;
    public CheckBox firstBatteryCheck;

    public RadioGroup lowSelectGroup;
    public RadioGroup lowBatteryModeGroup;

    public TextView firstBatteryText, lowBatteryText, veryLowBatteryText, ringtoneNameText, veryVeryLowBatteryText ;
    public TextView levelText;

    public SeekBar levelSeekBar;
    public LinearLayout veryLowBatteryLayout, veryVeryLowBatteryLayout, gaugeLayout, nightSettingLayout, nightSettingLayout2, lineFirstLayout, lowBatteryLayout;

    /**
     * Radio child index used for "lowsel" when no value has been stored yet.
     */
    public final static int DEFAULT_SELECTION = 0 ;
    public static int state;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speak_setting);

        veryLowBatteryLayout = findViewById(R.id.linLayout3) ;
        veryVeryLowBatteryLayout = findViewById(R.id.linLayout4) ;
        gaugeLayout = findViewById(R.id.gageLayout);

        firstBatteryText = findViewById(R.id.textView15);
        lowBatteryText = findViewById(R.id.textView19);
        veryLowBatteryText = findViewById(R.id.textView20);
        veryVeryLowBatteryText = findViewById(R.id.txtview30);

        lowBatteryCheck = findViewById(R.id.checkBox3);
        veryLowBatteryCheck = findViewById(R.id.checkBox5);
        veryVeryLowBatteryCheck = findViewById(R.id.checkBox6);
        firstBatteryCheck = findViewById(R.id.checkBox4);

        levelSeekBar = findViewById(R.id.seekBar2);
        levelText = findViewById(R.id.textView4);

        nightSettingLayout = findViewById(R.id.nsLayout);
        nightSettingLayout2 = findViewById(R.id.nsLayout2);

        lowBatteryModeGroup = findViewById(R.id.radioGrouplb);
        lowSelectGroup = findViewById(R.id.radioGroups);

        lineFirstLayout = findViewById(R.id.linefirstLayout);
        lowBatteryLayout = findViewById(R.id.linLayout0);

        ringtoneNameText = findViewById(R.id.ringtoneName);


        Button chooseSoundButton = findViewById(R.id.lowbtn);
        // Each listener gets this activity plus an integer that tells it which control it serves.
        chooseSoundButton.setOnClickListener(new PrevSongListener(this, 4));

        prefs = getSharedPreferences("PNK_PREF", MODE_PRIVATE);
        // The seek bar runs from 0 to 50, matching the plus button's cap of 50. Dragging can reach
        // 0, but the minus button stops at 1.
        levelSeekBar.setMax(50);
        levelSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 1));

        boolean checked = prefs.getBoolean("nTTSModeLowBattery", false);
        lowBatteryCheck.setChecked(checked);

        checked = prefs.getBoolean("nTTSModeVeryLowBattery", false);
        veryLowBatteryCheck.setChecked(checked);

        checked = prefs.getBoolean("nTTSModeVeryVeryLowBattery", false);
        veryVeryLowBatteryCheck.setChecked(checked);

        checked = prefs.getBoolean("nTTSModeFirstBattery", false);
        firstBatteryCheck.setChecked(checked);

        /* Threshold select radio (thresholds & gauge)  default = 0*/
        int selectThreshold = prefs.getInt("lowsel", DEFAULT_SELECTION);
        ((RadioButton)lowSelectGroup.getChildAt(selectThreshold)).setChecked(true);

        // Index 0 keeps the layout's default visibility. Any higher index hides the four
        // per-threshold rows and shows the gauge instead.
        if (selectThreshold > 0){
            lineFirstLayout.setVisibility(View.GONE);

            lowBatteryLayout.setVisibility(View.GONE);

            veryLowBatteryLayout.setVisibility(View.GONE);

            veryVeryLowBatteryLayout.setVisibility(View.GONE);

            gaugeLayout.setVisibility(View.VISIBLE);

        }

        // The level defaults to 5 when it was never saved. "%" is appended before formatting, so 5
        // is passed into cont_35 as "5%".
        int level = prefs.getInt("nClvl", 5);
        levelSeekBar.setProgress(level);
        levelText.setText(String.format(getResources().getString(R.string.cont_35), level + "%" ));

        // The stored mode is used as a child index of the radio group. Any non-zero mode also
        // reveals both night-setting layouts.
        int lowBatteryMode = prefs.getInt("lowbMode", 0);
        ((RadioButton)lowBatteryModeGroup.getChildAt(lowBatteryMode)).setChecked(true);
        if(lowBatteryMode > 0) {
            nightSettingLayout.setVisibility(View.VISIBLE);
            nightSettingLayout2.setVisibility(View.VISIBLE);
        }

        ringtoneNameText.setText(getRingtoneSummary());



        // Listeners are attached only after the restore above, so the setChecked calls made while
        // restoring do not reach them.
        lowBatteryCheck.setOnCheckedChangeListener(new CheckedToggleListener(this, 0));
        veryLowBatteryCheck.setOnCheckedChangeListener(new CheckedToggleListener(this, 1));
        veryVeryLowBatteryCheck.setOnCheckedChangeListener(new CheckedToggleListener(this, 2));
        firstBatteryCheck.setOnCheckedChangeListener(new CheckedToggleListener(this, 3));
        lowSelectGroup.setOnCheckedChangeListener(new RadioSelectListener(this, 0));
        lowBatteryModeGroup.setOnCheckedChangeListener(new RadioSelectListener(this, 1));
    }

    /**
     * Builds the label from content_txt_49, a newline and a sound name. When "lbru" is empty, the
     * name is the fixed default text. Otherwise the stored URI is resolved through RingtoneManager
     * and its title is used. Any exception along the way returns an empty string.
     */
    public final String getRingtoneSummary(){
        try{
            SharedPreferences settings = getSharedPreferences("PNK_PREF", MODE_PRIVATE);
            String value = settings.getString("lbru", "");
            if(AppUtils.isEmpty(value)) {
                value = getResources().getString(R.string.content_txt_49) + "\n"  + "Default music(frog)";
            }else{
                Uri uri = Uri.parse(settings.getString("lbru", ""));

                Ringtone ringtone = RingtoneManager.getRingtone(this,uri);
                String title = ringtone.getTitle(this);

                value = getResources().getString(R.string.content_txt_49) + "\n"+ title ;

            }
            return value ;
        }catch(Exception e){
            return "" ;
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Finishes this screen and starts SettingActivity explicitly, rather than returning to
     * whatever was below it on the back stack.
     */
    @Override
    public final void onBackPressed() {
        finish();
        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 777 is handled. A null intent or a null picked URI leaves the stored sound
        // unchanged.
        switch(requestCode) {
            case 777:
                if(intent == null)
                    return ;
                Uri ringtone = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if(ringtone == null)
                    return ;
                String path = ringtone.toString();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("lbru", path);
                // commit writes synchronously, so the stored URI is in place before the summary is
                // rebuilt from the preferences.
                editor.commit();
                ringtoneNameText.setText(getRingtoneSummary());
                break ;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Steps the level down by one, with a floor of 1. For example, progress 1 becomes 0 and is
     * clamped back to 1. The new level updates the bar, the text and the stored value together.
     */
    public void onMinusBtnClicked(View view) {
        int level = levelSeekBar.getProgress();

        level = level - 1;
        if(level < 1)
            level = 1;
        levelSeekBar.setProgress(level);
        levelText.setText(String.format(getResources().getString(R.string.cont_35), level + "%"));
        saveLevel(level);
    }

    /**
     * Steps the level up by one, with a ceiling of 50. For example, 50 becomes 51 and is clamped
     * back to 50.
     */
    public void onPlusBtnClicked(View view) {
        int level = levelSeekBar.getProgress() ;

        level = level + 1;
        if(level > 50)
            level = 50;
        levelSeekBar.setProgress(level);
        levelText.setText(String.format(getResources().getString(R.string.cont_35), level + "%"));
        saveLevel(level);
    }
    public void onBtnBackClicked(View view) {
        finish();
        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Stores the level under "nClvl" and resets "nTCust" to 0 in the same apply, which writes
     * asynchronously.
     */
    public final void saveLevel(int num){
        int TEMP_STATUS_CUSTOM = 0 ;
        SharedPreferences.Editor edit = getSharedPreferences( "PNK_PREF", MODE_PRIVATE).edit();
        edit.putInt("nClvl", num);
        edit.putInt("nTCust", TEMP_STATUS_CUSTOM);
        edit.apply();
    }
}
