/*
 * Runs the app's main battery screen. It shows charge details, switches a fast-charging mode that
 * is kept both in the "bfcm" preference and in the static isFastChargingActive flag, and turns
 * charge events into alerts. An event arrives as an action string in onCreate or onNewIntent.
 * Before API 33 the action comes from intent extras; from API 33 it comes from the "PNK_PREF"
 * preferences. Either way handleIntentAction dispatches it: full-charge and power-off actions
 * build a custom snackbar with its own banner ad and start sound, vibration or a gyroscope
 * listener, which stopAllFeedback and finishChargeSession later tear down. Startup also requests
 * ad consent, starts BatteryManageService, registers the battery receiver and creates the charge
 * log database.
 */
package altelix.app.battery.charge.notification;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import support.BaseContextHelper;

import callback.ConsentCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.android.material.snackbar.Snackbar;

import app.battery.listener.NoOpInitListener;
import app.battery.listener.BatteryEventReceiver;
import app.battery.listener.DialogClickListener;
import app.battery.listener.DismissDialogTask;
import app.battery.listener.MainActivityTask;
import app.battery.listener.MainDialogClickListener;
import app.battery.listener.MenuClickListener;
import app.battery.listener.NoOpMediaErrorListener;
import app.battery.listener.PlaybackCompletionListener;
import app.battery.listener.MainPlaybackCompletionListener;
import app.battery.listener.ShakeSensorListener;
import app.battery.listener.ThemedActivity;


import consent.ConsentRequest;
import consent.ConsentRequestBuilder;

import app.battery.dialog.DialogBuilder;
import app.battery.dialog.DialogParams;

import failure.ConsentErrorListener;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import notify.NotificationHelper;

import snackbar.SnackbarController;
import snackbar.SnackbarMaker;

import app.battery.util.MusicPathWriter;

import app.music.ui.PrefWriteTask;

import util.AppUtils;

/**
 * Screen state lives in public fields, and the listener and task objects used below are
 * constructed with this activity as their first argument.
 */
public class PinkMainActivity extends ThemedActivity {

    /**
     * Static, so the value outlives this instance. It mirrors the "bfcm" preference: onCreate and
     * onNewIntent load it from there, startFastCharging sets it, and stopFastChargingUi and
     * resetFastChargingUi clear it.
     */
    public static boolean isFastChargingActive;
    /**
     * Recomputed by the full-charge branch of handleIntentAction from the silent schedule and the
     * Do Not Disturb setting. While it is true, startAlarmSound and the power-off branch play no
     * sound, and the vibration steps are skipped.
     */
    public static boolean isSilentModeActive;

    public Uri alarmSongUri = null;

    /**
     * Stream volume read just before the alert volume is applied. restoreVolume writes it back to
     * the stream chosen by "isRingTone". Until an alert has captured a value it holds its initial
     * 0.
     */
    public int savedVolume = 0;

    public Vibrator vibrator;
    /**
     * Guards registerBatteryReceiver and onDestroy, so that unregisterReceiver is only called
     * after registerReceiver has returned without throwing.
     */
    public boolean receiverRegistered = false;

    /**
     * finishChargeSession and onDestroy dismiss this dialog when it is not null and is showing.
     */
    public Dialog currentDialog = null;

    /**
     * onBtnFastChargingClicked treats "Battery" or an empty string as no charger and shows a guide
     * instead of starting fast charging.
     */
    public String powerSource = "";
    /**
     * Level read by onBtnFastChargingClicked, where any value above 99 counts as already full.
     */
    public int chargePercent = 0;
    /**
     * btnAppDtlSetting matches this against the BatteryManager health codes 1 to 7.
     */
    public int batteryHealth;
    public int chargeStatus, plugType;
    public String batteryType;
    public double voltage;
    /**
     * Stored in tenths of a degree Celsius. btnAppDtlSetting divides it by 10, so 312 is shown as
     * 31.2.
     */
    public double temperatureRaw;
    public int batteryLevel;
    public int batteryScale;

    public String plugLabel = "";
    /**
     * Loaded from "ratio" in the preferences or the intent extras and passed to
     * handleIntentAction, which forwards it only for the "tts" action.
     */
    public int ratio;

    /**
     * Player for the chosen song or the bundled frog sound. stopAlarmPlayer stops it, releases it
     * and sets the field to null.
     */
    public MediaPlayer alarmPlayer = null;
    /**
     * Player for the ringtone or the power-off tone. stopRingtonePlayer stops it, releases it and
     * sets the field to null.
     */
    public MediaPlayer ringtonePlayer = null;
    /**
     * Set by registerGyroSensor. When it is not null, stopAllFeedback uses it to unregister
     * gyroListener.
     */
    public SensorManager sensorManager = null;
    /**
     * Set in the alert path of handleIntentAction. restoreVolume does nothing while this field is
     * null.
     */
    public AudioManager audioManager = null;

    /**
     * The "PNK_PREF" preferences, assigned in onCreate before any handler reads this field.
     * Several methods open the same file again through getSharedPreferences and get the same
     * shared instance.
     */
    public SharedPreferences prefs;
    public ScrollView mainScrollView;
    public LinearLayout fastChargeLayout, fastChargeFullLayout, fastChargeTrickleLayout;
    public LinearLayout healthChargeLayout;
    public TextView ratioText;
    public TextView chargeTypeText;
    public TextView musicText;
    public ImageView motionImage;
    public View anchorView;
    /**
     * The ten gauge segments. resetBarBackgrounds gives each one the same default drawable.
     */
    public Button batteryBar1, batteryBar2, batteryBar3, batteryBar4, batteryBar5, batteryBar6, batteryBar7, batteryBar8, batteryBar9, batteryBar10;

    /**
     * The bar that currently shows a charge alert. Each new alert first removes the previous bar
     * through dismissSnackbar and then replaces this field.
     */
    public SnackbarMaker snackbar;
    public Ringtone ringtone;
    /**
     * Listener that registerGyroSensor attaches to the default sensor of type 4,
     * Sensor.TYPE_GYROSCOPE.
     */
    public ShakeSensorListener gyroListener;

    /**
     * Obtained in startServiceAfterConsent. It receives the consent update request and answers
     * canRequestAds.
     */
    public zzj consentInformation;
    /**
     * startServiceAfterConsent calls getAndSet(true) on this flag, so only the first call there
     * that finds ads allowed runs initAds.
     */
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Banner slot inside the alert bar. It is rebound to the freshly inflated bar layout on every
     * full-charge or power-off alert.
     */
    public FrameLayout snackBarAdContainer;
    public AdView snackBarAdView;
    /**
     * Created on first use by showGuideDialog and shared by all of its auto-dismiss tasks.
     * onDestroy cancels it and sets it to null, so the next guide dialog creates a new timer.
     */
    public Timer dismissTimer;

    /**
     * Banner inside bannerDialog. onCreate loads it once, and onPause, onResume and onDestroy
     * pause, resume and destroy it.
     */
    public AdView exitAdView;
    /**
     * Exit dialog built once in onCreate and reused by every showExitDialog call.
     */
    public Dialog bannerDialog;

    /**
     * Registered by registerBatteryReceiver for the battery-changed and power-disconnected
     * broadcasts.
     */
    public final BatteryEventReceiver batteryReceiver = new BatteryEventReceiver(this, 1);

