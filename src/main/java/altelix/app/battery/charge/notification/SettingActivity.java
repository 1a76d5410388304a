/*
 * Settings screen for the battery charge alerts. onCreate binds the views and copies each stored
 * value from the "PNK_PREF" preferences into its widget, then attaches listeners that write user
 * changes back. The "isRingTone" flag decides, across the volume and preview methods, whether the
 * music stream with the alarm song or the ring stream with the ringtone URI is used. Stream
 * volumes captured in onCreate are written back by restoreVolume whenever the screen is left or
 * destroyed. The music-picker path runs btnUpdateClicked, then onRequestPermissionsResult, then
 * checkStoragePermissionAndProceed, and ends in goToMusicPinkActivity or one of two dialogs.
 */
package altelix.app.battery.charge.notification;

import app.battery.util.MusicPathWriter;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.battery.listener.ViewTouchListener;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;
import java.util.Timer;

import callbacks.SwitchRunnable;



import util.AppUtils;

import app.battery.listener.AppSettingsClickListener;
import app.battery.listener.CheckedToggleListener;
import app.battery.listener.DismissDialogTask;
import app.battery.listener.MediaCompletionListener;
import app.battery.listener.NoOpInitListener;
import app.battery.listener.NoOpMediaErrorListener;
import app.battery.listener.RadioGroupListener;
import app.battery.listener.SettingClickListener;
import app.battery.listener.SettingSeekBarListener;
import app.battery.listener.ThemedActivity;
import app.battery.listener.TimeSetListener;

public class SettingActivity extends ThemedActivity
{
	/**
	 * Preview player, null while nothing is prepared. playPreviewSound only creates one when this
	 * is null, and stopPreviewSound releases it and sets it back to null, so repeated presses
	 * never stack players.
	 */
	public MediaPlayer mediaPlayer = null;
	public AudioManager audioManager = null;
	/**
	 * Both are read from STREAM_MUSIC in onCreate. restoreVolume writes savedAlarmVolume back, and
	 * onPlusBtnClicked caps at maxAlarmVolume, while "isRingTone" is false.
	 */
	public int savedAlarmVolume = 0, maxAlarmVolume = 0;
	/**
	 * Ring-stream counterparts, used instead of the pair above whenever "isRingTone" is true. They
	 * stay 0 if the AudioManager lookup in onCreate returned null.
	 */
	public int savedRingVolume  = 0, maxRingVolume  = 0;

	/**
	 * Banner view. onPause, onResume and onDestroy act on it only when it is non-null, so an ad
	 * that never loaded does no harm.
	 */
	public AdView     adView;
	public FrameLayout adContainer;
	// One timer closes the guide dialogs; onDestroy cancels it.
	public Timer timer;

	public static final int DEFAULT_ZERO = 0x00;
	public static int state;
	/**
	 * Shared preference file assigned in onCreate. playPreviewSound, restoreVolume,
	 * setPreviewVolume and onPlusBtnClicked read "isRingTone" from it, so none of them may run
	 * before onCreate.
	 */
	public SharedPreferences prefs;
	/**
	 * Static helper that stores "autoExecMode" in the same "PNK_PREF" file. onCreate reads it back
	 * into autoExecToggle the next time the screen is built. apply updates memory at once and
	 * writes to disk in the background.
	 */
	public static void setAutoExecMode(SettingActivity settingActivity, boolean autoExecMode) {
		SharedPreferences.Editor editor = settingActivity.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
		editor.putBoolean("autoExecMode", autoExecMode);
		editor.apply();
	}

	/**
	 * Same pattern as setAutoExecMode, for the "cableOn" key that onCreate loads into
	 * cableConnectToggle.
	 */
	public static void setCableOn(SettingActivity settingActivity, boolean cableOn) {
		SharedPreferences.Editor editor = settingActivity.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
		editor.putBoolean("cableOn", cableOn);
		editor.apply();
	}

	/**
	 * Its children are RadioButtons indexed by the stored "nAlertMode" value, so child order in
	 * the layout must match the stored numbers.
	 */
	public RadioGroup 		alertModeGroup;
	/**
	 * Indexed the same way by the stored "nVibrateVal".
	 */
	public RadioGroup 		vibrateModeGroup;

	public LinearLayout 	alertModeLayout;

	public TextView 	startTimeText;
	public TextView 	endTimeText;
	public TextView 	ringtoneNameText;
	public TextView 	notificationStatusText;
	public TextView 	cautionStatusText;
	public TextView 	lowBatteryTtsStatusText;
	public TextView 	trickleTimesText;
	public TextView 	volumeText;
	public TextView 	startTimeLabel;
	public TextView 	endTimeLabel;
	public TextView	songText;
	public TextView 	batteryOptiText;
	/**
	 * Its maximum is the music or ring stream maximum, chosen by "isRingTone" in onCreate. Its
	 * progress is passed straight to setStreamVolume.
	 */
	public SeekBar volumeSeekBar;
    
	public ToggleButton silentModeToggle;
	public ToggleButton notificationModeToggle;
	public ToggleButton pickupModeToggle;
	public ToggleButton powerOffToggle;
	public ToggleButton autoExecToggle;
	public ToggleButton cableConnectToggle;
	public ToggleButton soundConnectToggle;
	public ToggleButton earphoneToggle;
	public ToggleButton themeToggle;

	/**
	 * Range is fixed to 0..100 in onCreate, so progress equals the stored "nBatteryLevel" percent.
	 */
	public SeekBar 	  batteryLevelSeekBar;
	public TextView 	  batteryLevelText;
	public CheckBox 	  realFullCheckBox;
	public ToggleButton  repeatToggle;

	public Button startTimeButton;
	public Button endTimeButton;
	public Button ringtoneButton;
	public ScrollView scrollView;

	public Vibrator vibrator;

	public ToggleButton batteryOptiToggle;

