/*
 * Shows a full-screen battery status screen for a charge-complete or low-battery event and raises
 * the matching alert: music, a ringtone, a bundled sound, speech or vibration. onCreate binds the
 * views and queues a banner ad load, then handleIntent reads the event and picks the branch;
 * onNewIntent sends later events through the same method. Below API 33 the event comes from intent
 * extras, and on API 33 and up it comes from the PNK_PREF preferences. Sound goes through two
 * MediaPlayer fields, alarmPlayer for music and the bundled sound and ringtonePlayer for
 * ringtones, and each is released by its own stop method before a new one is made.
 * adjustSilentHoursVolume sets the static isSilentMode flag and saves the stream volume that
 * restoreVolume later puts back, while dismiss, the back key and onDestroy stop playback and write
 * isc=false to PNK_PREF.
 */
package altelix.app.battery.charge.notification;

import app.battery.util.MusicPathWriter;
import app.battery.util.SpeechAnnouncer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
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
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import notify.NotificationHelper;

import java.util.Calendar;

import util.AppUtils;

import app.battery.listener.BannerAdLoader;
import app.battery.listener.BatteryEventReceiver;
import app.battery.listener.NoOpInitListener;
import app.battery.listener.NoOpMediaErrorListener;
import app.battery.listener.PlaybackCompletionListener;
import app.battery.listener.ShakeSensorListener;
import app.battery.listener.StatusCompletionListener;
import app.battery.listener.ThemedActivity;

public class BatteryPinkStatusActivity extends ThemedActivity {
    public RelativeLayout mainLayout;
    public ImageView leftBatteryImage;
    public ImageView rightBatteryImage;
    /**
     * The five bars form the gauge from the lowest level (firstBar, under 20%) to the highest
     * (fifthBar, 80% and up); updateBars and updateBatteryGauge clear, fill or animate them by
     * charge level.
     */
    public Button firstBar;
    public Button secondBar;
    public Button thirdBar;
    public Button fourthBar;
    public Button fifthBar;
    public ImageView motionImageView;

    public TextView musicText;
    public TextView ratioText;
    public SharedPreferences prefs;
    public SensorManager sensorManager = null;
    public ShakeSensorListener sensorListener;
    public Vibrator vibrator;
    /**
     * Plays the chosen music track or the bundled raw sound; stopAlarmPlayer stops, releases and
     * nulls it, so null means no player is held.
     */
    public MediaPlayer alarmPlayer = null;
    /**
     * Plays a ringtone URI on stream 2, the ring stream, and is kept apart from alarmPlayer so
     * each can be stopped on its own.
     */
    public MediaPlayer ringtonePlayer = null;
    /**
     * Only used to read a title for musicText; playback of the same URI goes through
     * ringtonePlayer.
     */
    public Ringtone ringtone;

    public AudioManager audioManager = null;
    /**
     * Stream volume read just before adjustSilentHoursVolume raises it; restoreVolume writes it
     * back to the music or ring stream according to isRingTone.
     */
    public int savedVolume = 0;

    public Uri alarmSongUri = null;

    /**
     * Charge percent shown in ratioText; it selects the bars and decides which low-battery
     * preference key is written.
     */
    public int batteryRatio = 0;
    /**
     * Static, so it outlives this instance; this class sets it only in adjustSilentHoursVolume,
     * which runs only below API 33, and startAlarm and the vibration step read it.
     */
    public static boolean isSilentMode = false;

    public TextView playStateText;

    public AdView adView;
    public FrameLayout adContainer;

    public final void handleIntent(Intent intent) {
        // prefs is assigned here and not in onCreate, so startAlarm, which reads this.prefs,
        // depends on this method having run first.
        this.prefs = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);

