/*
 * Loads the device's audio tracks from MediaStore on a background thread and builds a SongItem for
 * each row. Each SongItem carries the artist, the title, an album-art URI and the track's content
 * URI. After loading, the list is shown in a ListView through SongRowAdapter, or a toast is shown
 * when it is empty. The context is stored in a static field that SongRowAdapter and
 * SongSelectClickListener read, so a task must be constructed before those run.
 */
package app.music.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.Toast;

import model.SongItem;

import altelix.app.battery.charge.notification.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SongLoadTask extends AsyncTask {
   /**
    * Static, so each new task overwrites it for every reader of SongLoadTask.appContext.
    */
   public static Context appContext;
   public final ListView listView;
   public List songs;
   /**
    * Set only when a SecurityException escapes loadSongs, for example from the query itself. It
    * chooses the permission message in showResultToast.
    */
   public boolean permissionDenied;
   public Cursor cursor;

   public SongLoadTask(Context context, ListView listView, ArrayList songs) {
      appContext = context;
      this.listView = listView;
      this.songs = songs;
   }

   public final void showResultToast() {
      Toast toast;
      if (this.permissionDenied) {
         // The permission case shows the auth text in brackets, followed by the info text.
         toast = Toast.makeText(appContext, "[" + appContext.getResources().getString(R.string.info_auth_text) + "]" + appContext.getResources().getString(R.string.info_2), Toast.LENGTH_LONG);
      } else {
         toast = Toast.makeText(appContext, appContext.getResources().getString(R.string.info_scan_result_text), Toast.LENGTH_LONG);
      }

      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
   }

   public final void loadSongs() {
      String[] columns = new String[]{"_id", "artist", "title", "album", "_data", "album_id"};
      // A SecurityException thrown here is not caught in this method. It reaches doInBackground,
      // which sets permissionDenied.
      this.cursor = appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

      // A null cursor or one with zero rows skips the loop, and the list stays as it was passed
      // in.
      if (this.cursor != null && this.cursor.getCount() > 0 && this.cursor.moveToFirst()) {
         int idCol = this.cursor.getColumnIndex("_id");
         int titleCol = this.cursor.getColumnIndex("title");
         int artistCol = this.cursor.getColumnIndex("artist");
         int albumCol = this.cursor.getColumnIndex("album");
         int dataCol = this.cursor.getColumnIndex("_data");

         try {
            this.cursor.moveToFirst();

            do {
               String title = this.cursor.getString(titleCol);
               String artist = this.cursor.getString(artistCol);
               this.cursor.getString(albumCol);
               this.cursor.getString(dataCol);
               long id = this.cursor.getLong(idCol);
               long albumId = this.cursor.getLong(this.cursor.getColumnIndex("album_id"));
               // The album-art URI is the albumart path with the album id appended: album id 7
               // gives a path ending in /7.
               Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
               Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
               // Null artist or title values become empty strings, so the adapter and the filter
               // never see null for rows added here.
               if (artist == null) {
                  artist = "";
               }

               if (title == null) {
                  title = "";
               }

               this.songs.add(new SongItem(artist, title, albumArtUri, contentUri));
            } while(this.cursor.moveToNext());
         } catch (IllegalStateException e) {
            e.printStackTrace();
         } catch (SecurityException e) {
            this.songs = new ArrayList();
         } catch (Exception ex) {
            this.songs = new ArrayList();
         } finally {
            if (this.cursor != null) {
               this.cursor.close();
            }
         }
      }

      // Closes cursors that skipped the block above, such as a query that returned zero rows.
      if (this.cursor != null) {
         this.cursor.close();
      }
   }

   @Override
   public final Object doInBackground(Object[] params) {
      try {
         this.loadSongs();
      } catch (SecurityException se) {
         this.songs = new ArrayList();
         this.permissionDenied = true;
      } catch (Exception e) {
         this.songs = new ArrayList();
      }

      // The list is returned even after a failure, so onPostExecute gets an empty list and shows
      // the toast.
      return this.songs;
   }

   @Override
   public final void onPostExecute(Object result) {
      List songList = (List)result;
      super.onPostExecute(songList);

      try {
         // An empty list shows the toast; the permission wording is used only if permissionDenied
         // was set.
         if (songList.size() < 1) {
            this.showResultToast();
         } else {
            // The SongLoadTask overload of the constructor selects row kind 0.
            this.listView.setAdapter(new SongRowAdapter(this, appContext, songList));
         }
      } catch (Exception e) {
      }

   }

   @Override
   public final void onPreExecute() {
      super.onPreExecute();
   }

   static {
      Objects.toString(Environment.getExternalStorageDirectory());
   }
}