	/**
	 * Entry to the music picker. When the needed permission is already granted it goes straight to
	 * goToMusicPinkActivity. Otherwise the answer arrives in onRequestPermissionsResult under the
	 * same request code used here.
	 */
	public void btnUpdateClicked(View view)
    {
        try
        {
            // From API 33 READ_MEDIA_AUDIO is asked alone under code 0x03f0. Below it both storage
            // permissions must be granted. Otherwise they are requested together under code 1004.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                if(getApplicationContext().checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) goToMusicPinkActivity();
                else requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 0x03f0);
            }
            else if(getApplicationContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)  == PackageManager.PERMISSION_GRANTED &&
                    getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                goToMusicPinkActivity();
            }
            else
            {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1004);
            }
        }
        catch (ActivityNotFoundException e)
		{
            // An ActivityNotFoundException from the request still opens the music screen, without
            // waiting for a permission answer.
            goToMusicPinkActivity();
		}
    }

	/**
	 * A 10 ms vibration used as touch feedback by the plus/minus and app-detail buttons. It
	 * fetches the service each time instead of using the vibrator field.
	 */
	@Override
	public final void vibrateBriefly() {
		final Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(10);
	}

	/**
	 * Preview sound is stopped and the volume restored before the music screen starts, so the new
	 * screen never inherits the preview level. The "parentview" extra carries "SETTING" to the
	 * target.
	 */
	public final void goToMusicPinkActivity() {
		stopPreviewSound();
		restoreVolume();
		Intent intent = new Intent(getApplicationContext(), MusicPinkActivity.class);
		intent.putExtra("parentview", "SETTING");
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left);
	}

	/**
	 * Shared exit used by both the back key and the close button. It also cancels vibration, and
	 * it slides the opposite way to goToMusicPinkActivity.
	 */
	public final void goToMainActivity() {
		stopPreviewSound();
		restoreVolume();
		cancelVibration();
		startActivity(new Intent(this, PinkMainActivity.class));
		finish();
		overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_from_right);
	}
	/**
	 * onRequestPermissionsResult does nothing for this code.
	 */
	private static final int NO_REQ = -1;

	/**
	 * Called when a volume change throws. It opens the system Do Not Disturb access screen only
	 * when that access is not yet granted. A null NotificationManager returns early, and any
	 * exception is only printed.
	 */
	public final void openNotificationPolicySettings()
	{
		final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null)
		{
			return;
		}
		try
		{
			if (!nm.isNotificationPolicyAccessGranted())
			{
				startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a title-less dialog with a transparent window from dialog_guide, fills both texts and
	 * shows it. It then schedules a DismissDialogTask for delayMillis ms later;
	 * checkStoragePermissionAndProceed passes 7000, so the task fires seven seconds after showing.
	 * Nothing happens while the activity is finishing, and any exception silently leaves no
	 * dialog.
	 */
	public final void showGuideDialog(String title, String content, int delayMillis)
	{
		if(!isFinishing())
		{
			try
			{
				final Dialog guideDialog = new Dialog(this);
				guideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				guideDialog.setContentView(R.layout.dialog_guide);
				guideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				final TextView content_txt = guideDialog.findViewById(R.id.txt_content);
				final TextView title_txt = guideDialog.findViewById(R.id.txtTitle);
				title_txt.setText(title);
				content_txt.setText(content);
				guideDialog.show();

                // Every call schedules on the one timer. The task runs on that timer's thread
                // after delayMillis ms.
                if (timer == null) {
                    timer = new Timer();
                }
                timer.schedule(new DismissDialogTask(this, guideDialog, 0x02), delayMillis);
			} catch (Exception e){}
		}
	}

	/**
	 * Order matters here. Stream volumes are captured before any preview can change them, and
	 * stored values are pushed into widgets before most listeners exist. As a result, setChecked
	 * and setProgress on the radio groups, check box and battery seek bar fire no listener. Only
	 * the volume seek bar is wired first.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Field used by cancelVibration, which goToMainActivity and onDestroy call.
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		startTimeText = findViewById(R.id.textView8);
		endTimeText = findViewById(R.id.textView10);
		startTimeButton = findViewById(R.id.button10);
		endTimeButton = findViewById(R.id.button11);
		startTimeLabel = findViewById(R.id.textView7);
		endTimeLabel = findViewById(R.id.textView9);
		cautionStatusText = findViewById(R.id.textView34);
		lowBatteryTtsStatusText = findViewById(R.id.textOnOff2);
		notificationStatusText = findViewById(R.id.textOnOff);
		trickleTimesText = findViewById(R.id.textMinute);
		scrollView = findViewById(R.id.scrollView3);
		volumeText = findViewById(R.id.textView5);
		songText = findViewById(R.id.textSong);
		volumeSeekBar = findViewById(R.id.seekBar2);
		ringtoneButton = findViewById(R.id.selringtone);
		ringtoneNameText = findViewById(R.id.ringtoneName);
		ringtoneButton.setOnClickListener(new SettingClickListener(this, 0x08));

		//toggle set --------------------------------------------------------------
		silentModeToggle = findViewById(R.id.toggle_1);
		notificationModeToggle = findViewById(R.id.toggle_2);
		pickupModeToggle = findViewById(R.id.toggle_3);
		powerOffToggle = findViewById(R.id.toggle_4);
		autoExecToggle = findViewById(R.id.toggle_5);
		cableConnectToggle = findViewById(R.id.toggle_6);
		soundConnectToggle = findViewById(R.id.toggle_7);
		earphoneToggle = findViewById(R.id.toggle_8);
		themeToggle = findViewById(R.id.toggle_theme);
		batteryOptiToggle = findViewById(R.id.toggle_b);

		batteryOptiText = findViewById(R.id.battery_guide_text);
		alertModeGroup = findViewById(R.id.radioGroup);
		vibrateModeGroup = findViewById(R.id.radioGroup2);
		alertModeLayout = findViewById(R.id.relativeLayout6);
		batteryLevelSeekBar = findViewById(R.id.batteryLvlSeekBar);
		batteryLevelText = findViewById(R.id.textView58);
		realFullCheckBox = findViewById(R.id.checkRealFul);
		repeatToggle = findViewById(R.id.repeat_toggle);

		// Fixes the battery threshold range to 0..100, the same bounds onBLPlusBtnClicked and
		// onBLMinusBtnClicked clamp to.
		batteryLevelSeekBar.setMax(100);


		//API LEVEL 33 이상에서 필요없는 내용 disable
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			findViewById(R.id.repeatlayout).setVisibility(View.GONE);
			findViewById(R.id.pickupLayout).setVisibility(View.GONE);
			findViewById(R.id.autoExecLayout).setVisibility(View.GONE);
			findViewById(R.id.cableConnectLayout).setVisibility(View.GONE);
			findViewById(R.id.pluginsoundlayout).setVisibility(View.GONE);
			findViewById(R.id.earphone_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.repeatlayout).setVisibility(View.VISIBLE);
			findViewById(R.id.pickupLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.autoExecLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.cableConnectLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.pluginsoundlayout).setVisibility(View.VISIBLE);
			findViewById(R.id.earphone_layout).setVisibility(View.VISIBLE);
		}

		// Volumes captured here are what restoreVolume later writes back. If the service is null
		// all four stay 0, and restoreVolume skips the write because it checks audioManager.
		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		if(audioManager!=null)
		{
			maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			savedAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		}

		// Image that playPreviewSound makes visible and animates while a preview plays.
		this.motionImage = findViewById(R.id.imgViewMotion);
		// Must be assigned before the reads below and before any listener can call the methods
		// that read "isRingTone".
		prefs = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);

		//Ringtone or Alarm name 설정
		try
		{
			// This local shadows the field but opens the same "PNK_PREF" file.
			final SharedPreferences prefs;
			{
				prefs = getSharedPreferences("PNK_PREF", MODE_PRIVATE);
				// With "isRingTone" false the label is the alarm song name. Otherwise it is the
				// title of the ringtone stored under "ringToneUri", prefixed by content_txt_49 and
				// a line break. Any exception in the ringtone lookup falls back to the alarm song
				// name.
				if (!prefs.getBoolean("isRingTone",false))
				{
					songText.setText(getAlarmSongName());
				}
				else
				{
					final Uri ringtoneUri = Uri.parse(prefs.getString("ringToneUri", ""));
					Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
					songText.setText(getResources().getString(R.string.content_txt_49) + "\n" + ringtone.getTitle(this));
				}
			}
		}
		catch(Exception e)
		{
			songText.setText(getAlarmSongName());
		}

		//////////////////////////////////////////////////////////////////////////////////////////////////////
		//최대치 설정
		if(!prefs.getBoolean("isRingTone", false)) volumeSeekBar.setMax(maxAlarmVolume); else volumeSeekBar.setMax(maxRingVolume);
		// This listener is registered before the stored volume is applied, so it may also
		// receive that initial change with fromUser false.
		volumeSeekBar.setOnSeekBarChangeListener(new SettingSeekBarListener(this, 0x00));
		//////////////////////////////////////////////////////////////////////////////////////////////////////

		//Alert mode loading
		int nAlertMode = prefs.getInt("nAlertMode", 0);
		((RadioButton)alertModeGroup.getChildAt(nAlertMode)).setChecked(true);
		// The stored value is a child index: a stored 2 checks the third radio button. Any mode
		// above 0 reveals alertModeLayout; 0 leaves the layout's own visibility.
		if (nAlertMode > 0)
		{
			alertModeLayout.setVisibility(View.VISIBLE);
		}
		//Vibrate value loading
		int vMode = prefs.getInt("nVibrateVal", 0);
		((RadioButton)vibrateModeGroup.getChildAt(vMode)).setChecked(true);
		//Battery level loading
		int batteryLevel = prefs.getInt("nBatteryLevel", 100);
		// Defaults to 100 when nothing is stored. The same number is shown as text with a percent
		// sign, so 100 reads "100%".
		batteryLevelSeekBar.setProgress(batteryLevel);
		batteryLevelText.setText(String.valueOf(batteryLevel) + "%");
		//Real full charge mode loading
		boolean nrfull = prefs.getBoolean("nrelCharging", false);
		realFullCheckBox.setChecked(nrfull);
		//Repeat mode loading
		boolean nIsRepeat = prefs.getBoolean("nIsRepeat", false);
		repeatToggle.setChecked(nIsRepeat);
		//volume level loading
		int volume = prefs.getInt("nVolume", 10);
		// Defaults to 10 when nothing is stored. The text shows the stored number itself.
		volumeSeekBar.setProgress(volume);
		volumeText.setText(String.valueOf(volume));
		//Silent mode
		boolean nSilentMode = prefs.getBoolean("nSilentMode", false);
		silentModeToggle.setChecked(nSilentMode);
		// The time fields are highlighted and their buttons shown only while silent mode is stored
		// as on. The time texts below are filled in either case, with defaults of 23:00 and 08:00.
		if (nSilentMode)
		{
			showSilentTimeFields();
		}
		startTimeText.setText(prefs.getString("nStartTime", "23:00"));
		endTimeText.setText(prefs.getString("nEndTime", "08:00"));
		//Notification mode
		boolean nNotificationMode = prefs.getBoolean("nNotificationMode", false);
		notificationModeToggle.setChecked(nNotificationMode);
		//Pickup mode
		boolean nPickupMode = prefs.getBoolean("nPickupMode", false);
		pickupModeToggle.setChecked(nPickupMode);
		// Notification
		boolean isNotificationOn = prefs.getBoolean("enableNoti", false);
		// From Android O the status line always shows btn_setting_text2, whatever "enableNoti"
		// holds. Older versions show content_txt_73 when it is true and content_txt_33 when it is
		// false.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			notificationStatusText.setText(getResources().getString(R.string.btn_setting_text2));
		}
		else
		{
			if(isNotificationOn)
			{
				notificationStatusText.setText(getResources().getString(R.string.content_txt_73));
			}
			else
			{
				notificationStatusText.setText(getResources().getString(R.string.content_txt_33));
			}
		}
		// 방전 알림 모드 상태 조회 및 표시
		int nBatteryStatusCautionAlert = prefs.getInt("nBatteryStatusCautionAlert", 0);
		// Stored values 0 and 1 show content_txt_73, the string used for an enabled notification.
		// 2 and above show content_txt_33.
		if(nBatteryStatusCautionAlert < 2)
		{
			cautionStatusText.setText(getResources().getString(R.string.content_txt_73));
		}
		else
		{
			cautionStatusText.setText(getResources().getString(R.string.content_txt_33));
		}

		//Tutle mode
		boolean nTTSModeFirst = prefs.getBoolean("nTTSModeFirstBattery", false); //first battery check
		boolean nTTSMode1 = prefs.getBoolean("nTTSModeLowBattery", false); //10%
		boolean nTTSMode2 = prefs.getBoolean("nTTSModeVeryLowBattery", false); //5%
		boolean nTTSMode3 = prefs.getBoolean("nTTSModeVeryVeryLowBattery", false); //3%
		//차저, 리무버의 사용자 선택값 확인
		int lowSelection = prefs.getInt("lowsel", PinkSpeakActivity.DEFAULT_SELECTION);
		// Any of the four TTS flags, or a "lowsel" above 0, marks voice alerts as shown-on.
		// Otherwise the nine voice keys are written back to 0 on every opening of the screen in
		// that state.
		if(nTTSMode1 || nTTSMode2 || nTTSMode3 || nTTSModeFirst || lowSelection > 0)
		{
			lowBatteryTtsStatusText.setText(getResources().getString(R.string.content_txt_73));
		} else {
			lowBatteryTtsStatusText.setText(getResources().getString(R.string.content_txt_33));
			//모두가 디폴트 상태라면 차저, 리무버의 음성 설정값을 설정불가능 상태로 저장
			SharedPreferences.Editor setting_voice_editor = prefs.edit();
			setting_voice_editor.putInt("nTCust", 0x00);
			setting_voice_editor.putInt("nTtsModeInt8", 0x00);
			setting_voice_editor.putInt("nTtsModeInt7", 0x00);
			setting_voice_editor.putInt("nTtsModeInt6", 0x00);
			setting_voice_editor.putInt("nTtsModeInt5", 0x00);
			setting_voice_editor.putInt("nTtsModeInt4", 0x00);
			setting_voice_editor.putInt("nTtsModeInt3", 0x00);
			setting_voice_editor.putInt("nTtsModeInt2", 0x00);
			setting_voice_editor.putInt("nTtsModeInt1", 0x00);
			setting_voice_editor.apply();
		}
		//트리클 타임
		int times = prefs.getInt("nTrickleTimes", 5);
		// Defaults to 5. The text is the number, a space, then cont_txt_16, for example "5 "
		// followed by that string.
		trickleTimesText.setText(String.valueOf(times) + " " + getResources().getString(R.string.cont_txt_16));
		//Power off mode
        powerOffToggle.setChecked(prefs.getBoolean("powOff", false));
		//음원정보가져오기
		ringtoneNameText.setText(getRingtoneName());
		//Auto execution mode
		boolean autoExecMode = prefs.getBoolean("autoExecMode", false);
		autoExecToggle.setChecked(autoExecMode);
		//충전어댑터
		boolean isCable = prefs.getBoolean("cableOn", false);
		cableConnectToggle.setChecked(isCable);
		//충전음변경
		boolean isSndPref = prefs.getBoolean("nSndCnn", false);
		soundConnectToggle.setChecked(isSndPref);
		//이어폰체크
		boolean isEarphonePlugged = prefs.getBoolean("iearcnn", true);
		// Unlike the other toggles this one defaults to checked when "iearcnn" was never stored.
		earphoneToggle.setChecked(isEarphonePlugged);

		boolean isDarkTheme = prefs.getBoolean("bcc", false);
		themeToggle.setChecked(isDarkTheme); //현재 테마색상 돌아보기

		findViewById(R.id.battery_opti_layout).setVisibility(View.VISIBLE);
		// The battery optimisation toggle is taken from PowerManager, not from a stored
		// preference, so it always shows the real system state.
		refreshBatteryOptiState();

		//선택된 언어 이름 표시
		int langSwitch = prefs.getInt("sLangRdo", 0x00);
		TextView mlangview = findViewById(R.id.txtView2);

		// Maps the stored "sLangRdo" code to the language's own name. Code 0 shows the localised
		// cont_txt_6 string, and codes not listed here, such as 1 or anything above 0x4E, leave
		// the layout's text unchanged. The Hebrew, Urdu, Arabic, Pashto and Persian names are
		// wrapped in U+200F right-to-left marks so they lay out correctly.
		if(langSwitch == 0x00)
		{
			mlangview.setText(getResources().getString(R.string.cont_txt_6));
		}
		else if(langSwitch == 0x02)
		{
			mlangview.setText("English(US)");
		}
		else if(langSwitch == 0x03)
		{
			mlangview.setText("한국어");
		}
		else if(langSwitch == 0x04)
		{
			mlangview.setText("日本語");
		}
		else if(langSwitch == 0x05)
		{
			mlangview.setText("Italiano");
		}
		else if(langSwitch == 0x06)
		{
			mlangview.setText("Deutsch");
		}
		else if(langSwitch == 0x07)
		{
			mlangview.setText("Français");
		}
		else if(langSwitch == 0x08)
		{
			mlangview.setText("中文 (简体)");
		}
		else if(langSwitch == 0x09)
		{
			mlangview.setText("中文 (繁體)");
		}
		else if(langSwitch == 0x0A)
		{
			mlangview.setText("Tiếng Việt");
		}
		else if(langSwitch == 0x0B)
		{
			mlangview.setText("ภาษาไทย");
		}
		else if(langSwitch == 0x0C)
		{
			mlangview.setText("Bahasa Indonesia");
		}
		else if(langSwitch == 0x0D)
		{
			mlangview.setText("Español");
		}
		else if(langSwitch == 0x0E)
		{
			mlangview.setText("Português (Brasil)");
		}
		else if(langSwitch == 0x0F)
		{
			mlangview.setText("Português (Portugal)");
		}
		else if(langSwitch == 0x10)
		{
			mlangview.setText("ພາສາລາວ");
		}
		else if(langSwitch == 0x11)
		{
			mlangview.setText("ភាសាខ្មែរ"); // Khmer (Cambodian Language)
		}
		else if(langSwitch == 0x12)
		{
			mlangview.setText("Af-Soomaali");
		}
		else if(langSwitch == 0x13)
		{
			mlangview.setText("Afrikaans");
		}
		else if(langSwitch == 0x14)
		{
			mlangview.setText("Azərbaycan dili");
		}
		else if(langSwitch == 0x15)
		{
			mlangview.setText("Bahasa Melayu");
		}
		else if(langSwitch == 0x16)
		{
			mlangview.setText("Basa Jawa");
		}
		else if(langSwitch == 0x17)
		{
			mlangview.setText("Bosanski");
		}
		else if(langSwitch == 0x18)
		{
			mlangview.setText("Català");
		}
		else if(langSwitch == 0x19)
		{
			mlangview.setText("Čeština");
		}
		else if(langSwitch == 0x1A)
		{
			mlangview.setText("Dansk");
		}
		else if(langSwitch == 0x1B)
		{
			mlangview.setText("Eesti");
		}
		else if(langSwitch == 0x1C)
		{
			mlangview.setText("Euskara");
		}
		else if(langSwitch == 0x1D)
		{
			mlangview.setText("Frysk");
		}
		else if(langSwitch == 0x1E)
		{
			mlangview.setText("Gaeilge");
		}
		else if(langSwitch == 0x1F)
		{
			mlangview.setText("Galego");
		}
		else if(langSwitch == 0x20)
		{
			mlangview.setText("Hausa");
		}
		else if(langSwitch == 0x21)
		{
			mlangview.setText("Hrvatski");
		}
		else if(langSwitch == 0x22)
		{
			mlangview.setText("Íslenska");
		}
		else if(langSwitch == 0x23)
		{
			mlangview.setText("Kiswahili");
		}
		else if(langSwitch == 0x24)
		{
			mlangview.setText("Kreyòl Ayisyen");
		}
		else if(langSwitch == 0x25)
		{
			mlangview.setText("Latviešu");
		}
		else if(langSwitch == 0x26)
		{
			mlangview.setText("Lietuvių");
		}
		else if(langSwitch == 0x27)
		{
			mlangview.setText("Magyar");
		}
		else if(langSwitch == 0x28)
		{
			mlangview.setText("Malagasy");
		}
		else if(langSwitch == 0x29)
		{
			mlangview.setText("Malti");
		}
		else if(langSwitch == 0x2A)
		{
			mlangview.setText("Nederlands");
		}
		else if(langSwitch == 0x2B)
		{
			mlangview.setText("Norsk (bokmål)");
		}
		else if(langSwitch == 0x2C)
		{
			mlangview.setText("O'zbek");
		}
		else if(langSwitch == 0x2D)
		{
			mlangview.setText("Polski");
		}
		else if(langSwitch == 0x2E)
		{
			mlangview.setText("Română");
		}
		else if(langSwitch == 0x2F)
		{
			mlangview.setText("Shqip");
		}
		else if(langSwitch == 0x30)
		{
			mlangview.setText("Slovenčina");
		}
		else if(langSwitch == 0x31)
		{
			mlangview.setText("Slovenščina");
		}
		else if(langSwitch == 0x32)
		{
			mlangview.setText("Suomi");
		}
		else if(langSwitch == 0x33)
		{
			mlangview.setText("Svenska");
		}
		else if(langSwitch == 0x34)
		{
			mlangview.setText("Türkçe");
		}
		else if(langSwitch == 0x35)
		{
			mlangview.setText("Ελληνικά");
		}
		else if(langSwitch == 0x36)
		{
			mlangview.setText("Беларуская");
		}
		else if(langSwitch == 0x37)
		{
			mlangview.setText("Български");
		}
		else if(langSwitch == 0x38)
		{
			mlangview.setText("кыргызча");
		}
		else if(langSwitch == 0x39)
		{
			mlangview.setText("Қазақша");
		}
		else if(langSwitch == 0x3A)
		{
			mlangview.setText("Македонски");
		}
		else if(langSwitch == 0x3B)
		{
			mlangview.setText("Монгол");
		}
		else if(langSwitch == 0x3C)
		{
			mlangview.setText("Русский");
		}
		else if(langSwitch == 0x3D)
		{
			mlangview.setText("Српски");
		}
		else if(langSwitch == 0x3E)
		{
			mlangview.setText("Українська");
		}
		else if(langSwitch == 0x3F)
		{
			mlangview.setText("ქართული");
		}
		else if(langSwitch == 0x40)
		{
			mlangview.setText("Հայերեն");
		}
		else if(langSwitch == 0x41)
		{
			mlangview.setText("\u200fעברית\u200f");
		}
		else if(langSwitch == 0x42)
		{
			mlangview.setText("\u200fاردو\u200f");
		}
		else if(langSwitch == 0x43)
		{
			mlangview.setText("\u200fالعربية\u200f");
		}
		else if(langSwitch == 0x44)
		{
			mlangview.setText("\u200fپښتو\u200f");
		}
		else if(langSwitch == 0x45)
		{
			mlangview.setText("\u200fفارسی\u200f");
		}
		else if(langSwitch == 0x46)
		{
			mlangview.setText("አማርኛ");
		}
		else if(langSwitch == 0x47)
		{
			mlangview.setText("नेपाली");
		}
		else if(langSwitch == 0x48)
		{
			mlangview.setText("मराठी");
		}
		else if(langSwitch == 0x49)
		{
			mlangview.setText("हिन्दी");
		}
		else if(langSwitch == 0x4A)
		{
			mlangview.setText("বাংলা");
		}
		else if(langSwitch == 0x4B)
		{
			mlangview.setText("ગુજરાતી");
		}
		else if(langSwitch == 0x4C)
		{
			mlangview.setText("தமிழ்");
		}
		else if(langSwitch == 0x4D)
		{
			mlangview.setText("తెలుగు");
		}
		else if(langSwitch == 0x4E)
		{
			mlangview.setText("മലയാളം");
		}
		//////////////////////////////////////////////////////////////////////////////////////////////
		repeatToggle.setOnClickListener(new SettingClickListener(this, 0x09));
		// Change listeners are attached only now, after every stored value above is applied, so
		// that initial state fires none of them. Click listeners on the toggles react to user taps
		// only.
		realFullCheckBox.setOnCheckedChangeListener(new CheckedToggleListener(this, 0x04));
		batteryLevelSeekBar.setOnSeekBarChangeListener(new SettingSeekBarListener(this, 0x01));
		alertModeGroup.setOnCheckedChangeListener(new RadioGroupListener(this, 0x00));
		vibrateModeGroup.setOnCheckedChangeListener(new RadioGroupListener(this, 0x01));
		silentModeToggle.setOnClickListener(new SettingClickListener(this, 0x0A));
		notificationModeToggle.setOnClickListener(new SettingClickListener(this, 0x0B));
		pickupModeToggle.setOnClickListener(new SettingClickListener(this, 0x00));
		powerOffToggle.setOnClickListener(new SettingClickListener(this, 0x01));
		autoExecToggle.setOnClickListener(new SettingClickListener(this, 0x02));
		cableConnectToggle.setOnClickListener(new SettingClickListener(this, 0x03));
		soundConnectToggle.setOnClickListener(new SettingClickListener(this, 0x04));
		earphoneToggle.setOnClickListener(new SettingClickListener(this, 0x05));
		batteryOptiToggle.setOnClickListener(new SettingClickListener(this, 0x06));
		themeToggle.setOnClickListener(new SettingClickListener(this, 0x07));

		//Touch event override to support scrollView on the fragment
		scrollView.setOnTouchListener(new ViewTouchListener(this, 0x01));

		// Starts the mobile ads SDK with a completion listener that does nothing.
		MobileAds.initialize(getApplicationContext(), new NoOpInitListener(0x03));

		//banner add
		adContainer = findViewById(R.id.ad_view_container);
		// Banner setup is posted to the main thread's queue, so it runs after onCreate returns
		// rather than inside it.
		adContainer.post(new SwitchRunnable(this, 0x13));
		//앱 버전 표기
		final TextView versionText = findViewById(R.id.versionTxt);
		// Shows "Version " followed by the package's versionName.
		StringBuilder versionBuilder;
		versionBuilder = new StringBuilder();

		String version;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package entry for this app is rethrown as a RuntimeException, which aborts
			// onCreate.
			throw new RuntimeException("Could not get package name: " + e);
		}
		versionBuilder.append("Version ");
		versionBuilder.append(version);
		versionText.setText(versionBuilder.toString());
	}

	/**
	 * Scans the running services for BatteryManageService by its fully qualified class name. Since
	 * Android O, getRunningServices reports only the caller's own services, which is enough for
	 * this check. Any exception is treated as not running.
	 */
	public final boolean isServiceRunning() {
		try {
			final ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
			{
				if ("altelix.app.battery.charge.notification.BatteryManageService".equals(service.service.getClassName()))
				{
					return true;
				}
			}
			return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	public final String getAlarmSongName()
	{
		// 기본값 - 개구리 음원정보 설정
        StringBuilder songBuilder;
        songBuilder = new StringBuilder();
        songBuilder.append(getResources().getString(R.string.content_txt_49));
        songBuilder.append("\n");
        songBuilder.append(getResources().getString(R.string.content_txt_50));

        String result = songBuilder.toString();

		SharedPreferences prefs = getSharedPreferences("PNK_PREF", MODE_PRIVATE);

		String tempPath = "content://media";
		try
        {
            tempPath += prefs.getString("alarmSongPath", "");
            Uri attemptedUri = Uri.parse(tempPath);
            if(!MusicPathWriter.uriExists(getApplicationContext(), attemptedUri))
            {
                return result;
            }
            else
            {
            	result = getResources().getString(R.string.content_txt_49) + "\n" + prefs.getString("asn", "");
            }
        }
        catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * An empty "pfrt" (per AppUtils.isEmpty) yields the label plus "Default music(frog)".
	 * Otherwise it yields the label plus the title RingtoneManager reports for that URI. Any
	 * exception returns "", which blanks ringtoneNameText.
	 */
	public final String getRingtoneName()
	{
		try
		{
			SharedPreferences prefs = getSharedPreferences("PNK_PREF", MODE_PRIVATE);
			if(AppUtils.isEmpty(prefs.getString("pfrt", "")))
			{
				return getResources().getString(R.string.content_txt_49) + "\n" + "Default music(frog)";
			}
			else
			{
				final Uri ringtoneUri = Uri.parse(prefs.getString("pfrt", ""));
				Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
				return getResources().getString(R.string.content_txt_49) + "\n" + ringtone.getTitle(this);
			}
		}catch(Exception e){
			return "";
		}
	}

    /**
     * onActivityResult stores a picked ringtone only when the result arrives under this code.
     */
    private static final int REQ_RINGTONE_PICKER = 0x309;

	/**
	 * Its background becomes the music_motion_list animation in playPreviewSound, and
	 * motionDrawable holds that running animation.
	 */
	public ImageView motionImage;
	public AnimationDrawable motionDrawable;

	/**
	 *  선택한 RINGTONE 의 uri 를 저장한다.
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A picked URI is saved under "pfrt" with commit, which writes synchronously, and the
		// label is then rebuilt from the stored value. Null data or a null picked URI changes
		// nothing.
		if (requestCode == REQ_RINGTONE_PICKER && data != null)
		{
			Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (ringtone != null)
			{
				SharedPreferences.Editor editor = getSharedPreferences("PNK_PREF", MODE_PRIVATE).edit();
				editor.putString("pfrt", ringtone.toString());
				editor.commit();

				ringtoneNameText.setText(getRingtoneName());
			}
		}
		else if(requestCode == REQ_UNRESTRICTED_SETTINGS)
		{
			// The toggle is re-read from PowerManager instead of trusting the result code. Then
			// the monitoring service is started only if isServiceRunning reports it absent, so
			// returning twice does not start it twice.
			refreshBatteryOptiState();
			try
			{
				final Intent stateMonitoringService = new Intent(this, BatteryManageService.class);
				if (!isServiceRunning())
				{
		            // From Android O onward the start uses startForegroundService, and older
		            // versions use startService directly.
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		            {
		                startForegroundService(stateMonitoringService);
		            }
		            else
		            {
		                startService(stateMonitoringService);
		            }
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 선택한 오디오 파일을 재생한다.
	 */
	public final void playPreviewSound()
	{
		// The source is chosen by "isRingTone", and a player is only created when none exists, so
		// tapping again during playback does not restart it. The alarm branch plays the stored
		// song URI when uriExists confirms it, or else the bundled frog_hongnanpa resource via
		// MediaPlayer.create, which prepares it itself.
		boolean isRingTone = prefs.getBoolean("isRingTone", false);
		try
		{
			if(!isRingTone)
			{
				SharedPreferences prefs = getSharedPreferences("PNK_PREF", MODE_PRIVATE);
				String tempPath = "content://media";
				tempPath += prefs.getString("alarmSongPath", "");
				Uri attemptedUri = Uri.parse(tempPath);
				if (!MusicPathWriter.uriExists(getApplicationContext(), attemptedUri))
				{
					if (mediaPlayer == null)
					{
						mediaPlayer = MediaPlayer.create(this, R.raw.frog_hongnanpa);
						mediaPlayer.start();
					}
				}
				else
				{
					if (mediaPlayer == null)
					{
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(this, Uri.parse(tempPath));
						mediaPlayer.prepare();
						mediaPlayer.start();
					}
				}
			}
			else
			{
				// The ringtone branch plays "ringToneUri" on STREAM_RING, and only prepares and
				// starts when that stream's volume is non-zero. If the ring volume is 0 the player
				// is still kept in mediaPlayer without being started, so later calls create
				// nothing new until stopPreviewSound runs.
				final Uri ringtoneUri = Uri.parse(prefs.getString("ringToneUri", ""));
				Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
				if (mediaPlayer == null)
				{
					mediaPlayer = new MediaPlayer(); //create instance of MediaPlayer
					mediaPlayer.setDataSource(this, ringtoneUri);
					final AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
					if (mAudioManager != null && mAudioManager.getStreamVolume(AudioManager.STREAM_RING) != 0 )
					{
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);//only ring type works
						mediaPlayer.prepare();
						mediaPlayer.start();
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		//재생 중 모션 애니메이션 표시
		motionImage.setVisibility(View.VISIBLE);
		motionImage.setBackgroundResource(R.drawable.music_motion_list);
		motionDrawable = (AnimationDrawable) motionImage.getBackground();
		motionDrawable.start();
		Toast.makeText(this, getResources().getString(R.string.content_txt_24), Toast.LENGTH_SHORT).show();

		// Completion and error listeners are attached on every call while a player exists,
		// including one created by an earlier call.
		if(mediaPlayer != null)
		{
			mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this, 0x01));
			mediaPlayer.setOnErrorListener(new NoOpMediaErrorListener(0x01));
		}
	}

    /**
     * 저장해 둔 스피커 볼륨으로 되돌린다.
	 */
    public final void restoreVolume()
    {
		try
		{
			if(audioManager != null)
			{
				if(!prefs.getBoolean("isRingTone", false))
				{
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedAlarmVolume, AudioManager.FLAG_PLAY_SOUND);
				}else{
					audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, AudioManager.FLAG_PLAY_SOUND);
				}
			}
		}
		catch (Exception e)
		{
			// 세팅값이 밀렸으면 Exception 발생
			openNotificationPolicySettings();
		}
    }

	/**
	 * SilentMode 필드의 값을 저장한다.
	 */
	public final void saveSilentModeSettings()
	{
        SharedPreferences.Editor editor = getSharedPreferences("PNK_PREF", MODE_PRIVATE).edit();
        editor.putBoolean("nSilentMode", true);
		editor.putString("nStartTime", startTimeText.getText().toString());
		editor.putString("nEndTime", endTimeText.getText().toString());
		editor.apply();
	}

	/**
	 * 선택한 오디오 파일의 볼륨을 지정값으로 설정한다.
	 * @param value 설정할 볼륨의 값
	 */
	public final void setPreviewVolume(int value)
	{
		try
		{
			if(!prefs.getBoolean("isRingTone", false))
			{
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
			}
			else
			{
				audioManager.setStreamVolume(AudioManager.STREAM_RING, value, 0);
			}
			SharedPreferences.Editor editor = getSharedPreferences("PNK_PREF", MODE_PRIVATE).edit();
			editor.putInt("nVolume", value);
			editor.apply();
		}
		catch (SecurityException e)
		{
			//Notification Settings Open
			openNotificationPolicySettings();
		}
	}

    /**
     * Highlights the start/end times and their labels and reveals the two pick buttons. Nothing
     * here hides them again.
     */
    public final void showSilentTimeFields()
    {
    	startTimeText.setTextColor(getApplicationContext().getColor(R.color.colorAccent));
		endTimeText.setTextColor(getApplicationContext().getColor(R.color.colorAccent));
		startTimeLabel.setTextColor(getApplicationContext().getColor(R.color.colorxml_color_41));
		endTimeLabel.setTextColor(getApplicationContext().getColor(R.color.colorxml_color_41));
		startTimeButton.setVisibility(View.VISIBLE);
		endTimeButton.setVisibility(View.VISIBLE);
    }

	/**
	 * A null PowerManager leaves the toggle and text as they were. Otherwise the toggle checks on
	 * exemption from battery optimisation and the text switches between c_13 and c_12.
	 */
	public final void refreshBatteryOptiState()
	{
		PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
		if(pm != null)
		{
			if (pm.isIgnoringBatteryOptimizations(getPackageName()))
			{
				batteryOptiToggle.setChecked(true);
				batteryOptiText.setText(getResources().getString(R.string.c_13));
			}
			else
			{
				batteryOptiToggle.setChecked(false);
				batteryOptiText.setText(getResources().getString(R.string.c_12));
			}
		}
	}

	/**
	 * Shows the dialog_question layout with info_auth_text. Each button gets an
	 * AppSettingsClickListener that also receives the dialog. Any exception means no dialog is
	 * shown.
	 */
	public final void showPermissionDialog()
	{
		try
		{
			if(!isFinishing())
			{
				final Dialog auth_dialog = new Dialog(this);
				auth_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				auth_dialog.setContentView(R.layout.dialog_question);
				auth_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				final TextView content_txt = auth_dialog.findViewById(R.id.txtContent);
				content_txt.setText(getResources().getString(R.string.info_auth_text));

				final Button cancelButton = auth_dialog.findViewById(R.id.buttonCancel);
				final Button okButton = auth_dialog.findViewById(R.id.buttonConfirm);

				cancelButton.setOnClickListener(new AppSettingsClickListener(this, auth_dialog, 0x00));
				okButton.setOnClickListener(new AppSettingsClickListener(this, auth_dialog, 0x01));
				if(!isFinishing())
				{
					auth_dialog.show();
				}
			}
		} catch (Exception e) {}
	}

	public final void stopPreviewSound()
	{
		// Calling this again after release is harmless because mediaPlayer is then null.
		if(mediaPlayer!=null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	public final void cancelVibration()
	{
		// Relies on the vibrator field set in onCreate.
		vibrator.cancel();
	}


	private static final int REQ_UNRESTRICTED_SETTINGS = 1119;

	/**
	 * 개인정보 정책 화면 호출
	 */
	public void bak_callPrivacyPolicy(View v)
	{
		// Opens the policy page in an external viewer, with no fallback for a missing handler.
		startActivity(
			new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/169"))
		);
	}

	/**
	 * Opens this package's app-details settings. If no activity handles that, it opens the general
	 * application list instead.
	 */
	public void btnAppDtlSetting(View v)
	{
		vibrateBriefly();
		try
		{
			startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
					.setData(Uri.parse("package:" + getPackageName())));
		}
		catch(ActivityNotFoundException anf)
		{
			startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
		}
	}

	/**
	 * Below Android O it tries an external viewer first and falls back to the in-app web screen.
	 * From O onward it always uses the in-app screen.
	 */
	public void callPrivacyPolicy(View v)
	{
		//API LEVEL 26 미만 device
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			try
			{
				startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/169"))
				);
			} catch(ActivityNotFoundException ane) {
				openPrivacyPage();
			}
		} else {
			openPrivacyPage();
		}
	}

	public final void openPrivacyPage()
	{
		// PinkWebActivity receives "ACTION" set to "PRIVACY".
		final Intent intentWeb = new Intent(this, PinkWebActivity.class);
		intentWeb.putExtra("ACTION", "PRIVACY");
		startActivity(intentWeb);
	}

	//Choose the worst battery level-----------------------------------------------------------------
    public void onBLPlusBtnClicked(View _v)
    {
		vibrateBriefly();
		// Adds 1 and caps at 100, so 100 stays 100. The result is shown, persisted as
		// "nBatteryLevel" (putIntPref takes the value first, then the key) and "nIsAlarm" is set
		// to false.
		int progress = batteryLevelSeekBar.getProgress() + 1;
        if (progress > 100)
        {
            progress = 100;
        }
		batteryLevelSeekBar.setProgress(progress);
		batteryLevelText.setText(String.valueOf(progress) + "%");
		putIntPref(progress, "nBatteryLevel");
        //When the seekBar value has changed => auto set the non-alarm mode
		putBooleanPref("nIsAlarm", false);
    }

	public void onBLMinusBtnClicked(View _v)
	{
		vibrateBriefly();
		// Subtracts 1 and floors at 0, so 0 stays 0. It then persists and clears "nIsAlarm"
		// exactly like the plus button.
		int progress = batteryLevelSeekBar.getProgress() - 1;
        if (progress < 0)
        {
            progress = 0x00;
        }
		batteryLevelSeekBar.setProgress(progress);
		batteryLevelText.setText(String.valueOf(progress) + "%");
		putIntPref(progress, "nBatteryLevel");
		putBooleanPref("nIsAlarm", false);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
    
	/**
	 * 시작 시간 팝업 창을 띄우기 위한 콜 메소드
	 * @param _v (Button) 자기자신
	 */
	public void onStartClicked(View _v)
	{
		// "S" is passed through showTimePicker to TimeSetListener, so the chosen time goes to the
		// start field.
		showTimePicker("S");
	}

	/**
	 * 종료 시간 팝업 창을 띄우기 위한 콜 메소드
	 * @param _v (Button) 자기자신
	 */
	public void onEndClicked(View _v) 
	{
		// "E" makes TimeSetListener receive the end-time label.
		showTimePicker("E");
	}

    public void onBtnTrickleClicked(View _v)
    {
		// This and the next three handlers start their target screen and finish this one.
		// onDestroy then stops the preview and restores the volume.
		Intent intent = new Intent(getApplicationContext(), PinkForTrickleActivity.class);
		startActivity(intent);
		finish();
    }

	/**
	 * scrollView에 커스텀된 Notification 설정 메뉴 버튼의 클릭 시 실행되는 메소드
	 *
	 * @param _v (Button) 자신
	 */
	public void onBtnNotiSetClicked(View _v)
	{
		Intent intent = new Intent(getApplicationContext(), NotiPinkActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * scrollView에 커스텀된 Notification 설정 메뉴 버튼의 클릭 시 실행되는 메소드
	 *
	 * @param _v (Button) 자신
	 */
	public void onBtnCautionNotificationSetClicked(View _v)
	{
		Intent intent = new Intent(getApplicationContext(), CautionPinkActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * scrollView에 커스텀된 Language 설정 메뉴 버튼의 클릭 시 실행되는 메소드
	 *
	 * @param _v (Button) 자신
	 */
	public void onBtnLangSetClicked(View _v)
	{
		Intent intent = new Intent(getApplicationContext(), LanguagePinkActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * scrollView에 커스텀된 음성 설정 메뉴 버튼의 클릭 시 실행되는 메소드
	 *
	 * @param _v (Button) 자신
	 */
	public void onBtnVoiceSetClicked(View _v)
	{
		Intent intent = new Intent(getApplicationContext(), PinkSpeakActivity.class);
		startActivity(intent);
		finish();
	}
    
    public void onMinusBtnClicked(View _v)
	{
		vibrateBriefly();
		try
		{
			// Decrements and floors at 0, applies the level to the stream, then plays the preview
			// so the new level is heard. Every exception here is swallowed, unlike in
			// onPlusBtnClicked.
			int progress = volumeSeekBar.getProgress() - 1;
			if (progress < 0)
			{
				progress = 0x00;
			}
			volumeSeekBar.setProgress(progress);
			volumeText.setText(String.valueOf(progress));
			setPreviewVolume(progress);
			playPreviewSound();
		} catch(Exception e){}
	}
    
    public void onPlusBtnClicked(View _v)
    {
		vibrateBriefly();
		// The ceiling depends on "isRingTone". For example, with a music maximum of 15 and
		// progress already at 15, the result stays 15 before the volume is set and the preview
		// plays.
		int progress = volumeSeekBar.getProgress() + 1;
		if (!prefs.getBoolean("isRingTone", false))
		{
			if (progress > maxAlarmVolume)
			{
				progress = maxAlarmVolume;
			}
		}
		else
		{
			if (progress > maxRingVolume)
			{
				progress = maxRingVolume;
			}
		}
		volumeSeekBar.setProgress(progress);
		volumeText.setText(String.valueOf(progress));
		setPreviewVolume(progress);
		playPreviewSound();

    }

	@Override
	public final void onBackPressed()
	{
		// The back key is routed through goToMainActivity so the preview, volume and vibration are
		// cleaned up before leaving.
		goToMainActivity();
	}

	public void onBtnClose(View _v)
	{
		goToMainActivity();
	}

	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		// Code 1004 needs both storage results granted, and 0x03f0 needs the single audio result.
		// A refusal in either case goes to checkStoragePermissionAndProceed, which chooses the
		// follow-up. Unknown codes go to the superclass.
		switch(requestCode)
		{
			case NO_REQ:
                //특별한 요청사양이 없는 경우
				break;
			case 1004:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    //허용
                    goToMusicPinkActivity();
                }
                else
                {
                    checkStoragePermissionAndProceed();
                }
				break;
            case 0x03f0:
                // 그 외의 코드
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    //허용
                    goToMusicPinkActivity();
                }
                else
                {
                    checkStoragePermissionAndProceed();
                }
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

    public final void checkStoragePermissionAndProceed()
    {
        // From API 29 (above P) only READ_EXTERNAL_STORAGE is checked (READ_MEDIA_AUDIO from 33),
        // and on older versions only WRITE_EXTERNAL_STORAGE.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            String read = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
            // Denied with a rationale allowed shows the guide dialog for 7000 ms. Denied without a
            // rationale shows the dialog built by showPermissionDialog, and granted opens the
            // music screen.
            boolean showRationale = shouldShowRequestPermissionRationale(read);
            int permissionState = checkSelfPermission(read);

            if(permissionState == PackageManager.PERMISSION_DENIED && showRationale) {
                showGuideDialog(
                        getResources().getString(R.string.info_info_text),
                        getResources().getString(R.string.info_auth_text),
                        7000
                );
            } else if(permissionState == PackageManager.PERMISSION_DENIED && (!showRationale))
            {
                showPermissionDialog();
            } else if(permissionState == PackageManager.PERMISSION_GRANTED) {
                //허용
                goToMusicPinkActivity();
            }
        }
        else
        {
            // Same three outcomes as above, checked against WRITE_EXTERNAL_STORAGE only.
            boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionState = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if(permissionState == PackageManager.PERMISSION_DENIED && showRationale) {
                showGuideDialog(
                        getResources().getString(R.string.info_info_text),
                        getResources().getString(R.string.info_auth_text),
                        7000
                );
            } else if(permissionState == PackageManager.PERMISSION_DENIED && (!showRationale))
            {
                showPermissionDialog();
            } else if(permissionState == PackageManager.PERMISSION_GRANTED) {
                //허용
                goToMusicPinkActivity();
            }
        }
    }

	@Override
	public final void onPause()
	{
		// The ad is paused before the superclass pauses, and onResume resumes it after the
		// superclass resumes.
		if (adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		if (adView != null)
		{
			adView.resume();
		}
	}

	@Override
	public final void onDestroy()
	{
		if (adView != null)
		{
			// The ad is destroyed, the preview and vibration stopped, the volume restored and the
			// dialog timer cancelled before the activity is torn down.
			adView.destroy();
		}
		stopPreviewSound();
		cancelVibration();
		restoreVolume();
		if (timer != null)
		{
			// Cancelling the timer discards any dismiss task still pending from showGuideDialog.
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Returns without a dialog while silent mode is unchecked. Otherwise it opens a 24-hour picker
	 * preset to the current time, and TimeSetListener receives the "S" or "E" label.
	 */
	public final void showTimePicker(String label)
	{
		// 무음 모드가 꺼져 있으면 시간 선택을 열지 않는다
		if(!silentModeToggle.isChecked())
		{
			return;
		}
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		new TimePickerDialog(this, new TimeSetListener(this, label), hour, minute, true).show();
	}
}
