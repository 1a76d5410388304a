/*
 * Shows the power-off alert over the lock screen and plays its sound unless the current time falls
 * in the stored silent hours. onCreate names the sound in use and works out silentMode. Outside
 * silent hours it saves one stream's volume, sets that stream to "nVolume", starts a frame
 * animation, and plays either the ringtone stored under "pfrt" or the bundled frog sound.
 * onDestroy restores the saved volume on the stream picked by the same "pfrt" test and releases
 * both players. silenceRinger is the fallback when changing the volume throws.
 */
package altelix.app.battery.charge.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import util.AppUtils;

import app.battery.listener.ThemedActivity;
import app.battery.listener.PowerOffClickListener;
import app.battery.listener.AnimationCompletionListener;
import app.battery.listener.NoOpMediaErrorListener;

public class PinkPowerOffActivity extends ThemedActivity {

  public MediaPlayer mediaPlayer = null;
  public SharedPreferences prefs;
  public ImageView imgMotion;

  /**
   * Without notification policy access it opens that settings screen; with access it sets the
   * ringer to silent. Errors are only logged.
   */
  public final void silenceRinger() {
    final NotificationManager notificationManager = (NotificationManager) this
            .getSystemService(Context.NOTIFICATION_SERVICE);
    try {
      if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
        final Intent settingsIntent = new Intent(
                android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        startActivity(settingsIntent);
      }
      else if (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
        final AudioManager audioManager = (AudioManager) getApplicationContext()
                .getSystemService(AUDIO_SERVICE);
        if (audioManager != null)
          audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
      }

    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pink_power_off);

    // Clears all of the app's notifications on releases newer than Build.VERSION_CODES.P.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      final NotificationManager notificationManager =
              (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancelAll();
    }

    imgMotion = findViewById(R.id.imgMotionPo);
    prefs = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);

    String useSongText = "";
    final TextView songText = findViewById(R.id.txtContentPo);