        try {
            if (intent == null) {
                finish();
                return;
            } else {
                String action;
                // Above API 28 the posted notification is removed, first by the id in the
                // NOTIFICATION_ID extra (0 when absent) and then all of this app's notifications.
                if (Build.VERSION.SDK_INT > 28) {
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.cancel(intent.getIntExtra("NOTIFICATION_ID", 0));
                    nm.cancelAll();
                }
                // On API 33 and up the action and ratio come from PNK_PREF instead of the intent;
                // resetStatus, run right after this method in onCreate, clears these keys.
                if (Build.VERSION.SDK_INT >= 33) {
                    action = this.prefs.getString("action", "");
                    this.batteryRatio = this.prefs.getInt("ratio", 0);
                } else {
                    action = intent.getStringExtra("action");
                    this.batteryRatio = intent.getIntExtra("ratio", 0);
                }
                this.ratioText.setText(String.valueOf(this.batteryRatio) + "%");
                // Only fulled or TRICKLE_FULL reach the full-charge branch in the else; tts goes
                // to the low-battery path below, and null or any other action closes the screen.
                if (action == null || (!action.equals("fulled") && !action.equals("TRICKLE_FULL"))) {
                    if (action == null || !action.equals("tts")) {
                        finish();
                        return;
                    }
                    this.playStateText.setText(getResources().getString(R.string.content_txt_25));
                    int lowbattmode = this.prefs.getInt("lowbMode", 0);
                    TextView messageTxt = findViewById(R.id.ttsTextView);
                    messageTxt.setVisibility(View.GONE);
                    // Below API 33 playStateText is hidden, and messageTxt, made visible after the
                    // API check, carries the message instead.
                    if (Build.VERSION.SDK_INT < 33) {
                        this.playStateText.setVisibility(View.INVISIBLE);
                    }
                    // sType picks the message and the preference key in both the sound and the
                    // speech branches below.
                    String sType = intent.getStringExtra("sType");
                    // The gauge is drawn before the API 33 return, so on API 33 and up this path
                    // shows only the level and playStateText, with no sound or speech.
                    updateBatteryGauge(this.batteryRatio);
                    if (Build.VERSION.SDK_INT >= 33) {
                        return;
                    }
                    messageTxt.setVisibility(View.VISIBLE);
                    int tsel = this.prefs.getInt("lowsel", 0);
                    // A nonzero lowbMode plays a sound and 0 speaks. In both, a positive lowsel
                    // means a custom level: the alert applies only when the ratio equals nClvl (10
                    // when unset), and the sType cases are skipped.
                    if (lowbattmode != 0) {
                        try {
                            if (tsel > 0) {
                                if (this.prefs.getInt("nClvl", 10) == this.batteryRatio) {
                                    putIntPref(this.batteryRatio, "nTCust");
                                    messageTxt.setText(getResources().getString(R.string.content_txt_25));
                                }
                            } else if (sType.equals("VERY_VERY_LOW")) {
                                if (this.batteryRatio == 2) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt6");
                                } else if (this.batteryRatio == 5) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt5");
                                }
                                messageTxt.setText(getResources().getString(R.string.content_txt_26));
                            } else if (sType.equals("VERY_LOW")) {
                                if (this.batteryRatio == 7) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt1");
                                } else if (this.batteryRatio == 10) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt2");
                                }
                                messageTxt.setText(getResources().getString(R.string.content_txt_26));
                            } else if (sType.equals("LOW")) {
                                if (this.batteryRatio == 15) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt3");
                                } else if (this.batteryRatio == 20) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt4");
                                }
                                messageTxt.setText(getResources().getString(R.string.content_txt_25));
                            } else if (sType.equals("FIRST_LOW")) {
                                if (this.batteryRatio == 25) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt7");
                                } else if (this.batteryRatio == 30) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt8");
                                }
                                messageTxt.setText(getResources().getString(R.string.content_txt_25));
                            }
                            // The motion animation starts for both sound sources below.
                            this.motionImageView.setBackgroundResource(R.drawable.music_motion_list);
                            ((AnimationDrawable) this.motionImageView.getBackground()).start();
                            // A stored lbru ringtone URI takes priority over the bundled sound.
                            String lbsongpath = this.prefs.getString("lbru", "");
                            if (!AppUtils.isEmpty(lbsongpath)) {
                                stopRingtonePlayer();
                                Uri uri = Uri.parse(this.prefs.getString("lbru", ""));
                                new RingtoneManager(this);
                                this.ringtone = RingtoneManager.getRingtone(this, uri);
                                this.ringtonePlayer = new MediaPlayer();
                                this.ringtonePlayer.setDataSource(this, uri);
                                AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                                // The ringtone plays only when the ring stream has nonzero volume;
                                // with a muted ringer the player is never prepared, but the title
                                // is still shown.
                                if (mAudioManager != null && mAudioManager.getStreamVolume(2) != 0) {
                                    this.ringtonePlayer.setAudioStreamType(2);
                                    this.ringtonePlayer.setLooping(false);
                                    this.ringtonePlayer.prepare();
                                    this.ringtonePlayer.start();
                                }
                                String ringtoneTitle = this.ringtone.getTitle(this);
                                findViewById(R.id.musicLayout).setVisibility(View.VISIBLE);
                                this.musicText.setText(ringtoneTitle);
                                this.ringtonePlayer.setOnCompletionListener(new StatusCompletionListener(this, 1));
                            } else {
                                stopAlarmPlayer();
                                // MediaPlayer.create returns null when the raw resource cannot be
                                // prepared, hence the null checks before start and before the
                                // listeners are attached.
                                this.alarmPlayer = MediaPlayer.create(this, R.raw.frog_hongnanpa);
                                if (this.alarmPlayer != null) {
                                    this.alarmPlayer.start();
                                }
                                if (this.alarmPlayer != null) {
                                    this.alarmPlayer.setOnCompletionListener(new StatusCompletionListener(this, 0));
                                    this.alarmPlayer.setOnErrorListener(new NoOpMediaErrorListener(0));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Low battery mode 0 reads the message out loud instead of playing a sound
                        findViewById(R.id.musicLayout).setVisibility(View.INVISIBLE);
                        // A new SpeechAnnouncer is made for each event; speak is called in the
                        // same sType cases as the sound branch, with the same message text.
                        SpeechAnnouncer announcer = new SpeechAnnouncer(this);
                        try {
                            if (tsel > 0) {
                                if (this.prefs.getInt("nClvl", 10) == this.batteryRatio) {
                                    putIntPref(this.batteryRatio, "nTCust");
                                    announcer.speak(getResources().getString(R.string.content_txt_25));
                                    messageTxt.setText(getResources().getString(R.string.content_txt_25));
                                }
                            } else if (sType.equals("VERY_VERY_LOW")) {
                                if (this.batteryRatio == 2) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt6");
                                } else if (this.batteryRatio == 5) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt5");
                                }
                                announcer.speak(getResources().getString(R.string.content_txt_26));
                                messageTxt.setText(getResources().getString(R.string.content_txt_26));
                            } else if (sType.equals("VERY_LOW")) {
                                if (this.batteryRatio == 7) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt1");
                                } else if (this.batteryRatio == 10) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt2");
                                }
                                announcer.speak(getResources().getString(R.string.content_txt_26));
                                messageTxt.setText(getResources().getString(R.string.content_txt_26));
                            } else if (sType.equals("LOW")) {
                                if (this.batteryRatio == 15) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt3");
                                } else if (this.batteryRatio == 20) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt4");
                                }
                                announcer.speak(getResources().getString(R.string.content_txt_25));
                                messageTxt.setText(getResources().getString(R.string.content_txt_25));
                            } else if (sType.equals("FIRST_LOW")) {
                                if (this.batteryRatio == 25) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt7");
                                } else if (this.batteryRatio == 30) {
                                    putIntPref(this.batteryRatio, "nTtsModeInt8");
                                }
                                announcer.speak(getResources().getString(R.string.content_txt_25));
                                messageTxt.setText(getResources().getString(R.string.content_txt_25));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception in this branch sends the user to the text-to-speech
                            // data install screen through SpeechAnnouncer.openTtsDataInstall.
                            SpeechAnnouncer.openTtsDataInstall(getApplicationContext());
                        }
                    }
                } else {
                    // Full-charge path: the bars animate first, then the volume and silent hours
                    // are set up before any sound is chosen.
                    updateBars(this.batteryRatio);
                    if (Build.VERSION.SDK_INT < 33) {
                        // This must come before startAlarm, because it sets isSilentMode and the
                        // stream volume that startAlarm's playback uses.
                        adjustSilentHoursVolume();
                    }
                    // isFinishing keeps a notification from being posted for a screen that is
                    // already closing.
                    if (Build.VERSION.SDK_INT < 33 && this.prefs.getBoolean("nNotificationMode", false) && !isFinishing()) {
                        NotificationHelper.showChargeCompleteNotification(getApplicationContext());
                    }
                    // nAlertMode 0 only sounds, 1 only vibrates, and any other value does both;
                    // nPickupMode adds the sensor listener wherever sound is used.
                    int alertMode = this.prefs.getInt("nAlertMode", 0);
                    boolean pickup_mode = this.prefs.getBoolean("nPickupMode", false);
                    if (alertMode == 0) {
                        if (pickup_mode) {
                            registerSensor();
                        }
                        // Below API 33 the sound starts here; on API 33 and up only the alarm info
                        // is shown.
                        if (Build.VERSION.SDK_INT < 33) {
                            startAlarm();
                        } else {
                            showAlarmInfo();
                        }
                    } else {
                        // Alert mode 1 only vibrates
                        if (alertMode != 1) {
                            if (pickup_mode) {
                                registerSensor();
                            }
                            if (Build.VERSION.SDK_INT < 33) {
                                startAlarm();
                            } else {
                                showAlarmInfo();
                            }
                        }
                        // Vibration is skipped in silent hours. Repeat index 0 makes the pattern
                        // types loop until vibrator.cancel in onDestroy, type 3 is a single 7000
                        // ms vibration, and values above 4 do not vibrate at all.
                        if (!isSilentMode) {
                            int vibrateType = this.prefs.getInt("nVibrateVal", 0);
                            if (vibrateType == 0) {
                                this.vibrator.vibrate(AppUtils.LONG_VIBRATION, 0);
                            } else if (vibrateType == 1) {
                                this.vibrator.vibrate(AppUtils.SHORT_VIBRATION, 0);
                            } else if (vibrateType == 2) {
                                this.vibrator.vibrate(AppUtils.getPatternVibration(), 0);
                            } else if (vibrateType == 3) {
                                this.vibrator.vibrate(7000);
                            } else if (vibrateType == 4) {
                                this.vibrator.vibrate(AppUtils.getCustomVibration(), 0);
                            }
                        }
                    }
                    // The disconnect receiver is registered only in the full-charge branch;
                    // receiverRegistered records this so onDestroy unregisters only what was
                    // registered.
                    try {
                        registerReceiver(this.powerDisconnectReceiver, new IntentFilter("android.intent.action.ACTION_POWER_DISCONNECTED"));
                        this.receiverRegistered = true;
                    } catch (RuntimeException e) {
                        // A failed registration stops playback and clears isc, the same as the
                        // outer RuntimeException handler.
                        stopAllSounds();
                    }
                }
            }
        } catch (RuntimeException runtimeException) {
            // A runtime failure anywhere in the dispatch stops both players and clears isc; any
            // other exception only shows a short toast.
            stopAllSounds();
        } catch (Exception exception) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.content_txt_100), 0).show();
        }
    }

    /**
     * Built with this activity and code 0; registered in handleIntent's full-charge branch and
     * unregistered in onDestroy when receiverRegistered is true.
     */
    public final BatteryEventReceiver powerDisconnectReceiver = new BatteryEventReceiver(this, 0);
    public boolean receiverRegistered = false;


    /**
     * Chooses and starts the full-charge sound for one of three cases: silent hours, the chosen
     * music track, or a ringtone. Any exception falls to the outer catch, which plays the bundled
     * sound.
     */
    public final void startAlarm() {
        try {
            stopAlarmPlayer();
            String selectedpath = this.prefs.getString("alarmSongPath", "");
            if (!AppUtils.isEmpty(selectedpath)) {
                this.alarmSongUri = Uri.parse("content://media" + selectedpath);
            }
            // In silent hours nothing is played. Without isRingTone only the alarm info is shown,
            // with it only the ringtone title, and either way the motion view is switched to its
            // stop animation.
            if (isSilentMode) {
                if (!this.prefs.getBoolean("isRingTone", false)) {
                    showAlarmInfo();
                    stopMotionAnimation();
                    return;
                }
                stopMotionAnimation();
                findViewById(R.id.musicLayout).setVisibility(View.VISIBLE);
                Uri ringToneUri = Uri.parse(this.prefs.getString("ringToneUri", ""));
                new RingtoneManager(this);
                this.ringtone = RingtoneManager.getRingtone(this, ringToneUri);
                String ringtoneTitle = this.ringtone.getTitle(this);
                this.musicText.setText(ringtoneTitle);
            } else if (!this.prefs.getBoolean("isRingTone", false)) {
                // The chosen track is used only while its URI still resolves through
                // MusicPathWriter.uriExists; otherwise the bundled raw sound plays.
                if (!AppUtils.isEmpty(selectedpath) && MusicPathWriter.uriExists(getApplicationContext(), this.alarmSongUri)) {
                    this.alarmPlayer = new MediaPlayer();
                    this.alarmPlayer.setDataSource(this, this.alarmSongUri);
                    this.alarmPlayer.prepare();
                } else {
                    this.alarmPlayer = MediaPlayer.create(this, R.raw.frog_hongnanpa);
                }
                // Started only when the player exists and is not already playing.
                if (!(this.alarmPlayer == null || this.alarmPlayer.isPlaying())) {
                    this.alarmPlayer.start();
                }
                this.alarmPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, selectedpath, 1));
                this.alarmPlayer.setOnErrorListener(new NoOpMediaErrorListener(1));
                showAlarmInfo();
            } else {
                try {
                    stopRingtonePlayer();
                    Uri ringToneUri = Uri.parse(this.prefs.getString("ringToneUri", ""));
                    new RingtoneManager(this);
                    this.ringtone = RingtoneManager.getRingtone(this, ringToneUri);
                    this.ringtonePlayer = new MediaPlayer();
                    this.ringtonePlayer.setDataSource(this, ringToneUri);
                    AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    // As in the low-battery path, the ringtone sounds only with nonzero ring
                    // volume, but its title and the motion animation are shown either way.
                    if (mAudioManager != null && mAudioManager.getStreamVolume(2) != 0) {
                        this.ringtonePlayer.setAudioStreamType(2);
                        this.ringtonePlayer.setLooping(false);
                        this.ringtonePlayer.prepare();
                        this.ringtonePlayer.start();
                    }
                    String ringtoneTitle = this.ringtone.getTitle(this);
                    findViewById(R.id.musicLayout).setVisibility(View.VISIBLE);
                    this.musicText.setText(ringtoneTitle);
                    this.motionImageView.setBackgroundResource(R.drawable.music_motion_list);
                    ((AnimationDrawable) this.motionImageView.getBackground()).start();
                    this.ringtonePlayer.setOnCompletionListener(new StatusCompletionListener(this, 2));
                } catch (Exception e) {
                    // An unplayable ringtone falls back to the bundled sound below.
                    throw e;
                }
            }
        } catch (Exception e2) {
            // The player that failed is released before the bundled sound takes its place.
            stopAlarmPlayer();
            this.alarmPlayer = MediaPlayer.create(this, R.raw.frog_hongnanpa);
            if (!(this.alarmPlayer == null || this.alarmPlayer.isPlaying())) {
                this.alarmPlayer.start();
            }
            this.alarmPlayer.setOnCompletionListener(new StatusCompletionListener(this, 3));
            this.alarmPlayer.setOnErrorListener(new NoOpMediaErrorListener(2));
            showAlarmInfo();
        }
    }

    /**
     * Stops, releases and nulls the ringtone player; a null player is skipped, so repeated calls
     * do nothing more.
     */
    public final void stopRingtonePlayer() {
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.stop();
            this.ringtonePlayer.release();
            this.ringtonePlayer = null;
        }
    }

    /**
     * Same behaviour as stopRingtonePlayer for alarmPlayer; onDestroy calls both twice, and the
     * second calls find null and return.
     */
    public final void stopAlarmPlayer() {
        if (this.alarmPlayer != null) {
            this.alarmPlayer.stop();
            this.alarmPlayer.release();
            this.alarmPlayer = null;
        }
    }

    /**
     * Used by the close button and the back key. Playback stops, isc is written false with commit
     * so it is stored before finish, and finish runs even if an earlier step throws.
     */
    public final void dismiss() {
        try {
            stopAlarmPlayer();
            stopRingtonePlayer();
            SharedPreferences.Editor editor = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isc", false);
            editor.commit();
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Attaches the bar_fade animation to one bar; setAnimation, unlike startAnimation, does not
     * start it at once.
     */
    public final void animateBar(Button button) {
        button.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bar_fade));
    }

    /**
     * Public with a View parameter so a layout onClick attribute can bind it; it does the same as
     * the back key.
     */
    public void onCloseBtnClicked(View v) {
        dismiss();
    }

    /**
     * The ad is resumed and paused with the activity only when adView is non-null, and this class
     * never assigns adView itself.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public final void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    /**
     * Tears down in this order: the ad, the API 33 status reset, the players, isc, a delayed
     * BannerAdLoader post, the disconnect receiver, the sensor listener, the saved volume and the
     * vibration.
     */
    @Override
    public final void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        resetStatus();
        stopAlarmPlayer();
        stopRingtonePlayer();
        SharedPreferences.Editor editor = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isc", false);
        editor.commit();
        // Posted 2000 ms later on a Handler for the current thread, with this activity and code 1,
        // so it runs after the destroy has finished.
        new Handler().postDelayed(new BannerAdLoader(this, 1), 2000);
        if (this.receiverRegistered) {
            unregisterReceiver(this.powerDisconnectReceiver);
        }
        unregisterSensor();
        // restoreVolume does nothing unless audioManager was set, so a screen that never raised
        // the volume leaves it untouched.
        restoreVolume();
        // The vibration cancel is wrapped so that a failure here cannot skip the final player
        // release and super.onDestroy.
        try {
            if (this.vibrator.hasVibrator()) {
                this.vibrator.cancel();
            }
        } catch (Exception e) {
        }
        stopAlarmPlayer();
        stopRingtonePlayer();
        super.onDestroy();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2019 is the request code applySilentRinger uses to open the notification policy
        // settings; returning from that screen retries the call, which opens the settings again if
        // access is still not granted.
        if (requestCode == 2019) {
            applySilentRinger();
        }
    }

    /**
     * Mutes the ringer. Without notification policy access it opens the system settings for that
     * access instead; with access it sets ringer mode 0 (RINGER_MODE_SILENT) when audioManager
     * exists. adjustSilentHoursVolume and restoreVolume call it when a volume change throws.
     */
    public final void applySilentRinger() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), 2019);
            } else if (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted() && this.audioManager != null) {
                this.audioManager.setRingerMode(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onBackPressed() {
        dismiss();
    }

    /**
     * Runs only on API 33 and up. It clears the event keys handleIntent reads there, so a later
     * launch with no new data finds an empty action and finishes, and it broadcasts STOP_MUSIC.
     */
    public final void resetStatus() {
        if (Build.VERSION.SDK_INT >= 33) {
            stopMotionAnimation();
            SharedPreferences prefsStatus = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefsStatus.edit();
            editor.putBoolean("nIsAlarm", false);
            editor.putString("action", "");
            editor.putString("sType", "");
            editor.putInt("ratio", 0);
            editor.putBoolean("isFastCharging", false);
            editor.putString("Temperature", "");
            editor.putString("TemperatureMsg", "");
            editor.commit();
            Intent stopIntent = new Intent("altelix.app.battery.charge.notification.STOP_MUSIC");
            // setPackage limits the broadcast to receivers in this app.
            stopIntent.setPackage(getPackageName());
            sendBroadcast(stopIntent);
        }
    }

    /**
     * Fills musicText with two lines: content_txt_49, then content_txt_50 by default, or the
     * stored asn name when the stored song URI resolves; it then starts the motion animation.
     */
    public final void showAlarmInfo() {
        LinearLayout layout = findViewById(R.id.musicLayout);
        layout.setVisibility(View.VISIBLE);
        String result = getResources().getString(R.string.content_txt_49) + "\n" + getResources().getString(R.string.content_txt_50);
        SharedPreferences prefs = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        try {
            String songpath = "content://media" + prefs.getString("alarmSongPath", "");
            Uri checkuri = Uri.parse(songpath);
            if (MusicPathWriter.uriExists(getApplicationContext(), checkuri)) {
                result = getResources().getString(R.string.content_txt_49) + "\n" + prefs.getString("asn", "");
            }
        } catch (Exception ignored) {
        }
        this.musicText.setText(result);
        this.motionImageView.setBackgroundResource(R.drawable.music_motion_list);
        ((AnimationDrawable) this.motionImageView.getBackground()).start();
    }

    /**
     * Switches the motion view to the stop animation list and starts it; errors are only logged.
     */
    public final void stopMotionAnimation() {
        try {
            this.motionImageView.setBackgroundResource(R.drawable.music_motion_stop_list);
            ((AnimationDrawable) this.motionImageView.getBackground()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the current time falls in the nStartTime to nEndTime window (23:00 to 08:00
     * by default) and sets isSilentMode. Outside the window it also raises the alert stream to
     * nVolume.
     */
    public final void adjustSilentHoursVolume() {
        SharedPreferences prefs = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        if (prefs.getBoolean("nSilentMode", false)) {
            Calendar calendar = Calendar.getInstance();
            int now_nHour = calendar.get(Calendar.HOUR_OF_DAY);
            int now_nMin = calendar.get(Calendar.MINUTE);
            // Minutes since midnight; for example, 02:30 gives 150.
            int now = (now_nHour * 60) + now_nMin;
            String[] startParts = prefs.getString("nStartTime", "23:00").split(":");
            String[] endParts = prefs.getString("nEndTime", "08:00").split(":");
            int startMinutes = (Integer.parseInt(startParts[0]) * 60) + Integer.parseInt(startParts[1]);
            int endMinutes = (Integer.parseInt(endParts[0]) * 60) + Integer.parseInt(endParts[1]);
            // The silent period may wrap past midnight
            if (startMinutes > endMinutes && ((startMinutes <= now && now <= 1440) || now <= endMinutes)) {
                isSilentMode = true;
            } else if (startMinutes >= endMinutes || startMinutes > now || now > endMinutes) {
                isSilentMode = false;
            } else {
                isSilentMode = true;
            }
        } else {
            isSilentMode = false;
        }
        if (!isSilentMode) {
            try {
                // A volume raised by an earlier alert is put back first, so savedVolume keeps the
                // user's own level.
                restoreVolume();
                this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                SharedPreferences prefsVolume = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                // nVolume is an absolute volume index on the target stream, 5 when unset, and
                // savedVolume is read just before it is applied.
                int alertVolume = prefsVolume.getInt("nVolume", 5);
                // isRingTone picks the stream: music (3) normally and ring (2) when a ringtone is
                // the alert; restoreVolume uses the same switch.
                if (!prefsVolume.getBoolean("isRingTone", false)) {
                    this.savedVolume = this.audioManager.getStreamVolume(3);
                    this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alertVolume, AudioManager.FLAG_PLAY_SOUND);
                    return;
                }
                this.savedVolume = this.audioManager.getStreamVolume(2);
                this.audioManager.setStreamVolume(AudioManager.STREAM_RING, alertVolume, AudioManager.FLAG_PLAY_SOUND);
            } catch (Exception e) {
                // A volume change that throws leads to applySilentRinger.
                applySilentRinger();
            }
        }
    }


    /**
     * Animates the one bar that matches the level and clears the background of each bar above it;
     * bars below it keep their current background. At exactly 100 nothing changes. Example: 65
     * clears fifthBar and animates fourthBar, and 15 clears the top four and animates firstBar.
     */
    public final void updateBars(int ratio) {
        try {
            // A fade-in failure is ignored so the bars still update.
            this.mainLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        } catch (Exception e) {
        }
        if (ratio != 100) {
            if (ratio >= 80) {
                animateBar(this.fifthBar);
            } else if (ratio >= 60) {
                this.fifthBar.setBackground(null);
                animateBar(this.fourthBar);
            } else if (ratio >= 40) {
                this.fifthBar.setBackground(null);
                this.fourthBar.setBackground(null);
                animateBar(this.thirdBar);
            } else if (ratio >= 20) {
                this.fifthBar.setBackground(null);
                this.fourthBar.setBackground(null);
                this.thirdBar.setBackground(null);
                animateBar(this.secondBar);
            } else if (ratio < 20) {
                this.fifthBar.setBackground(null);
                this.fourthBar.setBackground(null);
                this.thirdBar.setBackground(null);
                this.secondBar.setBackground(null);
                animateBar(this.firstBar);
            }
        }
    }

    /**
     * Used by the error paths in handleIntent: it releases both players and writes isc false, but
     * unlike dismiss it keeps the screen open.
     */
    public final void stopAllSounds() {
        stopAlarmPlayer();
        stopRingtonePlayer();
        SharedPreferences.Editor editor = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isc", false);
        editor.commit();
    }


    /**
     * Draws the fixed gauge for the low-battery screen. firstBar is always filled, secondBar from
     * 20, thirdBar from 30, and the top two are cleared. Example: 25 fills the first and second
     * bars, and 45 fills the first three.
     */
    public final void updateBatteryGauge(int ratio) {
        // Both battery outline images are reset on each call, whatever the level.
        this.rightBatteryImage.setBackgroundResource(R.drawable.battery_line_sero_plus_xml);
        this.leftBatteryImage.setBackgroundResource(R.drawable.battery_line_sero_xml);
        if (ratio >= 30) {
            this.fifthBar.setBackground(null);
            this.fourthBar.setBackground(null);
            this.thirdBar.setBackgroundResource(R.drawable.battery_line_sero_gauge_xml);
            this.secondBar.setBackgroundResource(R.drawable.battery_line_sero_gauge_xml);
        } else if (ratio < 20) {
            this.fifthBar.setBackground(null);
            this.fourthBar.setBackground(null);
            this.thirdBar.setBackground(null);
            this.secondBar.setBackground(null);
        } else {
            this.fifthBar.setBackground(null);
            this.fourthBar.setBackground(null);
            this.thirdBar.setBackground(null);
            this.secondBar.setBackgroundResource(R.drawable.battery_line_sero_gauge_xml);
        }
        this.firstBar.setBackgroundResource(R.drawable.battery_line_sero_gauge_xml);
    }

    public final void registerSensor() {
        // A listener from an earlier alert is removed first, so only one stays registered.
        unregisterSensor();
        try {
            this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Sensor type 4 is Sensor.TYPE_GYROSCOPE and delay 3 is SENSOR_DELAY_NORMAL; a missing
            // SensorManager makes the register call throw, and the catch only logs it.
            Sensor sensor = this.sensorManager != null ? this.sensorManager.getDefaultSensor(4) : null;
            this.sensorListener = new ShakeSensorListener(this);
            this.sensorManager.registerListener(this.sensorListener, sensor, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregisterSensor() {
        // sensorManager stays set after unregistering, so later calls just unregister the same
        // listener again.
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }
    }

    public final void restoreVolume() {
        try {
            // Writes savedVolume back with flag 4 (FLAG_PLAY_SOUND) to the stream chosen by the
            // current isRingTone value.
            if (this.audioManager != null) {
                if (!getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).getBoolean("isRingTone", false)) {
                    this.audioManager.setStreamVolume(3, this.savedVolume, 4);
                } else {
                    this.audioManager.setStreamVolume(2, this.savedVolume, 4);
                }
            }
        } catch (Exception e) {
            applySilentRinger();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views are bound before handleIntent, which writes to ratioText, playStateText,
        // musicText and the bars straight away.
        setContentView(R.layout.activity_pink_battery_status);
        this.ratioText = findViewById(R.id.ratioTxt);
        this.musicText = findViewById(R.id.musicTxt);
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        this.playStateText = findViewById(R.id.tv_playState);
        this.motionImageView = findViewById(R.id.imgViewMotion);
        this.mainLayout = findViewById(R.id.relLayout1);
        this.leftBatteryImage = findViewById(R.id.imageView2);
        this.rightBatteryImage = findViewById(R.id.imageView9);
        this.firstBar = findViewById(R.id.bar1);
        this.secondBar = findViewById(R.id.bar2);
        this.thirdBar = findViewById(R.id.bar3);
        this.fourthBar = findViewById(R.id.bar4);
        this.fifthBar = findViewById(R.id.bar5);
        // Ads are initialised with a no-op listener, and the banner load is posted to its
        // container so it runs after onCreate returns.
        MobileAds.initialize(this, new NoOpInitListener(0));
        this.adContainer = findViewById(R.id.ad_view_container);
        this.adContainer.post(new BannerAdLoader(this, 0));
        handleIntent(getIntent());
        // resetStatus has to follow handleIntent so the API 33 preferences are read before they
        // are cleared.
        resetStatus();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new event that arrives while this screen is open goes through handleIntent;
        // resetStatus is not called on this path.
        handleIntent(intent);
    }
}
