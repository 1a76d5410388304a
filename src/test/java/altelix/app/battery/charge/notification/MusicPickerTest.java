/*
 * Runs the alarm music picker against a fake media provider serving SONGS, with album art, media
 * durations and the media permission set up before each test. The static denied and empty flags
 * steer every query, and they produce the failure cases. Helpers open the picker through the main
 * screen, read which song the player holds, search, and confirm a song as the alarm sound, idling
 * the main looper after each step. Choices are checked through the PNK_PREF values the app writes
 * and the dialogs and toasts it shows.
 */
package altelix.app.battery.charge.notification;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm music picker, run from the main screen's "Alarm music" button with three songs in the MediaStore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicPickerTest {

    /**
     * Each row follows the cursor's column order: _id, artist, title, album, _data and album_id;
     * only album 11 gets art in setUp.
     */
    static final Object[][] SONGS = {
            {1L, "Ann Lee", "Morning Light", "A", "/sdcard/a.mp3", 11L},
            {2L, "Bob Ray", "Lovesong", "B", "/sdcard/b.mp3", 12L},
            {3L, "Cleo", "River", "C", "/sdcard/c.mp3", 13L}};
    /**
     * Static, so the provider instance Robolectric creates can read them; setUp resets both
     * because statics outlive a test.
     */
    static boolean denied, empty;

    /** The device's media provider: all audio rows, or the one row of a song uri (album art is served by setUp). */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Projection, selection and sort are ignored; denied throws before any cursor exists,
            // and empty gives a cursor with columns but no rows.
            if (denied) throw new SecurityException("READ_MEDIA_AUDIO");
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "artist", "title", "album", "_data", "album_id"});
            for (Object[] row : empty ? new Object[0][] : SONGS) {
                // The collection uri gets every song; a song uri gets only the row whose _id it
                // ends with.
                if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) || uri.equals(song(row))) c.addRow(row);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static Uri song(Object[] row) {
        // Appends the _id, so row 3 becomes the collection uri followed by "/3".
        return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(row[0]));
    }

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG is served only at album 11's art uri, so the first row has art and the
        // others do not.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://media/external/audio/albumart/11"),
                () -> new ByteArrayInputStream(png.toByteArray()));
        denied = empty = false;
        // Registered under the media authority, so the MediaStore uris the app queries reach
        // Media.
        Robolectric.setupContentProvider(Media.class, "media");
        for (Object[] row : SONGS) {
            // Each song is declared 60 000 ms long with no preparation delay, so idling 61 s below
            // runs past a song's end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, song(row)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // AsyncTasks run inline on the calling thread, so the song list is loaded by the time the
        // activity is set up.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A battery state for the main screen the picker is opened from.
        app.sendStickyBroadcast(StartApp.battery(80, 1, 2));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    static void tap(Activity a, String text) {
        SettingsTest.click(a, text);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap art(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.row_album_art)).getDrawable()).getBitmap();
    }

    /** The song the player plays (its row in SONGS), or -1 when it is not playing. */
    static int playing(MusicPinkActivity m) {
        // The loop guard makes a paused player report -1; otherwise the player's data source is
        // compared with each song uri.
        for (int i = 0; m.mediaPlayer.isPlaying() && i < SONGS.length; i++) {
            if (shadowOf(m.mediaPlayer).getDataSource().equals(DataSource.toDataSource(m, song(SONGS[i])))) return i;
        }
        return -1;
    }

    /** Opens the picker from the main screen's button, as the launcher user would. */
    MusicPinkActivity openFromMain() {
        PinkMainActivity main = StartApp.launch(app);
        // Clears earlier starts, so the next started activity is the one the button launched.
        shadowOf(app).clearNextStartedActivities();
        tap(main, "Alarm music");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPinkActivity.class.getName(), intent.getComponent().getClassName());
        MusicPinkActivity m = Robolectric.buildActivity(MusicPinkActivity.class, intent).setup().get();
        idle();
        return m;
    }

    static void search(MusicPinkActivity m, String text) {
        tap(m, "Search");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.searchText)).setText(text);
        // btnClose runs the search with the typed text, as the search checks below expect.
        d.findViewById(R.id.btnClose).performClick();
        idle();
    }

    /** Chooses the row's song as the alarm sound through its option button and the confirm dialog; returns the question. */
    static String choose(ListView list, int row) {
        // Works on laid-out child views, so the row must be visible in the list.
        list.getChildAt(row).findViewById(R.id.musicOptionBtn).performClick();
        Dialog q = ShadowDialog.getLatestDialog();
        // The question names the song as "title - artist", for example "River - Cleo".
        String question = MainScreenTest.text(q, R.id.txtContent);
        q.findViewById(R.id.buttonConfirm).performClick();
        idle();
        assertFalse(q.isShowing());
        // Each confirmed choice ends in this confirmation dialog.
        assertEquals("The alarm sound is set.", MainScreenTest.text(ShadowDialog.getLatestDialog(), R.id.txt_content));
        return question;
    }

    @Test
    public void pickerListsPlaysSearchesAndSavesTheAlarmSound() {
        MusicPinkActivity m = openFromMain();
        ListView list = m.getListView();

        // Listed from the MediaStore with title, artist and album art (only album 11 has art).
        assertEquals(3, list.getAdapter().getCount());
        View row0 = list.getChildAt(0);
        assertEquals("Morning Light", ((TextView) row0.findViewById(R.id.row_title)).getText().toString());
        assertEquals("Ann Lee", ((TextView) row0.findViewById(R.id.row_artist)).getText().toString());
        assertNotNull(art(row0));
        assertNull(art(list.getChildAt(1)));

        // Tapping a row plays it and names it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals(1, playing(m));
        assertEquals("Lovesong", m.titleView.getText().toString());
        assertEquals("Bob Ray", m.singerView.getText().toString());

        // Play/pause.
        tap(m, "Play/Pause");
        assertEquals(-1, playing(m));
        tap(m, "Play/Pause");
        assertEquals(1, playing(m));

        // Seek: drag the position bar to 30 s.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(m.progressBar).getOnSeekBarChangeListener();
        // Start and stop tracking wrap the change as a drag would; the player seeks on release to
        // 30 000 ms and keeps playing.
        seek.onStartTrackingTouch(m.progressBar);
        m.progressBar.setProgress(30000);
        seek.onStopTrackingTouch(m.progressBar);
        idle();
        assertTrue(m.mediaPlayer.isPlaying());
        assertEquals(30000, m.mediaPlayer.getCurrentPosition());

        // Volume.
        m.volumeBar.setProgress(3);
        // The bar value is written to STREAM_MUSIC as volume 3.
        assertEquals(3, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        // Next, previous, and the next song following the end of one.
        tap(m, "Next");
        assertEquals(2, playing(m));
        m.prevButton.performClick();
        idle();
        assertEquals(1, playing(m));
        // Song 1 lasts 60 s, so 61 s on the main clock ends it and the player moves on to song 2.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(2, playing(m));

        // Stop, then a tapped song still hands over to the next one when it ends.
        tap(m, "Stop");
        // Stop releases the player and clears the field.
        assertNull(m.mediaPlayer);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // A song tapped after a stop, row 0, moves on to row 1 when it ends.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(1, playing(m));

        // Choose a song as the alarm sound: saved as the full-charge alert reads it ("content://media" + path).
        assertEquals("River - Cleo", choose(list, 2));
        assertEquals(song(SONGS[2]), Uri.parse("content://media" + prefs.getString("alarmSongPath", "")));
        assertEquals("River - Cleo", prefs.getString("asn", ""));
        assertFalse(prefs.getBoolean("isRingTone", true));
        tap(m, "Current");
        assertEquals("Alarm sound:\nRiver - Cleo", MainScreenTest.text(ShadowDialog.getLatestDialog(), R.id.txtContent));

        // Search by title, by artist, no match, and empty text restoring the list; a found song can be chosen too.
        search(m, "LOVE");
        // Search ignores case: "LOVE" matches the title Lovesong and "cleo" the artist Cleo.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lovesong - Bob Ray", choose(list, 0));
        // Only the uri's path is stored, here "/external/audio/media/2" for song 2.
        assertEquals("/external/audio/media/2", prefs.getString("alarmSongPath", ""));
        search(m, "cleo");
        assertEquals("River", ((TextView) list.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
        search(m, "zzz");
        assertEquals("No songs found.", ShadowToast.getTextOfLatestToast());
        // A search with no match shows a toast and leaves the previous one-song result listed.
        assertEquals(1, list.getAdapter().getCount());
        search(m, "");
        // Empty text restores all three songs.
        assertEquals(3, list.getAdapter().getCount());

        // A ringtone chosen instead.
        tap(m, "Ringtone");
        Intent picker = shadowOf(m).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://settings/system/ringtone");
        // The picker's RESULT_OK carries the chosen uri, which is stored as ringToneUri, and
        // isRingTone switches to true.
        shadowOf(m).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs.getString("ringToneUri", ""));
        assertTrue(prefs.getBoolean("isRingTone", false));

        // Reset to the default sound.
        tap(m, "Reset");
        Dialog q = ShadowDialog.getLatestDialog();
        assertEquals("Reset the alarm sound to the default?", MainScreenTest.text(q, R.id.txtContent));
        q.findViewById(R.id.buttonConfirm).performClick();
        // Reset writes empty path and name and turns isRingTone off; the "x" and true defaults
        // prove the keys were written.
        assertEquals("", prefs.getString("alarmSongPath", "x"));
        assertEquals("", prefs.getString("asn", "x"));
        assertFalse(prefs.getBoolean("isRingTone", true));
        tap(m, "Current");
        assertEquals("Alarm sound:\nDefault sound", MainScreenTest.text(ShadowDialog.getLatestDialog(), R.id.txtContent));

        // Closing returns to the main screen it came from.
        tap(m, "Close");
        assertTrue(m.isFinishing());
        // Opened from the main screen, closing only finishes and starts nothing.
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void fromSettingsClosingReturnsToSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The intent comes from settings, so backing out starts SettingActivity again.
        settings.goToMusicPinkActivity();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        MusicPinkActivity m = Robolectric.buildActivity(MusicPinkActivity.class, intent).setup().get();
        idle();
        m.onBackPressed();
        assertTrue(m.isFinishing());
        assertEquals(SettingActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyOrDeniedLibraryShowsWhy() {
        // empty makes the query return no rows; later, denied makes it throw, and each case shows
        // its own toast.
        empty = true;
        openFromMain();
        assertEquals("No songs found.", ShadowToast.getTextOfLatestToast());
        denied = true;
        openFromMain();
        assertEquals("[A permission is needed.]Please allow it in Settings.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenMusicPathShowsThePathTheWriterSaved() {
        PinkMainActivity main = StartApp.launch(app);
        // Hands the main screen a result under request 1004 carrying a path extra; the Music path
        // button then shows that path in a toast.
        main.onActivityResult(1004, Activity.RESULT_OK, new Intent().putExtra("path", "/music/alarm.mp3"));
        tap(main, "Music path");
        assertEquals("/music/alarm.mp3", ShadowToast.getTextOfLatestToast());
    }
}