    try {
      // An empty "pfrt" means the bundled frog sound; otherwise the label names the stored
      // ringtone.
      if (AppUtils.isEmpty(prefs.getString("pfrt", ""))){
        useSongText = getResources().getString(R.string.content_txt_49)
                +  "\n" + "Default music(frog)";
      }
      else {
        final String strUri = prefs.getString("pfrt", "");
        final Uri ringtoneUri = Uri.parse(strUri);
        final RingtoneManager ringtoneManager = new RingtoneManager(this);
        final Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);

        useSongText = getResources().getString(R.string.content_txt_49)
                +  "\n" + ringtone.getTitle(this);
      }
    } catch (final Exception e) {
      // A "pfrt" that no longer resolves can't be played either; the bundled sound plays below.
      useSongText = getResources().getString(R.string.content_txt_49)
              +  "\n" + "Default music(frog)";
    }

    songText.setText(useSongText);

    final Window win = this.getWindow();
    // Each call uses its flag as the mask too, so it adds that flag without clearing the others.
    // Together they show the screen over the lock screen, turn the display on and dismiss the
    // keyguard.
    win.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

    win.setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    win.setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    final TextView txtClose = findViewById(R.id.close_text);
    txtClose.setOnClickListener(new PowerOffClickListener(this, 0));

    final android.widget.Button btnClose = findViewById(R.id.btnClosePo);
    btnClose.setOnClickListener(new PowerOffClickListener(this, 1));

    // "nSilentMode" only turns the check on; the variable is then overwritten with whether the
    // current time is inside the stored window.
    boolean inSilentHours = prefs.getBoolean("nSilentMode", false);
    if (inSilentHours) {
      final Calendar rightNow = Calendar.getInstance();
      final int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);
      final int currentMinute = rightNow.get(Calendar.MINUTE);
      // Times are compared as minutes since midnight, so 14:30 becomes 870.
      final int now = currentHour * 60 + currentMinute;

      final String startTime = prefs.getString("nStartTime", "23:00");
      final String endTime = prefs.getString("nEndTime", "08:00");

      final String[] startParts, endParts;
      startParts = startTime.split(":");
      endParts = endTime.split(":");

      final int startMinutes = Integer.parseInt(startParts[0]) * 60 + Integer.parseInt(startParts[1]);
      final int endMinutes = Integer.parseInt(endParts[0]) * 60 + Integer.parseInt(endParts[1]);

      // When start is later than end, the window wraps past midnight. For 23:00 to 08:00 (1380 and
      // 480), 23:30 (1410) and 02:00 (120) are silent, but 12:00 (720) is not. Otherwise the
      // window runs from start to end inclusive, and equal start and end means never silent.
      if (startMinutes > endMinutes) {
        //from 23:00(pm) to 08:00
        //when constraint time to 00:00
        if (startMinutes <= now && now <= 1440 || now <= endMinutes) {
          inSilentHours = true;
        }
        else
          inSilentHours = false;
      }
      else if (startMinutes < endMinutes) {
        //from 01:00 to 07:00
        //when constraint time is from 1:00 to 07:00
        if (startMinutes <= now && now <= endMinutes) {
          inSilentHours = true;
        }
        else
          inSilentHours = false;
      }
      else
        inSilentHours = false;
    }

    // silentMode is static, so its value is shared by all instances of this class and stays set
    // after the activity ends.
    silentMode = inSilentHours;

    // within the silent hours the volume is left untouched
    if (!silentMode) {
      try {
        audioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);

        //preserve current volume
        final int nVolume = prefs.getInt("nVolume", 5);
        int stream = AudioManager.STREAM_MUSIC;

        // An empty "pfrt" uses the music stream; otherwise the ring stream. onDestroy repeats this
        // test to restore savedVolume on the same stream.
        if (AppUtils.isEmpty(prefs.getString("pfrt", "")))
        {stream = AudioManager.STREAM_MUSIC;
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);}
        else
        {
          savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
          stream = AudioManager.STREAM_RING;
        }

        audioManager.setStreamVolume(stream, nVolume, AudioManager.FLAG_PLAY_SOUND);

      } catch (final Exception exceptState) {
        // If saving or setting the volume fails, the ringer is silenced instead, or the policy
        // settings screen is opened.
        silenceRinger();
      }
    }
    // Releases any leftover bundled-sound player before a new one is made.
    if (alarmPlayer != null) {
      alarmPlayer.release();
      alarmPlayer = null;
    }

    if (silentMode) {
      //do nothings
    }
    else {

      imgMotion.setBackgroundResource(R.drawable.music_motion_list);
      final AnimationDrawable frame = (AnimationDrawable) imgMotion
              .getBackground();
      frame.start();

      // Any failure while preparing the stored ringtone releases its player and falls through to
      // the bundled sound below.
      if (!AppUtils.isEmpty(prefs.getString("pfrt", "")))
      {
        try {
          if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
          }

          final String strUri = prefs.getString("pfrt", "");
          final Uri path = Uri.parse(strUri);
          mediaPlayer = new MediaPlayer();
          mediaPlayer.setDataSource(this, path);
          final AudioManager manager = (AudioManager) PinkPowerOffActivity.this
                  .getSystemService(Context.AUDIO_SERVICE);

          // the chosen ringtone only plays when the ring volume is not muted
          if (manager != null && manager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();
          }

          // The listener is set even when a muted ring stream kept playback from starting.
          mediaPlayer.setOnCompletionListener(new AnimationCompletionListener(this, 1));
          // Returning here keeps the bundled sound from playing; that sound runs only if the
          // ringtone setup threw.
          return;
        } catch (final Exception exceptPlay) {
          if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;

          }
        }
      }

      alarmPlayer = MediaPlayer.create(this, R.raw.frog_hongnanpa);
      if (alarmPlayer != null) alarmPlayer.start();
      if (alarmPlayer != null) {
        alarmPlayer.setOnCompletionListener(new AnimationCompletionListener(this, 0));
        // Errors from the bundled sound go to a listener built with mode 0.
        alarmPlayer.setOnErrorListener(new NoOpMediaErrorListener(0));
      }
    }

  }

  @Override
  public final void onDestroy() {
    try {
      if (audioManager != null) {
        // audioManager is set only outside silent hours, so after a silent start no volume is
        // restored. If restoring fails, silenceRinger runs instead.
        if (AppUtils.isEmpty(prefs.getString("pfrt", "")))
          audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
        else
          audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume, AudioManager.FLAG_PLAY_SOUND);
      }
    } catch (final Exception e1) {
      try {
        silenceRinger();
      } catch (final Exception e) {
        e.printStackTrace();
      }
    }

    try {
      // Both players are released, since either one may have been started.
      if (alarmPlayer != null) {
        alarmPlayer.release();
        alarmPlayer = null;
      }
      if (mediaPlayer != null) {
        mediaPlayer.release();
        mediaPlayer = null;
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }

    super.onDestroy();
  }

  public static boolean silentMode;

  public AudioManager audioManager = null;
  public int savedVolume = 0;
  public MediaPlayer alarmPlayer = null;

  @Override
  public final void onBackPressed() {
    finish();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }
}