    /**
     * Puts a new adaptive banner into snackBarAdContainer. removeAllViews first leaves the
     * container holding one ad view, however many alerts have run. An OutOfMemoryError while
     * building or loading leaves the bar without an ad and nothing else happens.
     */
    public static void loadSnackBarAd(PinkMainActivity pinkMainActivity) {
        try {
            pinkMainActivity.snackBarAdView = new AdView(pinkMainActivity.getApplicationContext());
            pinkMainActivity.snackBarAdView.setAdUnitId(pinkMainActivity.getString(R.string.banner_ad_unit_id));
            pinkMainActivity.snackBarAdContainer.removeAllViews();
            pinkMainActivity.snackBarAdContainer.addView(pinkMainActivity.snackBarAdView);
            // The size is computed only after addView. If the container has not been laid out yet,
            // its width is 0 and computeAdSize falls back to the screen width.
            AdSize adSize = pinkMainActivity.computeAdSize(pinkMainActivity.snackBarAdContainer);
            pinkMainActivity.snackBarAdView.setAdSize(adSize);
            AdRequest adRequest = new AdRequest.Builder().build();
            pinkMainActivity.snackBarAdView.loadAd(adRequest);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * With blink true the bar gets the bar_fade animation. With blink false only the background is
     * removed, and any animation already set stays on the view.
     */
    public final void setButtonAnimation(Button bar, boolean blink) {
        if (blink) {
            Animation blinkAnim = AnimationUtils.loadAnimation(this, R.anim.bar_fade);
            bar.setAnimation(blinkAnim);
        } else {
            bar.setBackground(null);
        }
    }

    /**
     * Turns fast-charging mode off. It restores the three stage backgrounds, clears the static
     * flag and the "bfcm", "fullStartDt" and "ist" preferences, and puts the bolt icon back on the
     * start button. apply changes the in-memory values at once, while the disk write may finish
     * later.
     */
    public final void stopFastChargingUi() {
        this.fastChargeLayout.setBackgroundResource(R.drawable.health_charge_default);
        this.fastChargeFullLayout.setBackgroundResource(R.drawable.health_charge_default);
        this.fastChargeTrickleLayout.setBackgroundResource(R.drawable.health_charge_default);
        isFastChargingActive = false;

        SharedPreferences prefs = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("bfcm", false);
        editor.putString("fullStartDt", "");
        editor.putBoolean("ist", false);
        editor.apply();

        this.fastChargeLayout.clearAnimation();
        this.fastChargeLayout.clearAnimation();
        this.fastChargeFullLayout.clearAnimation();

        // findViewById returns null when the current layout has no start_btn, and in that case the
        // icon is left alone.
        ImageView startBtn = this.findViewById(R.id.start_btn);
        if (startBtn != null) {
            startBtn.setBackground(this.getResources().getDrawable(R.drawable.baseline_offline_bolt_white_48));
        }

        try {
            prefs.getInt("nTrickleTimes", 5);
        } catch (Exception e) {
        }

        // Above API 28, every notification this app has posted through NotificationManager is
        // cancelled.
        if (Build.VERSION.SDK_INT > 28) {
            ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    /**
     * Ends an alert session: stops sound, vibration and sensors, clears isc so the next charge
     * can alert again, leaves fast-charging mode, and closes the current dialog. MainActivityTask
     * 0 runs 1.5 s later, after these steps.
     */
    public final void finishChargeSession() {
        this.isFinishing();
        this.stopAllFeedback();
        this.clearCompletionFlag();
        // In modes 0 and 2 the alert may have started the music animation. Mode 1 shows the
        // vibration icon instead, and that icon is left as it is.
        if (this.prefs.getInt("nAlertMode", 0) == 0 ||
                this.prefs.getInt("nAlertMode", 0) == 2) {
            this.setMotionStopped();
        }
        // stopAllFeedback has already stopped both players, and each call does nothing once its
        // player field is null.
        this.stopAlarmPlayer();
        this.stopRingtonePlayer();
        KeyguardManager km = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
        if (km.isDeviceLocked()) {
            km.isKeyguardLocked();
        }

        new PrefWriteTask(this, "bfcm")
                .execute("0");
        this.resetFastChargingUi();
        // The isFinishing check skips dismissing a dialog whose window is being torn down together
        // with the activity.
        if (!this.isFinishing() && this.currentDialog != null && this.currentDialog.isShowing()) {
            this.currentDialog.dismiss();
        }
        new Handler().postDelayed(new MainActivityTask(this, 0), 1500L);
    }

    /**
     * Shows a non-cancelable notice with the texts c_16 and info_7. The only way to close it is
     * the confirm button, which runs DialogClickListener 0. Any exception while building or
     * showing it is printed, and the method then returns.
     */
    public final void showNoticeDialog() {
        try {
            if (!this.isFinishing()) {
                Dialog dialog = new Dialog(this);
                // FEATURE_NO_TITLE must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_notice_view);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setCancelable(false);
                Button confirmBtn = dialog.findViewById(R.id.bunConfirm);
                // contentTextView and contentTextView5 are removed from the layout, while
                // contentTextView6 is only invisible and keeps its space.
                dialog.findViewById(R.id.contentTextView).setVisibility(View.GONE);
                ((TextView) dialog.findViewById(R.id.contentTextView2)).setText(this.getResources().getString(R.string.c_16));
                ((TextView) dialog.findViewById(R.id.contentTextView4)).setText(this.getResources().getString(R.string.info_7));
                dialog.findViewById(R.id.contentTextView5).setVisibility(View.GONE);
                dialog.findViewById(R.id.contentTextView6).setVisibility(View.INVISIBLE);
                confirmBtn.setOnClickListener(new DialogClickListener(this, dialog, 0));
                // The finishing state is checked again right before show, because showing a dialog
                // on the window of a finishing activity can throw.
                if (!this.isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Writes savedVolume back to STREAM_RING (2) when "isRingTone" is set, and to STREAM_MUSIC (3)
     * otherwise. This matches the stream handleIntentAction raised. Flag 4 is FLAG_PLAY_SOUND. If
     * the volume change throws, handleDndAccess either opens the Do Not Disturb access screen or
     * silences the ringer.
     */
    public final void restoreVolume() {
        try {
            if (this.audioManager != null) {
                boolean isRingTone = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).getBoolean("isRingTone", false);
                if (!isRingTone) {
                    this.audioManager.setStreamVolume(3, this.savedVolume, 4);
                } else {
                    this.audioManager.setStreamVolume(2, this.savedVolume, 4);
                }
            }
        } catch (Exception exception) {
            this.handleDndAccess();
        }
    }

    /**
     * Resets all ten bars to the default gauge drawable, starting from the top bar. Each bar gets
     * its own getDrawable result.
     */
    public final void resetBarBackgrounds() {
        this.batteryBar10.setBackground(this.getResources().getDrawable(R.drawable.battery_line_sero_gauge_xml));
        this.batteryBar9.setBackground(this.getResources().getDrawable(R.drawable.battery_line_sero_gauge_xml));
        this.batteryBar8.setBackground(this.getResources().getDrawable(R.drawable.battery_line_sero_gauge_xml));
        this.batteryBar7.setBackground(this.getResources().getDrawable(R.drawable.battery_line_sero_gauge_xml));
        this.batteryBar6.setBackground(this.getResources().getDrawable(R.drawable.battery_line_sero_gauge_xml));
        this.batteryBar5.setBackground(this.getResources().getDrawable(R.drawable.battery_line_sero_gauge_xml));
        this.batteryBar4.setBackground(this.getResources().getDrawable(R.drawable.battery_line_sero_gauge_xml));
        this.batteryBar3.setBackground(this.getResources().getDrawable(R.drawable.battery_line_sero_gauge_xml));
        this.batteryBar2.setBackground(this.getResources().getDrawable(R.drawable.battery_line_sero_gauge_xml));
        this.batteryBar1.setBackground(this.getResources().getDrawable(R.drawable.battery_line_sero_gauge_xml));
    }

    /**
     * Clears "isc" with commit, which writes before returning. The next full-charge event checked
     * in handleIntentAction therefore reads false and alerts again.
     */
    public final void clearCompletionFlag() {
        SharedPreferences prefs = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isc", false);
        editor.commit();
    }

    /**
     * Shows the chosen song name stored in "asn" when its media URI still resolves, and the
     * content_txt_50 label otherwise, then starts the music animation. The URI is built the same
     * way as in startAlarmSound. An exception during the check keeps the default label.
     */
    public final void showAlarmSongStatus() {
        String displayName;
        displayName = this.getResources().getString(R.string.content_txt_50);
        SharedPreferences prefs = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        try {
            String musicPath = "content://media" + prefs.getString("alarmSongPath", "");
            if (MusicPathWriter.uriExists(this.getApplicationContext(), Uri.parse(musicPath))) {
                displayName = prefs.getString("asn", "");
            }
        } catch (Exception exception) {
            // empty catch block
        }
        this.musicText.setText(displayName);
        // setBackgroundResource has to run first: getBackground then returns the inflated
        // music_motion_list, which the cast expects to be an AnimationDrawable before starting its
        // frames.
        this.motionImage.setBackgroundResource(R.drawable.music_motion_list);
        ((AnimationDrawable) this.motionImage.getBackground()).start();
    }

    /**
     * motionImage is only assigned once an alert bar has been inflated. Until then it is null and
     * this method does nothing.
     */
    public final void setMotionStopped() {
        try {
            if (this.motionImage != null) {
                this.motionImage.setBackgroundResource(R.drawable.music_motion_stop_list);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds a two-line label: content_txt_49, then the title of the "pfrt" tone, or "Default
     * music(frog)" when no tone is stored. Any exception, for example getRingtone returning null,
     * leaves the text empty while the animation still starts.
     */
    public final void showPowerOffSoundStatus() {
        String displayName;
        displayName = "";
        try {
            SharedPreferences prefs = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
            if (!AppUtils.isEmpty(prefs.getString("pfrt", ""))) {
                Uri musicPath = Uri.parse(prefs.getString("pfrt", ""));
                new RingtoneManager(this);
                Ringtone ringtone = RingtoneManager.getRingtone(this, musicPath);
                displayName = this.getResources().getString(R.string.content_txt_49) + "\n" + ringtone.getTitle(this);
            } else {
                displayName = this.getResources().getString(R.string.content_txt_49) + "\n" + "Default music(frog)";
            }
        } catch (Exception exception) {
            // empty catch block
        }
        this.musicText.setText(displayName);
        this.motionImage.setBackgroundResource(R.drawable.music_motion_list);
        ((AnimationDrawable) this.motionImage.getBackground()).start();
    }

    /**
     * Two-button question with the text c_16. Cancel runs DialogClickListener 3 and confirm runs
     * DialogClickListener 4. Exceptions are swallowed, so on a failure nothing is shown.
     */
    public final void showMediaPermissionQuestion() {
        try {
            if (!this.isFinishing()) {
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_question);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                ((TextView) dialog.findViewById(R.id.txtContent)).setText(this.getResources().getString(R.string.c_16));
                dialog.findViewById(R.id.buttonCancel).setOnClickListener(new DialogClickListener(this, dialog, 3));
                dialog.findViewById(R.id.buttonConfirm).setOnClickListener(new DialogClickListener(this, dialog, 4));
                if (!this.isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Uses the same question layout with info_auth_text. Cancel and confirm run
     * DialogClickListener 5 and 6.
     */
    public final void showStoragePermissionDeniedDialog() {
        try {
            if (!this.isFinishing()) {
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_question);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ((TextView) dialog.findViewById(R.id.txtContent)).setText(this.getResources().getString(R.string.info_auth_text));
                dialog.findViewById(R.id.buttonCancel).setOnClickListener(new DialogClickListener(this, dialog, 5));
                dialog.findViewById(R.id.buttonConfirm).setOnClickListener(new DialogClickListener(this, dialog, 6));
                if (!this.isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Builds a new menu dialog on every call. The five entries pass their own view, the dialog and
     * codes 0 to 4 to MenuClickListener, and the close button runs DialogClickListener 7. This
     * method has no try block, so any failure reaches the caller.
     */
    public final void showMenuDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_pink_menu);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set before show, when the window attributes are applied to the new window.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
        TextView historyTxt = dialog.findViewById(R.id.historyTxt);
        historyTxt.setOnClickListener(new MenuClickListener(this, historyTxt, dialog, 0));
        TextView rateTxt = dialog.findViewById(R.id.rateTxt);
        rateTxt.setOnClickListener(new MenuClickListener(this, rateTxt, dialog, 1));
        TextView feedbackTxt = dialog.findViewById(R.id.feedbackTxt);
        feedbackTxt.setOnClickListener(new MenuClickListener(this, feedbackTxt, dialog, 2));
        TextView shareAppTxt = dialog.findViewById(R.id.shareAppTxt);
        shareAppTxt.setOnClickListener(new MenuClickListener(this, shareAppTxt, dialog, 3));
        TextView fixNotWorking = dialog.findViewById(R.id.fixnotWorking);
        fixNotWorking.setOnClickListener(new MenuClickListener(this, fixNotWorking, dialog, 4));
        Button btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new DialogClickListener(this, dialog, 7));
        if (!this.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Opens the battery details dialog from the current field values: temperature in both scales,
     * voltage, health, type, and the design capacity read through reflection. It vibrates briefly
     * first.
     */
    public void btnAppDtlSetting(View view) {
        this.vibrateBriefly();
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_battery_deatils);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView celsiusText = dialog.findViewById(R.id.battery_temper);
        TextView fahrenheitText = dialog.findViewById(R.id.battery_temper2);
        TextView volt = dialog.findViewById(R.id.battery_volt);
        TextView status = dialog.findViewById(R.id.battery_status);
        TextView type = dialog.findViewById(R.id.battery_type);
        TextView capacityText = dialog.findViewById(R.id.battery_capacity);
        // Example: temperatureRaw 312 gives 31.2 °C. Then 31.2 × 1.8 + 32 = 88.16, times 10 is
        // 881.6, which rounds to 882 and divides to 88.2 °F.
        double temperC = this.temperatureRaw / 10.0;
        celsiusText.setText(String.valueOf(temperC) + "\u2103");
        fahrenheitText.setText(String.valueOf(Math.round(((temperC * 1.8) + 32.0) * 10.0) / 10.0) + "\u2109");
        // One decimal place: 4.123 times 10 is 41.23, which rounds to the long 41, and dividing by
        // 10.0 gives 4.1 V.
        volt.setText(String.valueOf(Math.round(this.voltage * 10.0) / 10.0) + "V");
        // Battery capacity is read through the hidden PowerProfile class
        Object powerProfile;
        // PowerProfile is not public API, so it is reached through reflection. If construction
        // fails, powerProfile stays null, the invoke below throws, and the capacity shows as 0.0 mAh.
        try {
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            Constructor<?> ctor = powerProfileClass.getConstructor(Context.class);
            powerProfile = ctor.newInstance(this);
        } catch (Exception exception) {
            exception.printStackTrace();
            powerProfile = null;
        }
        double capacityMah;
        try {
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            // getAveragePower with the key "battery.capacity" returns a Double, which is unboxed
            // into capacityMah.
            Method method = powerProfileClass.getMethod("getAveragePower", String.class);
            capacityMah = (Double) method.invoke(powerProfile, "battery.capacity");
        } catch (Exception exception) {
            exception.printStackTrace();
            capacityMah = 0.0;
        }
        capacityText.setText(String.valueOf(capacityMah) + " mAh");
        // Health codes follow BatteryManager: 1 unknown, 2 good, 3 overheat, 4 dead, 5 over
        // voltage, 6 unspecified failure, 7 cold. Codes 3 to 6 also turn the text red, since
        // -65536 is 0xFFFF0000. Any other value leaves the status text as the layout defines it.
        switch (this.batteryHealth) {
            default: {
                break;
            }
            case 2: {
                status.setText(this.getResources().getString(R.string.content_txt_9));
                break;
            }
            case 7: {
                status.setText(this.getResources().getString(R.string.content_txt_14));
                break;
            }
            case 6: {
                status.setText(this.getResources().getString(R.string.content_txt_13));
                status.setTextColor(-65536);
                break;
            }
            case 5: {
                status.setText(this.getResources().getString(R.string.content_txt_12));
                status.setTextColor(-65536);
                break;
            }
            case 4: {
                status.setText(this.getResources().getString(R.string.content_txt_11));
                status.setTextColor(-65536);
                break;
            }
            case 3: {
                status.setText(this.getResources().getString(R.string.content_txt_10));
                status.setTextColor(-65536);
                break;
            }
            // This is the last case, so leaving out break changes nothing.
            case 1: {
                status.setText(this.getResources().getString(R.string.content_txt_8));
            }
        }
        type.setText(this.batteryType);
        Button close = dialog.findViewById(R.id.btn_close);
        close.setOnClickListener(new DialogClickListener(this, dialog, 8));
        // Only isFinishing is checked here, because the dialog was created in this call and cannot
        // be showing yet.
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Plays the full-charge sound. In silent mode it only switches to the muted icon, shows the
     * ringtone title when "isRingTone" is set, clears "isc" and returns. Otherwise, with
     * "isRingTone" false it plays the stored song, or the bundled frog sound when no usable song
     * exists. With "isRingTone" true it falls through to the ringtone block below.
     */
    public final void startAlarmSound() {
        try {
            // Stop and release any existing MediaPlayer
            stopAlarmPlayer();
            String alarmSongPath = this.prefs.getString("alarmSongPath", "");
            if (!AppUtils.isEmpty(alarmSongPath)) {
                this.alarmSongUri = Uri.parse("content://media" + alarmSongPath);
            }
            if (PinkMainActivity.isSilentModeActive) {
                if (!this.prefs.getBoolean("isRingTone", false)) {
                    this.motionImage.setBackgroundResource(R.drawable.ic_notifications_off_white_24dp);
                } else {
                    this.motionImage.setBackgroundResource(R.drawable.ic_notifications_off_white_24dp);
                    Uri ringtoneUri = Uri.parse(this.prefs.getString("ringToneUri", ""));
                    new RingtoneManager(this);
                    this.ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
                    this.musicText.setText(this.ringtone.getTitle(this));
                }
                // Clearing "isc" here means this silenced event does not block the alert for a
                // later full charge.
                this.clearCompletionFlag();
                return;
            }
            if (!this.prefs.getBoolean("isRingTone", false)) {
                // The stored song is used only when a path exists and uriExists reports true for
                // it. Otherwise the bundled raw sound is used.
                if (!AppUtils.isEmpty(alarmSongPath) && MusicPathWriter.uriExists(this.getApplicationContext(), this.alarmSongUri)) {
                    this.alarmPlayer = new MediaPlayer();
                    this.alarmPlayer.setDataSource(this, this.alarmSongUri);
                    // prepare is synchronous and must complete before start. MediaPlayer.create
                    // below returns a player that is already prepared, or null on failure.
                    this.alarmPlayer.prepare();
                } else {
                    this.alarmPlayer = MediaPlayer.create(this, R.raw.frog_hongnanpa);
                }
                if (this.alarmPlayer != null && !this.alarmPlayer.isPlaying()) {
                    this.alarmPlayer.start();
                }
                // PlaybackCompletionListener receives the song path and mode 2.
                // NoOpMediaErrorListener 0 is set as the error listener.
                this.alarmPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, alarmSongPath, 2));
                this.alarmPlayer.setOnErrorListener(new NoOpMediaErrorListener(0));
                this.showAlarmSongStatus();
                return;
            }
        } catch (Exception exception) {
            // Every failure in the song path ends here. The ringtone block below therefore only
            // runs when "isRingTone" is true and nothing above threw.
            return;
        }
        try {
            // Any earlier ringtone player is released before a new one is built.
            this.stopRingtonePlayer();
            Uri alarmSoundUri = Uri.parse(this.prefs.getString("ringToneUri", ""));
            new RingtoneManager(this);
            this.ringtone = RingtoneManager.getRingtone(this, alarmSoundUri);
            this.ringtonePlayer = new MediaPlayer();
            this.ringtonePlayer.setDataSource(this, alarmSoundUri);
            AudioManager audioMgr = (AudioManager) this.getSystemService(AUDIO_SERVICE);
            // The tone plays on STREAM_RING (2), and only while that stream is not muted. At ring
            // volume 0 the player is never prepared, but the title and the animation are still
            // shown.
            if (audioMgr != null && audioMgr.getStreamVolume(2) != 0) {
                this.ringtonePlayer.setAudioStreamType(2);
                // setLooping(false) plays the tone once, and MainPlaybackCompletionListener 0
                // receives the end of playback.
                this.ringtonePlayer.setLooping(false);
                this.ringtonePlayer.prepare();
                this.ringtonePlayer.start();
            }
            String title = this.ringtone.getTitle(this);
            LinearLayout musicLayout = this.findViewById(R.id.musicLayout);
            musicLayout.setVisibility(View.VISIBLE);
            this.musicText.setText(title);
            this.motionImage.setBackgroundResource(R.drawable.music_motion_list);
            ((AnimationDrawable) this.motionImage.getBackground()).start();
            this.ringtonePlayer.setOnCompletionListener(new MainPlaybackCompletionListener(this, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the permission checks and results once audio access is granted, and from
     * onBtnSetMp3clickked.
     */
    public final void openMusicPinkActivity() {
        Intent intent = new Intent(this, MusicPinkActivity.class);
        intent.putExtra("parentview", "MAIN");
        this.startActivity(intent);
    }

    /**
     * Acts only from API 33. It stops the motion image and clears the alert keys that onCreate and
     * onNewIntent read on that level ("action", "sType", "ratio"), so a later launch does not
     * handle the same action again. Related flags are cleared too. commit writes before the
     * STOP_MUSIC broadcast, which setPackage limits to this app.
     */
    public final void sendStopMusicBroadcast() {
        if (Build.VERSION.SDK_INT >= 33) {
            this.setMotionStopped();

            SharedPreferences prefs = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean("nIsAlarm", false);
            ed.putString("action", "");
            ed.putString("sType", "");
            ed.putInt("ratio", 0);
            ed.putBoolean("isFastCharging", false);
            ed.putString("Temperature", "");
            ed.putString("TemperatureMsg", "");
            ed.commit();

            Intent intent = new Intent("altelix.app.battery.charge.notification.STOP_MUSIC");
            intent.setPackage(this.getPackageName());
            this.sendBroadcast(intent);
        }
    }

    /**
     * Starts the Mobile Ads SDK and posts MainActivityTask 2 to the ad container. View.post queues
     * the task on the UI thread, so it runs after the current work, when the container can have a
     * measured width. Called from onCreate and, once consent allows ads, from
     * startServiceAfterConsent.
     */
    public final void initAds() {
        MobileAds.initialize(getApplicationContext(), new NoOpInitListener(1));

        adContainer = findViewById(R.id.ad_view_container);
        adContainer.post(new MainActivityTask(this, 2));
    }

    /**
     * Runs once notifications are known to be enabled, the notification permission has been
     * granted, or the API level needs no check. It requests a consent update, initialises ads if
     * consent already allows them, starts BatteryManageService when it is not running, and
     * schedules MainActivityTask 5.
     */
    public final void startServiceAfterConsent() {
        // Request consent before ads
        ConsentRequestBuilder builder = new ConsentRequestBuilder();
        builder.underAge = false;
        ConsentRequest params = new ConsentRequest(builder);

        // Check consent info
        consentInformation = zza.zza(this).zzb();
        // The update is asynchronous: ConsentCallback 15 and ConsentErrorListener 9 receive its
        // outcome. canRequestAds below answers from the consent state already stored at this
        // moment.
        consentInformation.requestConsentInfoUpdate(this, params,
                new ConsentCallback(this, 15),
                new ConsentErrorListener(9));

        // onCreate calls initAds directly without this flag, so the guard only limits repeated
        // calls made through this method.
        if (consentInformation.canRequestAds() && !adsInitialized.getAndSet(true)) {
            initAds();
        }

        // Start background service if needed
        try {
            Intent intent = new Intent(this, BatteryManageService.class);
            if (!isServiceRunning()) {
                if (Build.VERSION.SDK_INT >= 26) {
                    // From API 26, starting a service from here uses startForegroundService, which
                    // requires the service to call startForeground soon after it starts.
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        } catch (Exception e) {
        }
        try {
            // 60000 ms is one minute. If posting fails, the error is ignored.
            new Handler().postDelayed(new MainActivityTask(this, 5), 60000L);
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters first when already registered, so calls from onCreate and later from
     * startFastCharging never leave two registrations. ACTION_BATTERY_CHANGED is sticky, so the
     * receiver gets the latest battery state as soon as it is registered.
     */
    public final void registerBatteryReceiver() {
        try {
            if (receiverRegistered) {
                unregisterReceiver(batteryReceiver);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            registerReceiver(batteryReceiver, filter);
            // Set only after registerReceiver returns, so a failed registration leaves the flag
            // false.
            receiverRegistered = true;
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Without notification policy access, it opens the system screen where the user can grant that
     * access. With access, it sets the ringer mode to 0, AudioManager.RINGER_MODE_SILENT.
     * restoreVolume and the alert volume step call it when a stream volume change throws.
     */
    public final void handleDndAccess() {
        NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        try {
            if (nm != null && !nm.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                this.startActivity(intent);
            } else if (nm != null && nm.isNotificationPolicyAccessGranted()) {
                AudioManager audioMgr = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioMgr != null) {
                    audioMgr.setRingerMode(0);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * autoDismissMs is the delay before DismissDialogTask runs; for example, 7000 means 7 s. Every
     * call schedules on the one dismissTimer, which onDestroy cancels.
     */
    public final void showGuideDialog(String title, String msg, int autoDismissMs) {
        try {
            if (!this.isFinishing()) {
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_guide);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView txtContent = dialog.findViewById(R.id.txt_content);
                ((TextView) dialog.findViewById(R.id.txtTitle)).setText(title);
                txtContent.setText(msg);
                if (!this.isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
                // The timer is created once and reused. Each schedule adds one DismissDialogTask
                // for this dialog on the timer's own thread.
                if (this.dismissTimer == null) {
                    this.dismissTimer = new Timer();
                }
                this.dismissTimer.schedule(new DismissDialogTask(this, dialog, 0), autoDismissMs);
            }
        } catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Dispatches one alert action. "fulled" and "TRICKLE_FULL" raise the full-charge alert,
     * "poweroff" raises the disconnect alert, "tts" and "dangerAlert" open status activities, and
     * "fastMode" resets the fast-charging UI. Any other action is ignored. ratio and sType are
     * forwarded only for "tts". Above API 28 the notifications are cleared first.
     */
    public final void handleIntentAction(Intent intent, String action, int ratio, String sType) {
        SharedPreferences prefs = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT > 28) {
            NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            // NOTIFICATION_ID defaults to 0 when the extra is absent. The cancelAll right after it
            // clears the rest.
            int nId = intent.getIntExtra("NOTIFICATION_ID", 0);
            nm.cancel(nId);
            nm.cancelAll();
        }
        // fully charged or trickle charging full
        if (action.equals("fulled") || action.equals("TRICKLE_FULL")) {
            // Headset plugged: notify only and finish
            if (prefs.getBoolean("nHeadSetPlug", false) &&
                    prefs.getBoolean("iearcnn", true)) {
                // "iearcnn" defaults to true, so only "nHeadSetPlug" has to be set for this path.
                // "nIsAlarm" is stored before finish closes the screen, and neither the bar nor
                // any sound is started.
                NotificationHelper.showChargeCompleteNotification(this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("nIsAlarm", true);
                editor.apply();
                this.finish();
                return;
            }
            // "isc" lets a full charge alert only once. It is committed as true before anything
            // else, and clearCompletionFlag clears it again through finishChargeSession or a
            // silenced startAlarmSound. While it is true, a repeat event skips directly to the
            // trickle check below.
            if (!prefs.getBoolean("isc", false)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isc", true);
                editor.commit();
                if (Build.VERSION.SDK_INT > 28) {
                    NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                    if (nm != null) {
                        nm.cancelAll();
                    }
                }
                // The previous bar is dismissed and its feedback stopped before the new bar is
                // built.
                this.dismissSnackbar();
                this.snackbar = SnackbarMaker.make(this.anchorView);
                // The custom view goes into the snackbar's own layout, and its padding is set to 0
                // so the view fills the bar from edge to edge.
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) this.snackbar.view;
                layout.setPadding(0, 0, 0, 0);
                LayoutInflater inflater = this.getLayoutInflater();
                View snackView = inflater.inflate(R.layout.custom_snackbar, null);
                LinearLayout musicLayout = snackView.findViewById(R.id.linearLayout4);
                // motionImage and musicText are rebound to views inside the new bar, so the status
                // methods called below update this bar instead of any earlier view.
                this.motionImage = snackView.findViewById(R.id.motion_img_view);
                this.musicText = snackView.findViewById(R.id.musicTxt);
                snackBarAdContainer = snackView.findViewById(R.id.ad_view_container_snack_bar);
                MobileAds.initialize(getApplicationContext(), new NoOpInitListener(2));
                // View.post holds MainActivityTask 4 until the bar view is attached, which happens
                // after the addView and show calls below.
                snackBarAdContainer.post(new MainActivityTask(this, 4));
                TextView completeTime = snackView.findViewById(R.id.complete_time);
                try {
                    // hh is the 12-hour clock, and "a" adds the marker in the default locale, for
                    // example 09:41 PM.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
                    Date date = new Date();
                    completeTime.setText(dateFormat.format(date));
                } catch (Exception exception) {
                    completeTime.setText("");
                }
                musicLayout.setOnClickListener(new MainDialogClickListener(this, 4));

                // ——— Check silent mode based on schedule ——
                SharedPreferences pref = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                boolean isSilentScheduleActivated = pref.getBoolean("nSilentMode", false);
                if (isSilentScheduleActivated) {
                    Calendar calendar = Calendar.getInstance();
                    // Times are compared as minutes since midnight. The default start 23:00 is
                    // 1380 and the default end 08:00 is 480.
                    int currentMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                    String startTimeStr = pref.getString("nStartTime", "23:00");
                    String endTimeStr = pref.getString("nEndTime", "08:00");
                    String[] splitStart = startTimeStr.split(":");
                    String[] splitEnd = endTimeStr.split(":");
                    int startHour = Integer.parseInt(splitStart[0]);
                    int startMinute = Integer.parseInt(splitStart[1]);
                    int endHour = Integer.parseInt(splitEnd[0]);
                    int endMinute = Integer.parseInt(splitEnd[1]);
                    int startTotalMinutes = startHour * 60 + startMinute;
                    int endTotalMinutes = endHour * 60 + endMinute;
                    boolean isActive = false;
                    // A start later than the end wraps past midnight. With 23:00 to 08:00, 02:30
                    // (150) is not ≥ 1380 but is ≤ 480, so silent mode is on. 12:00 (720) passes
                    // neither test.
                    if (startTotalMinutes > endTotalMinutes) {
                        // Time range spans midnight
                        if (currentMinutes >= startTotalMinutes && currentMinutes <= 24 * 60) {
                            isActive = true;
                        } else if (currentMinutes <= endTotalMinutes) {
                            isActive = true;
                        }
                    } else if (startTotalMinutes < endTotalMinutes) {
                        if (currentMinutes >= startTotalMinutes && currentMinutes <= endTotalMinutes) {
                            isActive = true;
                        }
                    }
                    PinkMainActivity.isSilentModeActive = isActive;
                } else {
                    PinkMainActivity.isSilentModeActive = false;
                }

                // Check Do Not Disturb mode
                int dndMode = 0;
                try {
                    // zen_mode is the global Do Not Disturb setting. Any value above 0 forces
                    // silent mode below, and a missing setting counts as off.
                    dndMode = Settings.Global.getInt(this.getContentResolver(), "zen_mode");
                    String logMessage = null;
                    switch (dndMode) {
                        case 0:
                            logMessage = "DnD : OFF";
                            break;
                        case 1:
                            logMessage = String.format(Locale.getDefault(), "DnD : ON - %s", new Object[]{"Priority Only"});
                            break;
                        case 2:
                            logMessage = String.format(Locale.getDefault(), "DnD : ON - %s", new Object[]{"Total Silence"});
                            break;
                        case 3:
                            logMessage = String.format(Locale.getDefault(), "DnD : ON - %s", new Object[]{"Alarms Only"});
                            break;
                        default:
                            logMessage = String.format(Locale.getDefault(), "DnD : Some other value in the future? Or obscure mfctr implementation? [%d]", new Object[]{dndMode});
                    }
                    // The message is only logged; the decision below uses dndMode itself.
                    Log.e("TAG", logMessage);
                } catch (Settings.SettingNotFoundException e) {
                    dndMode = 0;
                }
                if (dndMode > 0) {
                    PinkMainActivity.isSilentModeActive = true;
                }

                // Set alert volume if silent mode is not active
                if (!PinkMainActivity.isSilentModeActive) {
                    try {
                        this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
                        SharedPreferences prefSet = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                        // nVolume defaults to 5. The stream is the same one restoreVolume writes
                        // back later: STREAM_MUSIC (3) for a song and STREAM_RING (2) for a
                        // ringtone. Flag 4 is FLAG_PLAY_SOUND.
                        int targetVolume = prefSet.getInt("nVolume", 5);
                        boolean isRingTone = prefSet.getBoolean("isRingTone", false);
                        if (!isRingTone) {
                            // The level is read before the change, so restoreVolume can return the
                            // stream to where the user had it.
                            this.savedVolume = this.audioManager.getStreamVolume(3);
                            this.audioManager.setStreamVolume(3, targetVolume, 4);
                        } else {
                            this.savedVolume = this.audioManager.getStreamVolume(2);
                            this.audioManager.setStreamVolume(2, targetVolume, 4);
                        }
                    } catch (Exception exception) {
                        this.handleDndAccess();
                    }
                }
                // Up to API 28, with "nNotificationMode" on, a charge-complete notification is
                // also posted. Above 28, notifications were already cancelled at the start of this
                // method.
                if (Build.VERSION.SDK_INT <= 28 && this.prefs.getBoolean("nNotificationMode", false) &&
                        !this.isFinishing()) {
                    NotificationHelper.showChargeCompleteNotification(this.getApplicationContext());
                }
                // nAlertMode 0 means sound only, 1 means vibration only, and any other value means
                // sound plus vibration. "nPickupMode" adds the gyroscope listener in the modes
                // that include sound.
                int alertMode = this.prefs.getInt("nAlertMode", 0);
                boolean pickupMode = this.prefs.getBoolean("nPickupMode", false);
                // sound alert
                if (alertMode == 0) {
                    if (pickupMode) {
                        this.registerGyroSensor();
                    }
                    // From API 33 no sound starts here. The bar is shown and
                    // sendStopMusicBroadcast runs after it.
                    if (Build.VERSION.SDK_INT < 33) {
                        this.startAlarmSound();
                    }
                } else {
                    long[] warnPattern = AppUtils.SHORT_VIBRATION;
                    long[] emergencyPattern = AppUtils.LONG_VIBRATION;
                    // only vibration alert
                    if (alertMode == 1) {
                        if (!PinkMainActivity.isSilentModeActive) {
                            // nVibrateVal picks the effect: 0 LONG_VIBRATION, 1 SHORT_VIBRATION, 2
                            // the getPatternVibration pattern, 3 a single 7000 ms buzz, 4 the
                            // custom pattern. The pattern calls pass repeat index 0, so they loop
                            // until stopAllFeedback cancels the vibrator. Any other value gives no
                            // vibration.
                            int vibrateType = this.prefs.getInt("nVibrateVal", 0);
                            if (vibrateType != 0) {
                                if (vibrateType != 1) {
                                    if (vibrateType != 2) {
                                        if (vibrateType != 3) {
                                            if (vibrateType == 4) {
                                                this.vibrator.vibrate(AppUtils.getCustomVibration(), 0);
                                            }
                                        } else {
                                            this.vibrator.vibrate(7000);
                                        }
                                    } else {
                                        this.vibrator.vibrate(AppUtils.getPatternVibration(), 0);
                                    }
                                } else {
                                    this.vibrator.vibrate(warnPattern, 0);
                                }
                            } else {
                                this.vibrator.vibrate(emergencyPattern, 0);
                            }
                        }
                        // The vibration icon and label are set even in silent mode, when no
                        // vibration was started.
                        this.motionImage.setBackgroundResource(R.drawable.baseline_vibration_white_24);
                        this.musicText.setText(this.getResources().getString(R.string.content_txt_59));
                        // sound and vibration alert
                    } else {
                        if (pickupMode) {
                            this.registerGyroSensor();
                        }
                        if (Build.VERSION.SDK_INT < 33) {
                            this.startAlarmSound();
                        }
                        if (!PinkMainActivity.isSilentModeActive) {
                            // Uses the same selection as the vibration-only branch, running after
                            // the sound has started.
                            int vibrateType = this.prefs.getInt("nVibrateVal", 0);
                            if (vibrateType != 0) {
                                if (vibrateType != 1) {
                                    if (vibrateType != 2) {
                                        if (vibrateType != 3) {
                                            if (vibrateType == 4) {
                                                this.vibrator.vibrate(AppUtils.getCustomVibration(), 0);
                                            }
                                        } else {
                                            this.vibrator.vibrate(7000);
                                        }
                                    } else {
                                        this.vibrator.vibrate(AppUtils.getPatternVibration(), 0);
                                    }
                                } else {
                                    this.vibrator.vibrate(warnPattern, 0);
                                }
                            } else {
                                this.vibrator.vibrate(emergencyPattern, 0);
                            }
                        }
                    }
                }
                // Index 0 puts the custom view before the snackbar's own child views.
                layout.addView(snackView, 0);
                this.snackbar.show();
                // From API 33 the bar appears without sound. The broadcast clears the stored
                // action, and the motion image is set to stopped.
                if (Build.VERSION.SDK_INT >= 33) {
                    this.sendStopMusicBroadcast();
                    this.setMotionStopped();
                }
            }
            // This runs whether or not "isc" blocked the alert, so a trickle-full event always
            // leaves fast-charging mode when that mode is on.
            if (action.equals("TRICKLE_FULL") && PinkMainActivity.isFastChargingActive) {
                this.resetFastChargingUi();
            }
            return;
        // power off state
        } else if (action.equals("poweroff")) {
            if (Build.VERSION.SDK_INT > 28) {
                NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.cancelAll();
                }
            }
            // Any full-charge bar still on screen, together with its feedback, is removed before
            // the power-off bar replaces it.
            this.dismissSnackbar();
            // finishChargeSession runs before the bar and its sound. It stops all feedback, stores
            // bfcm as "0" and resets the fast-charging UI.
            this.finishChargeSession();
            this.snackbar = SnackbarMaker.make(this.anchorView);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) this.snackbar.view;
            layout.setPadding(0, 0, 0, 0);
            LayoutInflater inflater = this.getLayoutInflater();
            View snackView = inflater.inflate(R.layout.activity_pink_power_off, null);
            LinearLayout musicLayout = snackView.findViewById(R.id.linearLayout4);
            // motionImage and musicText now point into the power-off layout, which uses its own
            // view ids.
            this.motionImage = snackView.findViewById(R.id.imgMotionPo);
            this.musicText = snackView.findViewById(R.id.txtContentPo);
            snackBarAdContainer = snackView.findViewById(R.id.ad_view_container_snack_bar);
            MobileAds.initialize(getApplicationContext(), new NoOpInitListener(0));
            snackBarAdContainer.post(new MainActivityTask(this, 3));
            musicLayout.setOnClickListener(new MainDialogClickListener(this, 3));
            View closeBtn = snackView.findViewById(R.id.btnClosePo);
            closeBtn.setOnClickListener(new MainDialogClickListener(this, 5));
            // A view keeps only its last click listener, so MainDialogClickListener 6 replaces
            // code 3 set above.
            musicLayout.setOnClickListener(new MainDialogClickListener(this, 6));
            // Before API 33 the power-off sound plays here. It uses the "pfrt" tone on STREAM_RING
            // when a tone is set and ring volume is above 0, and the bundled frog sound otherwise.
            // In silent mode nothing plays.
            if (Build.VERSION.SDK_INT < 33) {
                this.stopAlarmPlayer();
                if (!PinkMainActivity.isSilentModeActive) {
                    this.showPowerOffSoundStatus();
                    if (!AppUtils.isEmpty(this.prefs.getString("pfrt", ""))) {
                        try {
                            this.stopRingtonePlayer();
                            Uri alarmSoundUri = Uri.parse(this.prefs.getString("pfrt", ""));
                            this.ringtonePlayer = new MediaPlayer();
                            this.ringtonePlayer.setDataSource(this, alarmSoundUri);
                            AudioManager audioMgr = (AudioManager) this.getSystemService(AUDIO_SERVICE);
                            if (audioMgr != null && audioMgr.getStreamVolume(2) != 0) {
                                this.ringtonePlayer.setAudioStreamType(2);
                                this.ringtonePlayer.setLooping(false);
                                this.ringtonePlayer.prepare();
                                this.ringtonePlayer.start();
                            }
                            this.ringtonePlayer.setOnCompletionListener(new MainPlaybackCompletionListener(this, 2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // MediaPlayer.create returns a prepared player or null, which is why both
                        // null checks guard start and the listeners.
                        this.alarmPlayer = MediaPlayer.create(this, R.raw.frog_hongnanpa);
                        if (this.alarmPlayer != null) {
                            this.alarmPlayer.start();
                        }
                        if (this.alarmPlayer != null) {
                            this.alarmPlayer.setOnCompletionListener(new MainPlaybackCompletionListener(this, 1));
                            this.alarmPlayer.setOnErrorListener(new NoOpMediaErrorListener(1));
                        }
                    }
                }
            } else {
                // From API 33 only the label is set, and the broadcast below stops any music.
                this.showPowerOffSoundStatus();
            }
            layout.addView(snackView, 0);
            this.snackbar.show();
            if (Build.VERSION.SDK_INT >= 33) {
                this.sendStopMusicBroadcast();
                this.setMotionStopped();
            }
            return;
        // text-to-speech status
        } else if (action.equals("tts")) {
            try {
                // SINGLE_TOP with CLEAR_TOP reuses a running BatteryPinkStatusActivity and clears
                // the activities above it, rather than stacking a second copy.
                Intent alertIntent = new Intent(this, BatteryPinkStatusActivity.class);
                alertIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                alertIntent.putExtra("action", action);
                alertIntent.putExtra("ratio", ratio);
                alertIntent.putExtra("sType", sType);
                if (Build.VERSION.SDK_INT > 28) {
                    int nId = intent.getIntExtra("NOTIFICATION_ID", 0);
                    alertIntent.putExtra("NOTIFICATION_ID", nId);
                }
                this.startActivity(alertIntent);
            } catch (Exception e) {
            }
            return;
        } else if (action.equals("dangerAlert")) {
            try {
                int healthType = 0;
                // From API 33 the health code comes from the "batteryhs" preference, and before
                // that from the intent extra of the same name. Both default to 0.
                if (Build.VERSION.SDK_INT >= 33) {
                    healthType = prefs.getInt("batteryhs", 0);
                } else {
                    healthType = intent.getIntExtra("batteryhs", 0);
                }
                int cautionAlert = prefs.getInt("nBatteryStatusCautionAlert", 0);
                // With a caution alert level above 0, the alert activity opens. Otherwise only
                // devices below API 26 get a health notification, and from 26 nothing happens.
                if (cautionAlert > 0) {
                    Intent alertIntent = new Intent(this, BatteryPinkStatusAlertActivity.class);
                    alertIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    alertIntent.putExtra("sHealth", healthType);
                    if (Build.VERSION.SDK_INT > 28) {
                        int nId = intent.getIntExtra("NOTIFICATION_ID", 0);
                        alertIntent.putExtra("NOTIFICATION_ID", nId);
                    }
                    this.startActivity(alertIntent);
                } else if (Build.VERSION.SDK_INT < 26) {
                    NotificationHelper.showHealthNotification(this, healthType);
                }
            } catch (Exception e) {
            }
            return;
        } else {
            // "fastMode" is the only action left to handle here, and it ends fast-charging mode.
            if (!action.equals("fastMode")) {
                return;
            }
            this.resetFastChargingUi();
        }
    }

    public final void requestStoragePermissions() {
        boolean showRationale;
        int permissionState;
        // The permission checked depends on API level: WRITE_EXTERNAL_STORAGE up to 28,
        // READ_EXTERNAL_STORAGE from 29 to 32, and READ_MEDIA_AUDIO from 33.
        // Denied with a rationale due shows the 7 s guide. Denied without
        // one shows the denied dialog. Granted opens the music screen.
        if (Build.VERSION.SDK_INT < 33) {
            if (Build.VERSION.SDK_INT > 28) {
                showRationale = shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
                permissionState = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
                if (permissionState == PackageManager.PERMISSION_DENIED && showRationale) {
                    this.showGuideDialog(this.getResources().getString(R.string.info_info_text), this.getResources().getString(R.string.info_auth_text), 7000);
                } else {
                    // Reached when the state is not "denied with a rationale". The test is then
                    // true only for a granted state, which opens the music screen. Denied without
                    // a rationale falls through to the denied dialog.
                    if (permissionState != PackageManager.PERMISSION_DENIED || showRationale) {
                        if (permissionState == PackageManager.PERMISSION_GRANTED) {
                            this.openMusicPinkActivity();
                        }
                        return;
                    }
                    this.showStoragePermissionDeniedDialog();
                }
            } else {
                showRationale = shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
                permissionState = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                if (permissionState == PackageManager.PERMISSION_DENIED && showRationale) {
                    this.showGuideDialog(this.getResources().getString(R.string.info_info_text), this.getResources().getString(R.string.info_auth_text), 7000);
                } else {
                    if (permissionState != PackageManager.PERMISSION_DENIED || showRationale) {
                        if (permissionState == PackageManager.PERMISSION_GRANTED) {
                            this.openMusicPinkActivity();
                        }
                        return;
                    }
                    this.showStoragePermissionDeniedDialog();
                }
            }
        } else {
            showRationale = shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_AUDIO");
            permissionState = checkSelfPermission("android.permission.READ_MEDIA_AUDIO");
            // From API 33 both denied cases show the same question. A granted state opens the
            // music screen, and any other state returns.
            if (permissionState == PackageManager.PERMISSION_DENIED && showRationale) {
                this.showMediaPermissionQuestion();
            } else {
                if (permissionState == PackageManager.PERMISSION_DENIED && !showRationale) {
                    this.showMediaPermissionQuestion();
                    return;
                }
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                this.openMusicPinkActivity();
            }
        }
    }

    /**
     * Handles two results. Code 1004 with data stores the returned "path" through MusicPathWriter
     * and confirms with an info dialog. Code 777 with RESULT_OK shows the picked ringtone URI in a
     * long toast.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && data != null) {
            String musicPath = data.getStringExtra("path");
            MusicPathWriter.writeMusicPath(musicPath);
            if (!this.isFinishing()) {
                DialogBuilder dialog = new DialogBuilder(this);
                DialogParams params = dialog.params;
                params.iconId = R.mipmap.ic_launcher;
                params.title = params.context.getText(R.string.info_info_text);
                params.message = params.context.getText(R.string.info_song_complete_text);
                params.positiveButtonText = params.context.getText(R.string.info_ok_text);
                params.positiveButtonListener = null;
                dialog.create().show();
            }
        }
        // 777 returns the URI chosen in the ringtone picker.
        if (resultCode == RESULT_OK && requestCode == 777) {
            // The picker returns a null URI when the user chose silence, and then no toast is
            // shown.
            Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (pickedUri != null) {
                Toast.makeText(this, "ringtone=" + pickedUri.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the contents of samplesoft_music_path.txt in a short toast. content stays null if the read
     * fails.
     */
    public void onBtn3clickked(View view) {
        String content = null;
        try {
            content = MusicPathWriter.readFile(new File(MusicPathWriter.appDir + "samplesoft_music_path.txt"));
        } catch (Exception exception) {
            // empty catch block
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.getBaseContext(), content, 0).show();
    }

    /**
     * Toggles fast-charging mode from the button. If either the "bfcm" preference or the static
     * flag is set, the mode counts as on and this turns it off. Turning it on needs a charger and
     * a level below 100: "Battery" or an empty powerSource shows a 3 s guide, a level above 99
     * shows a 2 s guide, and otherwise startFastCharging runs.
     */
    public void onBtnFastChargingClicked(View view) {
        this.vibrateBriefly();
        if (this.prefs.getBoolean("bfcm", false) || PinkMainActivity.isFastChargingActive) {
            // Disable fast charging mode
            this.stopFastChargingUi();
            return;
        }
        if (this.powerSource.equals("Battery") || this.powerSource.equals("")) {
            // Show guide when no charger is connected
            String title = this.getResources().getString(R.string.content_txt_40);
            String message = this.getResources().getString(R.string.content_txt_41);
            int dialogDuration = 3000;
            this.showGuideDialog(title, message, dialogDuration);
        } else if (this.chargePercent > 99) {
            // Battery already fully charged
            String title = this.getResources().getString(R.string.info_info_text);
            String message = this.getResources().getString(R.string.info_contents_txt_5);
            int dialogDuration = 2000;
            this.showGuideDialog(title, message, dialogDuration);
        } else {
            // Proceed with fast charging
            this.startFastCharging();
        }
    }

    /**
     * Opens the music screen when audio read access is granted: READ_MEDIA_AUDIO from API 33,
     * READ_EXTERNAL_STORAGE from 29 to 32, and both read and write storage up to 28. From 33 a
     * missing permission calls showNoticeDialog. Below 33 a non-cancelable notice is shown whose
     * button runs DialogClickListener 9.
     */
    public void onBtnSetMp3clickked(View view) {
        this.vibrateBriefly();
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                if (checkSelfPermission("android.permission.READ_MEDIA_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    this.showNoticeDialog();
                    return;
                }
                this.openMusicPinkActivity();
                return;
            }
            boolean granted;
            if (Build.VERSION.SDK_INT > 28) {
                granted = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            } else {
                granted = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                this.openMusicPinkActivity();
                return;
            }
        } catch (ActivityNotFoundException ex) {
            // An ActivityNotFoundException during the checks still leads to the music screen.
            this.openMusicPinkActivity();
            return;
        }
        try {
            if (!this.isFinishing()) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_notice_view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.findViewById(R.id.bunConfirm).setOnClickListener(new DialogClickListener(this, dialog, 9));
                if (!this.isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the screen in a fixed order. First views, preferences and the fast-charging flag.
     * Then ads and the exit dialog, and launch-link handling. Then either one alert action or the
     * notification check that leads to startServiceAfterConsent. Last come the fast-charging UI,
     * the battery receiver and the database.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UI initialization
        this.setContentView(R.layout.activity_main2);
        this.fastChargeLayout = findViewById(R.id.fcLayout);
        this.fastChargeFullLayout = findViewById(R.id.fcfLayout);
        this.fastChargeTrickleLayout = findViewById(R.id.fctLayout);
        this.healthChargeLayout = findViewById(R.id.healthChargeLayout);
        this.anchorView = findViewById(R.id.relLayout1);
        this.ratioText = findViewById(R.id.ratioTxt2);
        this.batteryBar1 = findViewById(R.id.bar1);
        this.batteryBar2 = findViewById(R.id.bar2);
        this.batteryBar3 = findViewById(R.id.bar3);
        this.batteryBar4 = findViewById(R.id.bar4);
        this.batteryBar5 = findViewById(R.id.bar5);
        this.batteryBar6 = findViewById(R.id.bar6);
        this.batteryBar7 = findViewById(R.id.bar7);
        this.batteryBar8 = findViewById(R.id.bar8);
        this.batteryBar9 = findViewById(R.id.bar9);
        this.batteryBar10 = findViewById(R.id.bar10);
        this.chargeTypeText = findViewById(R.id.cTypeTxtView);
        this.mainScrollView = findViewById(R.id.scroll_main);
        this.bannerDialog = new Dialog(this);
        this.mainScrollView.fullScroll(View.FOCUS_DOWN);
        // Initialize shared preferences
        SharedPreferences prefs = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        this.prefs = prefs;
        // Loaded before handleIntentAction runs further down, because its trickle-full check reads
        // this flag.
        isFastChargingActive = prefs.getBoolean("bfcm", false);

        // Must be set before the alert path, which calls vibrate on it.
        this.vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

        // Initialize Ads SDK
        initAds();

        // Initialize exit dialog with banner ad
        this.bannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.bannerDialog.setContentView(R.layout.dialog_pink_banner_view);
        if (this.bannerDialog.getWindow() != null) {
            this.bannerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Loaded once here. showExitDialog only shows the dialog and does not load the ad again.
        this.exitAdView = this.bannerDialog.findViewById(R.id.ad_view_exit);
        this.exitAdView.loadAd(new AdRequest.Builder().build());

        // Handle deep link parameters
        if (!this.isFinishing()) {
            try {
                Intent launchIntent = this.getIntent();
                // Process intent with action and extras (e.g., FCM link)
                if (launchIntent != null && launchIntent.getExtras() != null) {
                    String action = launchIntent.getStringExtra("action");
                    Log.d("PINK", "action :" + action);
                    // FCM_UPDATE and FCM_NOT_UPDATE both open this app's store page, built from
                    // the package name. If starting that activity throws, the cont_24 toast is
                    // shown.
                    if (action != null && action.equals("FCM_UPDATE")) {
                        try {
                            String appPkg = this.getPackageName();
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            String strUri = String.format("https://play.google.com/store/apps/details?id=%s", new Object[]{appPkg});
                            if (appPkg == null) {
                                strUri = "https://play.google.com/store/apps/details?id=altelix.app.battery.charge.notification";
                            }
                            storeIntent.setData(Uri.parse(strUri));
                            this.startActivity(storeIntent);
                        } catch (Exception e) {
                            Toast.makeText(this, this.getResources().getString(R.string.cont_24), 0).show();
                        }
                    } else if (action != null && action.equals("FCM_CUSTOM_LINK_AD")) {
                        // Every extra key is scanned. "title" and "message" are only logged,
                        // "link" supplies the link value, and empty keys are skipped.
                        Set<String> keys = launchIntent.getExtras().keySet();
                        String link = "";
                        for (String key : keys) {
                            if (AppUtils.isEmpty(key)) continue;
                            if (key.equals("title")) {
                                Log.d("PINK", "title :" + launchIntent.getExtras().getString(key));
                                continue;
                            }
                            if (key.equals("message")) {
                                Log.d("PINK", "message :" + launchIntent.getExtras().getString(key));
                                continue;
                            }
                            if (!key.equals("link")) continue;
                            link = launchIntent.getExtras().getString(key);
                        }
                        Log.d("PINK", "link :" + link);
                        if (link.equals("")) {
                            // MainActive 화면으로 이동
                            Intent mainIntent = new Intent(this, PinkMainActivity.class);
                            // CLEAR_TOP finishes the activities above an existing PinkMainActivity
                            // in the task, rather than stacking another one.
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            this.startActivity(mainIntent);
                        } else if (!link.equals("")) {
                            // 입력된 URL로 이동
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(link));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            this.startActivity(intent);
                        }
                    } else if (action != null && action.equals("FCM_NOT_UPDATE")) {
                        try {
                            String appPkg = this.getPackageName();
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            String strUri = String.format("https://play.google.com/store/apps/details?id=%s", new Object[]{appPkg});
                            if (appPkg == null) {
                                strUri = "https://play.google.com/store/apps/details?id=altelix.app.battery.charge.notification";
                            }
                            storeIntent.setData(Uri.parse(strUri));
                            this.startActivity(storeIntent);
                        } catch (Exception e) {
                            Toast.makeText(this, this.getResources().getString(R.string.cont_24), 0).show();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Process intent to decide next action
        String action;
        String sType;
        Intent intent = this.getIntent();
        // From API 33 the action and its values come from the "PNK_PREF" keys that
        // sendStopMusicBroadcast clears. Before that they come from the launch intent extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            action = this.prefs.getString("action", "");
            this.ratio = this.prefs.getInt("ratio", 0);
            sType = this.prefs.getString("sType", "");
            this.prefs.getString("Temperature", "CAUTION");
        } else {
            action = intent.getStringExtra("action");
            this.ratio = intent.getIntExtra("ratio", 0);
            sType = intent.getStringExtra("sType");
        }
        // An empty or missing action means a normal launch, which goes to the notification check
        // instead.
        if (intent != null && action != null && !action.equals("")) {
            // Determine behavior based on action
            this.handleIntentAction(intent, action, this.ratio, sType);
        } else {
            // Cancel all notifications on Android 13 and above
            if (Build.VERSION.SDK_INT >= 33) {
                NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
                nm.cancel(notificationId);
                nm.cancelAll();
            }
            // From API 33 the notification setting decides between a non-cancelable notice and the
            // consent and service start.
            if (Build.VERSION.SDK_INT >= 33) {
                // When notifications are off, the user gets a non-cancelable notice with c_14 and
                // c_15 whose button runs DialogClickListener 10, and startServiceAfterConsent is
                // not called here.
                boolean notificationsEnabled = getSystemService(NotificationManager.class).areNotificationsEnabled();
                // Show a notice when the check fails, otherwise continue with consent and service start
                if (!notificationsEnabled) {
                    try {
                        if (!this.isFinishing()) {
                            Dialog dialog = new Dialog(this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_notice_view);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                            dialog.setCancelable(false);
                            Button btnClose = dialog.findViewById(R.id.bunConfirm);
                            ((TextView) dialog.findViewById(R.id.contentTextView2)).setText(
                                    this.getResources().getString(R.string.c_14));
                            dialog.findViewById(R.id.contentTextView).setVisibility(View.GONE);
                            dialog.findViewById(R.id.contentTextView5).setVisibility(View.GONE);
                            ((TextView) dialog.findViewById(R.id.contentTextView4)).setText(
                                    this.getResources().getString(R.string.c_15));
                            dialog.findViewById(R.id.contentTextView6).setVisibility(View.INVISIBLE);
                            btnClose.setOnClickListener(new DialogClickListener(this, dialog, 10));
                            if (!this.isFinishing() && !dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startServiceAfterConsent();
                }
            } else if (Build.VERSION.SDK_INT >= 28) {
                Context ctx = this.getApplicationContext();
                boolean notificationsEnabled = ctx.getSystemService(NotificationManager.class).areNotificationsEnabled();
                if (!notificationsEnabled) {
                    try {
                        if (!this.isFinishing()) {
                            Dialog dialog = new Dialog(this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_confirm);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            TextView msg = dialog.findViewById(R.id.txtContent);
                            msg.setText(this.getResources().getString(R.string.cont_45));
                            Button okay = dialog.findViewById(R.id.buttonConfirm);
                            okay.setOnClickListener(new DialogClickListener(this, dialog, 11));
                            if (!this.isFinishing() && !dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    } catch (Exception exception) {
                        // empty catch block
                    }
                } else {
                    startServiceAfterConsent();
                }
            } else {
                startServiceAfterConsent();
            }
        }
        // The start button and the health layout follow the flag loaded above. When the flag is
        // off, stopFastChargingUi also rewrites the related preferences and, above API 28, cancels
        // all notifications.
        if (PinkMainActivity.isFastChargingActive) {
            ImageView start = findViewById(R.id.start_btn);
            if (start != null) {
                start.setBackground(this.getResources().getDrawable(R.drawable.baseline_stop_white_48));
            }
            this.healthChargeLayout.setVisibility(View.VISIBLE);
        } else {
            this.stopFastChargingUi();
        }
        // Register battery status receiver
        this.registerBatteryReceiver();
        try {
            // Initialize database
            this.initDatabase();
        } catch (Exception databaseException) {
        }
    }

    /**
     * Tears down in order: the ad views, the stop-music broadcast (API 33 only), both players, the
     * battery receiver, a MainActivityTask 1 posted for 1.5 s later, the guide timer, the current
     * dialog, and finally all alert feedback before super.onDestroy.
     */
    @Override
    public final void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.exitAdView != null) {
            this.exitAdView.destroy();
        }
        this.sendStopMusicBroadcast();
        this.stopAlarmPlayer();
        this.stopRingtonePlayer();
        if (receiverRegistered) {
            unregisterReceiver(batteryReceiver);
        }
        // The new Handler is bound to this thread's looper, so the task runs 1.5 s later even
        // though the activity is being destroyed.
        new Handler().postDelayed(new MainActivityTask(this, 1), 1500L);
        try {
            if (this.dismissTimer != null) {
                // cancel also drops pending dismiss tasks. Setting the field to null makes a later
                // showGuideDialog create a new timer.
                this.dismissTimer.cancel();
                this.dismissTimer = null;
            }
        } catch (Exception exception) {
            // empty catch block
        }
        if (!this.isFinishing() && this.currentDialog != null && this.currentDialog.isShowing()) {
            this.currentDialog.dismiss();
        }
        this.stopAllFeedback();
        super.onDestroy();
    }

    /**
     * Routes each request code to its follow-up. 1036 and 1004 open the music screen on success
     * and otherwise run requestStoragePermissions again. 1024 starts fast charging, 1010 handles
     * the notification permission, and 1008 opens the music screen or shows the 7 s guide. Code -1
     * returns without calling super, and any other code reaches super.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1036: {
                // An empty array means the request was
                // interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.openMusicPinkActivity();
                    return;
                }
                this.requestStoragePermissions();
                return;
            }
            case 1024: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.startFastCharging();
                    return;
                }
                Toast.makeText(this, R.string.info_auth_text, 1).show();
                return;
            }
            case 1010: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.startServiceAfterConsent();
                    return;
                }
                // After a denial: if a rationale is due, a long info_2 toast is shown. A state
                // that reads granted starts the service. Denied without a rationale, which on
                // Android means the system will not ask again, shows a question whose buttons run
                // DialogClickListener 1 and 2.
                boolean showRationale = this.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                int permissionState = checkSelfPermission("android.permission.POST_NOTIFICATIONS");
                if (permissionState == PackageManager.PERMISSION_DENIED && showRationale) {
                    Toast.makeText(this, this.getResources().getString(R.string.info_2), 1).show();
                    return;
                } else if (permissionState != PackageManager.PERMISSION_DENIED || showRationale) {
                    if (permissionState == PackageManager.PERMISSION_GRANTED) {
                        this.startServiceAfterConsent();
                    }
                    return;
                }
                try {
                    if (!this.isFinishing()) {
                        Dialog dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_question);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ((TextView) dialog.findViewById(R.id.txtContent)).setText(this.getResources().getString(R.string.info_2));
                        dialog.findViewById(R.id.buttonCancel).setOnClickListener(new DialogClickListener(this, dialog, 1));
                        dialog.findViewById(R.id.buttonConfirm).setOnClickListener(new DialogClickListener(this, dialog, 2));
                        if (!this.isFinishing() && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                } catch (Exception exception) {
                    // empty catch block
                }
                return;
            }
            case 1008: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.openMusicPinkActivity();
                    return;
                }
                String title = this.getResources().getString(R.string.info_info_text);
                String msg = this.getResources().getString(R.string.info_auth_text);
                int dialogDuration = 7000;
                this.showGuideDialog(title, msg, dialogDuration);
                return;
            }
            case 1004: {
                // Both the first and the second result must be granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    this.openMusicPinkActivity();
                    return;
                }
                this.requestStoragePermissions();
                return;
            }
            case -1: {
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The charge log database lives under filesDir, in private mode. createTables runs
     * before updateTables. Open errors are swallowed, so startup continues without the database.
     */
    public final void initDatabase() {
        SQLiteDatabase db = null;
        try {
            // The name is an absolute path under getFilesDir rather than the default databases
            // directory.
            db = this.openOrCreateDatabase(this.getFilesDir().getPath() + "/batteryChargeLog.db", Context.MODE_PRIVATE, null);
            if (db != null) {
                AppUtils.createTables(db);
                AppUtils.updateTables(db);
                db.close();
            }
        } catch (SQLiteCantOpenDatabaseException sQLiteCantOpenDatabaseException) {
        } catch (Exception exception) {
        } finally {
            // The finally block closes the handle even when createTables or updateTables throws.
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Does the same as stopFastChargingUi: default stage backgrounds, static flag false, "bfcm",
     * "fullStartDt" and "ist" cleared with apply, bolt icon restored, and all notifications
     * cancelled above API 28. Called from finishChargeSession and from the "TRICKLE_FULL" and
     * "fastMode" actions.
     */
    public final void resetFastChargingUi() {
        this.fastChargeLayout.setBackgroundResource(R.drawable.health_charge_default);
        this.fastChargeFullLayout.setBackgroundResource(R.drawable.health_charge_default);
        this.fastChargeTrickleLayout.setBackgroundResource(R.drawable.health_charge_default);
        isFastChargingActive = false;

        SharedPreferences prefs = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("bfcm", false);
        editor.putString("fullStartDt", "");
        editor.putBoolean("ist", false);
        editor.apply();

        this.fastChargeLayout.clearAnimation();
        this.fastChargeLayout.clearAnimation();
        this.fastChargeFullLayout.clearAnimation();

        ImageView startBtn = this.findViewById(R.id.start_btn);
        if (startBtn != null) {
            startBtn.setBackground(this.getResources().getDrawable(R.drawable.baseline_offline_bolt_white_48));
        }

        try {
            prefs.getInt("nTrickleTimes", 5);
        } catch (Exception e) {
        }

        if (Build.VERSION.SDK_INT > 28) {
            ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    /**
     * Dismisses the current alert bar through its controller, then stops every feedback an alert
     * may have started. With no bar it still stops the feedback.
     */
    public final void dismissSnackbar() {
        SnackbarController snackbar = this.snackbar;
        if (snackbar != null) {
            snackbar.dismiss(3);
        }
        this.stopAllFeedback();
    }

    /**
     * Turns fast-charging mode on. It registers the battery receiver again, commits "bfcm" as
     * true, sets the static flag, switches the start button to the stop icon and shows the health
     * layout. Reached from the button and from permission result 1024.
     */
    public final void startFastCharging() {
        registerBatteryReceiver();
        SharedPreferences prefs = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("bfcm", true);
        editor.commit();
        PinkMainActivity.isFastChargingActive = true;
        ImageView start = this.findViewById(R.id.start_btn);
        if (start != null) {
            start.setBackground(this.getResources().getDrawable(R.drawable.baseline_stop_white_48));
        }
        this.healthChargeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses bannerDialog. It dismisses the dialog if it is already showing, binds the review,
     * exit and cancel areas to MainDialogClickListener 0, 1 and 2, then shows it again. Each call
     * replaces the listeners set by the previous call.
     */
    public final void showExitDialog() {
        if (!this.isFinishing() && this.bannerDialog.isShowing()) {
            this.bannerDialog.dismiss();
        }
        LinearLayout reviewLayout = this.bannerDialog.findViewById(R.id.review_layout);
        reviewLayout.setOnClickListener(new MainDialogClickListener(this, 0));
        LinearLayout exitLayout = this.bannerDialog.findViewById(R.id.linearLayout3);
        exitLayout.setOnClickListener(new MainDialogClickListener(this, 1));
        LinearLayout cancelLayout = this.bannerDialog.findViewById(R.id.linearLayout4);
        cancelLayout.setOnClickListener(new MainDialogClickListener(this, 2));
        if (!this.isFinishing() && !this.bannerDialog.isShowing()) {
            this.bannerDialog.show();
        }
    }

    /**
     * Stops everything an alert may have started: both players, vibration, the gyroscope listener
     * and the alert volume. The players are nulled, so later calls do not stop them again.
     */
    public final void stopAllFeedback() {
        this.stopAlarmPlayer();
        this.stopRingtonePlayer();
        // Exceptions from the vibrator are ignored, so the volume restore and the sensor release
        // below still run.
        try {
            if (this.vibrator.hasVibrator()) {
                this.vibrator.cancel();
            }
        } catch (Exception exception) {
            // empty catch block
        }
        this.restoreVolume();
        // sensorManager is only set once registerGyroSensor has run. Before that, no listener
        // needs removing.
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.gyroListener);
        }
    }

    /**
     * Returns an anchored adaptive banner size for the container width in dp. It uses the
     * container's pixel width, or the full screen width if the container is still 0 wide, divided
     * by density. For example, 1080 px at density 2.625 gives 411 dp after truncation.
     */
    public final AdSize computeAdSize(FrameLayout adContainer) {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Registers gyroListener for the default sensor of type 4 (TYPE_GYROSCOPE) at rate 3
     * (SENSOR_DELAY_NORMAL). If the sensor service is missing, the catch only prints the trace.
     */
    public final void registerGyroSensor() {
        try {
            this.sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            Sensor gyroSensor = this.sensorManager != null ? this.sensorManager.getDefaultSensor(4) : null;
            this.gyroListener = new ShakeSensorListener(this);
            this.sensorManager.registerListener(this.gyroListener, gyroSensor, 3);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Scans the running services for the fully qualified BatteryManageService class name. Any
     * exception makes the result false, and startServiceAfterConsent then starts the service.
     */
    public final boolean isServiceRunning() {
        boolean running = false;
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo rsi : am.getRunningServices(Integer.MAX_VALUE)) {
                if (!"altelix.app.battery.charge.notification.BatteryManageService".equals(rsi.service.getClassName())) continue;
                running = true;
                break;
            }
        } catch (Exception exception) {
            // empty catch block
        }
        return running;
    }

    /**
     * stop and release run only while a player exists. Setting the field to null makes repeated
     * calls from the teardown paths do nothing.
     */
    public final void stopAlarmPlayer() {
        if (this.alarmPlayer != null) {
            this.alarmPlayer.stop();
            this.alarmPlayer.release();
            this.alarmPlayer = null;
        }
    }

    /**
     * Same pattern as stopAlarmPlayer, for the ringtone and power-off tone player.
     */
    public final void stopRingtonePlayer() {
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.stop();
            this.ringtonePlayer.release();
            this.ringtonePlayer = null;
        }
    }

    /**
     * super.attachBaseContext must run first, so that getBaseContext returns newBase when it is
     * handed to BaseContextHelper.attach.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        BaseContextHelper.attach(this.getBaseContext());
    }

    /**
     * Back opens the exit dialog instead of finishing the activity.
     */
    @Override
    public final void onBackPressed() {
        this.showExitDialog();
    }

    /**
     * resolveActivity is checked first, because startActivity throws ActivityNotFoundException
     * when no app handles POWER_USAGE_SUMMARY.
     */
    public void onBatteryGaugeClicked(View view) {
        Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        if (this.getPackageManager().resolveActivity(intent, 0) != null) {
            this.startActivity(intent);
        }
    }

    public void onBtn1Clicked(View view) {
        this.showExitDialog();
    }

    /**
     * Same target as onBatteryGaugeClicked, with a short vibration first.
     */
    public void onBtnBatteryClicked(View view) {
        this.vibrateBriefly();
        Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        if (this.getPackageManager().resolveActivity(intent, 0) != null) {
            this.startActivity(intent);
        }
    }

    public void onBtnBatterySettingClicked(View view) {
        Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        if (this.getPackageManager().resolveActivity(intent, 0) != null) {
            this.startActivity(intent);
        }
    }

    /**
     * finish removes this screen, so returning from SettingActivity does not land here.
     * overridePendingTransition runs after startActivity and finish to apply the slide animation.
     */
    public void onBtnSettingClicked(View view) {
        this.vibrateBriefly();
        this.startActivity(new Intent(this, SettingActivity.class));
        this.finish();
        this.overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        try {
            if (this.getMenuInflater() != null) {
                this.getMenuInflater().inflate(R.menu.action_menu, menu);
            }
        } catch (NullPointerException e) {
            this.getMenuInflater().inflate(R.menu.action_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each click vibrates and builds a new menu dialog.
     */
    public void onMenuClicked(View view) {
        this.vibrateBriefly();
        this.showMenuDialog();
    }

    /**
     * Handles an alert delivered to the running activity. It reloads the static flag from "bfcm"
     * and reads the action from preferences from API 33, or from the new intent before that. A
     * non-empty action goes to handleIntentAction. setIntent is not called, so getIntent still
     * returns the launch intent. Any exception is swallowed.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            String action = null;
            String sType = null;
            SharedPreferences prefs = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
            PinkMainActivity.isFastChargingActive = prefs.getBoolean("bfcm", false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                action = prefs.getString("action", "");
                this.ratio = prefs.getInt("ratio", 0);
                sType = prefs.getString("sType", "");
                prefs.getString("Temperature", "CAUTION");
            } else {
                action = intent.getStringExtra("action");
                this.ratio = intent.getIntExtra("ratio", 0);
                sType = intent.getStringExtra("sType");
            }
            Log.e("TAG", "###### [PinkMainActivity][onNewIntent] action = " + action);
            if (intent != null && action != null && !action.equals("")) {
                this.handleIntentAction(intent, action, this.ratio, sType);
            }
        } catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * menu02 opens the menu dialog. menu01 opens SettingActivity and finishes this screen. super
     * is called in every case and its result returned.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default: {
                break;
            }
            case R.id.menu02: {
                this.showMenuDialog();
                break;
            }
            case R.id.menu01: {
                this.startActivity(new Intent(this, SettingActivity.class));
                this.finish();
                this.overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both banner views are paused before super.onPause, and onResume resumes them after
     * super.onResume.
     */
    @Override
    public final void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        if (this.exitAdView != null) {
            this.exitAdView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
        if (this.exitAdView != null) {
            this.exitAdView.resume();
        }
    }

}
