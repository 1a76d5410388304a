/*
 * Plays songs from the device's song list and shows or changes the sound used for alerts. onCreate
 * applies the saved theme, wires the seek bars and buttons, sets up the ad container and a
 * MediaPlayer, and starts SongLoadTask to fill songList and the list view. Tapping a row or
 * pressing next calls playSong, which restarts the shared mediaPlayer and posts progressTicker on
 * handler. playSong, btnPlayClicked and playNext share mediaPlayer, currentIndex, isPlaying and
 * savedPosition. onDestroy, the back and close handlers and onsssClick release the player and set
 * it to null, and playSong checks for null before reuse.
 */
package altelix.app.battery.charge.notification;

import app.battery.util.MusicPathWriter;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;


import app.music.ui.SongLoadTask;

import model.SongItem;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Timer;

import handler.PrevSongListener;
import app.battery.listener.AdOrProgressRunnable;
import app.battery.listener.MusicDialogDismissTask;
import app.battery.listener.MediaCompletionListener;
import app.battery.listener.MusicDialogClickListener;
import app.battery.listener.MusicSeekBarListener;
import app.battery.listener.NoOpInitListener;

public class MusicPinkActivity extends ListActivity {

  /**
   * Filled by SongLoadTask, started at the end of onCreate.
   */
  public final ArrayList<SongItem> songList = new ArrayList<SongItem>();

  /**
   * Passed as the mode of the search dialog's close listener in onBtnSearch.
   */
  public static final int NONE = 0;

  public Button playButton;
  public Button prevButton;

  public ListView songListView;
  public SeekBar progressBar;
  public SeekBar volumeBar;
  public TextView titleView;
  public TextView singerView;
  public TextView totalTimeView;

  public MediaPlayer mediaPlayer;

  /**
   * Flipped by btnPlayClicked and set true by playSong; updatePlayButton picks the pause or play
   * image from it.
   */
  public Boolean isPlaying = false;
  /**
   * -1 means no song has been chosen yet, and btnPlayClicked ignores presses until a row is
   * tapped.
   */
  public int currentIndex = -1;
  /**
   * Playback position in milliseconds taken at pause, sought back to on resume.
   */
  public int savedPosition = 0;

  /**
   * Set by playSong to the formatted length of the current song.
   */
  public String durationText = "";
  public final Handler handler = new Handler();

  /**
   * Only "SETTING" makes back and close reopen SettingActivity. It becomes null if the intent
   * lacks the extra, which the "SETTING".equals(...) checks accept.
   */
  public String parentView = "MAIN";
  public AudioManager audioManager = null;

  public FrameLayout adContainer;
  public AdView adView;
  // One timer closes the guide dialogs; onDestroy cancels it.
  public Timer timer;

  /**
   * Splits milliseconds into whole minutes and leftover seconds, each padded to two digits. For
   * example, 125000 ms gives minutes 2 and seconds 5, joined as "02:05".
   */
  public static String formatTime(final int millis) {
    final int minutes = (int) Math.floor(millis / (1000 * 60));
    final int seconds = (int) Math.floor((millis - (1000 * 60 * minutes)) / 1000);
    return (minutes < 10 ? "0" + minutes : "" + minutes) + ":"
            + (seconds < 10 ? "0" + seconds : "" + seconds);
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // "bcc" set to true selects DarkTheme. setTheme must run before setContentView so the layout
    // is inflated with that theme.
    final SharedPreferences prefs = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
    final boolean isDarkTheme = prefs.getBoolean("bcc", false);
    final int themeId = isDarkTheme ? R.style.DarkTheme : R.style.LightTheme;
    setTheme(themeId);

    setContentView(R.layout.activity_pink_music);

    final Intent intent = this.getIntent();
    if (intent != null) parentView = intent.getStringExtra("parentview");

    audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
    // Without an audio service the volume bar falls back to a range of 15 with position 10.
    final int max = audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC): 15;
    final int current = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC): 10;

    playButton = findViewById(R.id.button3);
    prevButton = findViewById(R.id.prevSong);
    songListView = getListView();
    progressBar = findViewById(R.id.seekBar);
    // Removing the thumb leaves the progress bar as a plain bar with no drag handle.
    progressBar.setThumb(null);
    volumeBar = findViewById(R.id.seekVolumn);
    totalTimeView = findViewById(R.id.totTime);
    titleView = findViewById(R.id.playGok);
    singerView = findViewById(R.id.playSinger);

    try {
      // The same listener type serves the volume bar below, told apart by its second argument.
      progressBar.setOnSeekBarChangeListener(new MusicSeekBarListener(this, 0));
    } catch (final Exception e) {
      e.printStackTrace();
    }

    // The bar's range equals the music stream's step count, so a bar position is used directly as
    // a volume index.
    volumeBar.setMax(max);
    volumeBar.setProgress(current);
    volumeBar.setOnSeekBarChangeListener(new MusicSeekBarListener(this, 1));

    if (songListView != null) {
      songListView.smoothScrollToPosition(0);
    }
    prevButton.setOnClickListener(new PrevSongListener(this, 3));

    MobileAds.initialize(getApplicationContext(), new NoOpInitListener(2));
    adContainer = findViewById(R.id.ad_view_container);

    // The ad runnable is posted to the container's queue, so it runs on the UI thread after
    // onCreate returns.
    adContainer.post(new AdOrProgressRunnable(this, 0));

    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this, 0));

    // Songs load as a task, so the list can still be empty at first; playNext plays nothing while
    // the count is 0.
    new SongLoadTask(this, songListView, songList).execute();

  }

  @Override
  public final void onListItemClick(final ListView l, final View v, final int position,
                                 final long id) {

    // Stored so that next and play/pause know which song is current.
    currentIndex = position;

    // Fades the tapped row from 30% to full opacity over 4 seconds.
    final Animation animation = new AlphaAnimation(0.3f, 1.0f);
    animation.setDuration(4000);

    if (v != null) {
      v.startAnimation(animation);
    }

    playSong(position);
  }

  /**
   * Moves to the next row, but never past the last one. With 5 rows and currentIndex 4, the index
   * stays 4 and that song plays again. With currentIndex -1, it becomes 0.
   */
  public final void playNext() {
    if (songListView != null) {
      final int count = songListView.getCount();
      if (currentIndex >= count - 1)
        currentIndex = count - 1;
      else
        currentIndex++;

      // With an empty list the index ends at -1 and nothing is played or scrolled.
      if (count > 0) {
        playSong(currentIndex);
        songListView.smoothScrollToPosition(currentIndex);
      }
    }
  }

  @Override
  public final void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
  }

  @Override
  public final void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }

    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }

    // Stops pending progress ticks, which would otherwise run after the player above has been
    // released.
    handler.removeCallbacks(progressTicker);
    if (timer != null) {
      timer.cancel();
    }

    super.onDestroy();
  }

  /**
   * Loads the row at index into the shared player, starts it, updates the title, artist and
   * button, and schedules progress updates. Any failure is only logged, so the screen keeps its
   * old song details.
   */
  public final void playSong(final int index) {
    try {
      // The item is read from the list's adapter, so the index must match the rows as shown.
      final SongItem item = (SongItem) songListView.getAdapter().getItem(index);

      // Recreates the player if a release path set it to null.
      if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this, 0));

      // reset returns a used player to its idle state, which setDataSource requires. prepare
      // blocks the UI thread until the file is ready.
      mediaPlayer.reset();
      mediaPlayer.setDataSource(this, item.songUri);
      mediaPlayer.prepare();
      mediaPlayer.start();

      isPlaying = true;
      playButton.setBackgroundResource(R.drawable.pause_btn_selector2);

      String temp = item.title;
      // Text longer than 16 characters keeps its first 15 plus "...". For example, a 20-character
      // title shows as 18 characters.
      if (temp.length() > 16) {
        temp = temp.substring(0, 15) + "...";
      }

      titleView.setText(temp);

      temp = item.artist;
      if (temp.length() > 16) {
        temp = temp.substring(0, 15) + "...";
      }

      singerView.setText(temp);

      durationText = formatTime(mediaPlayer.getDuration());
      // The bar's maximum is the duration in milliseconds, so its progress values are positions in
      // milliseconds.
      progressBar.setMax(mediaPlayer.getDuration());

      // The first progress tick runs 800 ms after playback starts.
      handler.postDelayed(progressTicker, 800);
    } catch (final Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Posted by playSong and removed in onDestroy and onsssClick. It is built in a field
   * initializer, so it exists before onCreate runs.
   */
  public final AdOrProgressRunnable progressTicker = new AdOrProgressRunnable(this, 1);

  /**
   * Both branches of the first ternary pick playButton; only the image changes with isPlaying.
   */
  public final void updatePlayButton() {
    (isPlaying ? playButton
            : playButton).setBackgroundResource(isPlaying ? R.drawable.pause_btn_selector2
            : R.drawable.play_btn_selector2);
  }

  @Override
  public final void onBackPressed() {
    // Releases the player before finishing so the music stops with the screen.
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    finish();
    if ("SETTING".equals(parentView)) {
      final Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
      startActivity(intent);
    }
  }

  public void NextClicked(final View view) {
    playNext();
  }

  // Text naming the chosen alarm song, or the default text when that song is gone
  public final String getAlarmSongText() {
    final String defaultText = getResources().getString(R.string.content_txt_49) + "\n"
            + getResources().getString(R.string.content_txt_50);
    final SharedPreferences prefs = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
    try {
      String uritext = prefs.getString("alarmSongPath", "");
      uritext = "content://media" + uritext;

      final Uri songUri = Uri.parse(uritext);
      // The "asn" name is shown only while uriExists still finds the song. Otherwise, or if any
      // step throws, the two default strings are shown.
      if (MusicPathWriter.uriExists(this.getApplicationContext(), songUri)) {
        return getResources().getString(R.string.content_txt_49) + "\n"
                + prefs.getString("asn", "");
      }
      return defaultText;
    } catch (final Exception e) {
      e.printStackTrace();
      return defaultText;
    }
  }

  /**
   * When "isRingTone" is set, the dialog shows the title of the stored ringtone; otherwise it
   * shows the alarm song text. If building the ringtone text throws, for example because the
   * ringtone can't be loaded, the dialog falls back to the alarm song text.
   */
  public void btnHelpClicked(final View view) {
    if (!isFinishing()) {
      try {
        final SharedPreferences prefs = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        String question_txt;
        if (!prefs.getBoolean("isRingTone", false)) {
          question_txt = getAlarmSongText();
        }
        else {

          final String strUri = prefs.getString("ringToneUri", "");
          final Uri ringtoneUri = Uri.parse(strUri);
          final Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);

          question_txt = getResources().getString(R.string.content_txt_49) + "\n"
                  + ringtone.getTitle(this);

        }
        showConfirmDialog(question_txt);
      } catch (final Exception e) {
        showConfirmDialog(getAlarmSongText());
      }
    }
  }

  public final void showConfirmDialog(final String question_txt) {
    try {
      // Showing a dialog on a finishing activity can fail, so the dialog is skipped then. Any
      // other exception here is ignored.
      if (!isFinishing()) {
        final Dialog appDialog = new Dialog(this);
        appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appDialog.setContentView(R.layout.dialog_confirm);

        // Only the dialog layout's own background shows.
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView txt_content = appDialog.findViewById(R.id.txtContent);
        txt_content.setText(question_txt);

        final Button confirmButton = appDialog.findViewById(R.id.buttonConfirm);
        confirmButton.setOnClickListener(new MusicDialogClickListener(this, appDialog, 1));

        appDialog.show();
      }
    } catch (final Exception e) {
    }
  }

  /**
   * Shows a yes/no question dialog whose cancel and confirm buttons get the listener with modes 2
   * and 3.
   */
  public void btnInitClicked(@SuppressWarnings("unused") final View view) {
    final String question_txt = getResources().getString(R.string.content_txt_47);
    try {
      if (!isFinishing()) {
        final Dialog appDialog = new Dialog(this);
        appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appDialog.setContentView(R.layout.dialog_question);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView txt_content = appDialog.findViewById(R.id.txtContent);
        txt_content.setText(question_txt);

        final Button cancelButton = appDialog.findViewById(R.id.buttonCancel);

        cancelButton.setOnClickListener(new MusicDialogClickListener(this, appDialog, 2));
        final Button confirmButton = appDialog.findViewById(R.id.buttonConfirm);
        confirmButton.setOnClickListener(new MusicDialogClickListener(this, appDialog, 3));
        appDialog.show();
      }
    } catch (final Exception e) {
    }
  }

  public void btnPlayClicked(@SuppressWarnings("unused") final View view) {
    try {
      // Needs both a live player and a chosen song; after onsssClick the player is null, and
      // presses do nothing until playSong runs again.
      if (mediaPlayer != null && currentIndex >= 0) {
        if (isPlaying) {
          // Saves the position before pausing; a 50 ms vibration confirms the pause.
          savedPosition = mediaPlayer.getCurrentPosition();
          mediaPlayer.pause();

          final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
          vibrator.vibrate(50);
        }
        else {
          // Resumes and seeks back to savedPosition.
          mediaPlayer.start();
          mediaPlayer.seekTo(savedPosition);
        }
        isPlaying = !isPlaying;

        updatePlayButton();
      }
    } catch (final Exception e) {
    }
  }

  @Override
  public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 777 matches the request code sent by onBtnRingTone, and -1 is the value of
    // Activity.RESULT_OK.
    final int RINGTONE_PICKER_REQUEST_CODE = 777;
    final int RESULT_OK = -1;

    if (resultCode == RESULT_OK && requestCode == RINGTONE_PICKER_REQUEST_CODE) {
      final Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
      if (uri != null) {
        final String strUri = uri.toString();
        final SharedPreferences.Editor editor = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
        // These keys are what btnHelpClicked reads to show the ringtone's title.
        editor.putString("ringToneUri", strUri);
        editor.putBoolean("isRingTone", true);
        editor.apply();

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_guide);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView txt_content = dialog.findViewById(R.id.txt_content);
        final TextView txt_title = dialog.findViewById(R.id.txtTitle);

        txt_title.setText(R.string.info_info_text);
        txt_content.setText(R.string.info_song_complete_text);
        dialog.show();
        // One timer is created lazily and shared by every guide dialog; the task closes this one
        // after 2 seconds.
        if (timer == null) {
          timer = new Timer();
        }
        timer.schedule(new MusicDialogDismissTask(this, dialog, 1), 2000);
      }
    }

  }

  public void onBtn2Clicked(final View v) {
    finish();
  }

  public void onBtnRingTone(final View v) {

    final SharedPreferences prefs = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
    try {
      final String strUri = prefs.getString("ringToneUri", "");
      final Uri existingUri = Uri.parse(strUri);
      final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(R.string.cont_22));

      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
      // Passing the saved choice lets the picker start with it selected; the silent option is
      // hidden and the default option is shown.
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri);

      final int RINGTONE_PICKER_REQUEST_CODE = 777;
      startActivityForResult(intent, RINGTONE_PICKER_REQUEST_CODE);
    } catch (final Exception e) {
      // If the picker can't be started, a guide dialog is shown instead.
      showGuideDialog(getResources().getString(R.string.info_info_text), getResources().getString(R.string.cont_24));
    }

  }

  public final void showGuideDialog(final String caption, final String content) {
    try {
      if (!isFinishing()) {
        final Dialog appDialog = new Dialog(this);
        appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appDialog.setContentView(R.layout.dialog_guide);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView txt_content = appDialog.findViewById(R.id.txt_content);
        final TextView txt_title = appDialog.findViewById(R.id.txtTitle);
        txt_title.setText(caption);

        txt_content.setText(content);

        appDialog.show();

        if (timer == null) {
          timer = new Timer();
        }
        // The guide dialog is closed by a timer task after 3 seconds.
        timer.schedule(new MusicDialogDismissTask(this, appDialog, 0), 3000);
      }
    } catch (final Exception e) {
    }
  }

  /**
   * Stops progress ticks and releases the player. The next playSong call creates a new one.
   */
  public void onsssClick(final View v) {
    handler.removeCallbacks(progressTicker);
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  public void onBtnSearch(@SuppressWarnings("unused") final View v) {

    final Dialog appDialog = new Dialog(this);
    appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    appDialog.setContentView(R.layout.dialog_search_view);

    appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    final Button closeButton = appDialog.findViewById(R.id.btnClose);

    // The close button gets the listener with mode NONE (0).
    closeButton.setOnClickListener(new MusicDialogClickListener(this, appDialog, NONE));

    appDialog.show();

  }

  /**
   * Works the same as onBackPressed: it releases the player, finishes, and reopens SettingActivity
   * only when parentView is "SETTING".
   */
  public void onCloseBtnClicked(final View v) {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    finish();
    if ("SETTING".equals(parentView)) {
      final Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
      startActivity(intent);
    }
  }

}
