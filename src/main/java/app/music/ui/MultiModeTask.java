/*
 * Runs one of two background jobs, chosen by the constructor used. Mode 0 filters a song list by a
 * keyword. It then shows the matches in a ListView through SongRowAdapter, or shows a toast when
 * nothing matched. Mode 1 opens the charge-log database, creates its tables and inserts a NONPLUG
 * or CAUTION entry. The result field is shared by all callbacks: it holds the song list in mode 0
 * and the opened database in mode 1, so onCancelled and onPostExecute can close the database.
 */
package app.music.ui;

import android.content.Context;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.Toast;

import altelix.app.battery.charge.notification.MusicPinkActivity;
import altelix.app.battery.charge.notification.R;

import java.util.ArrayList;
import java.util.List;

import model.SongItem;

import util.AppUtils;

public final class MultiModeTask extends AsyncTask {
   /**
    * Equals the mode value that selects the song-filtering path.
    */
   public static final int MODE_SEARCH;
   public final Context context;
   /**
    * In mode 0 it starts as the full list and is replaced by the filtered list. In mode 1 it holds
    * the SQLiteDatabase.
    */
   public Object result;
   public final Object target;
   public final int mode;

   public MultiModeTask(Context context, String target) {
      super();
      // Any mode other than 0 takes the default database branch in doInBackground.
      this.mode = 1;
      this.context = context;
      this.target = target;
   }

   @Override
   public final Object doInBackground(Object[] arg0) {
      // Used as the loop counter in the filtering loop below.
      int index = 0;
      switch (this.mode) {
         case 0: {
            // filters the loaded songs by title or artist
            String[] params = (String[])arg0;
            // An empty first parameter or a null array skips filtering, and the unfiltered list is
            // returned.
            if (params != null && !"".equals(params[0])) {
               String first = params[0];
               String keyword;
               if (first != null && first.length() >= 1) {
                  // Lowercasing both sides makes the match case-insensitive: keyword "ROCK"
                  // matches the title "Rock Anthem".
                  keyword = params[0].toLowerCase();
               } else {
                  keyword = "";
               }

               ArrayList list = new ArrayList();
               List songs = (List)this.result;
               if (songs != null && songs.size() > 0) {
                  for (; index < ((List)this.result).size(); index++) {
                     SongItem song = (SongItem)((List)this.result).get(index);
                     if (song != null) {
                        String title = song.title;
                        // A song is kept when its title or, failing that, its artist contains the
                        // keyword. A song whose title and artist are both null is always skipped,
                        // even for an empty keyword.
                        if (title == null || !title.toLowerCase().contains(keyword)) {
                           String artist = song.artist;
                           if (artist == null || !artist.toLowerCase().contains(keyword)) {
                              continue;
                           }
                        }

                        // Null fields of kept songs are replaced with empty strings in place,
                        // which changes the SongItem objects themselves.
                        if (song.title == null) {
                           song.title = "";
                        }

                        if (song.artist == null) {
                           song.artist = "";
                        }

                        list.add(song);
                     }
                  }
               }

               this.result = list;
            }

            return this.result;
         }
         default: {
            // writes a log entry of the given target type into the charge log database
            String[] params = (String[])arg0;
            // Stays empty on success and becomes "Unknown" if opening the database or inserting
            // fails.
            String status = "";

            try {
               // The plain database name is tried only if the files-dir path returned null.
               this.result = context.openOrCreateDatabase(context.getFilesDir().getPath() + "/batteryChargeLog.db", Context.MODE_PRIVATE, null);
               if (this.result == null) {
                  this.result = context.openOrCreateDatabase("batteryChargeLog.db", Context.MODE_PRIVATE, null);
               }

               AppUtils.createTables((SQLiteDatabase)this.result);
               String targetName = (String)this.target;
               switch (targetName) {
                  case "NONPLUG":
                     // NONPLUG reads params[0] and params[2], so callers must pass at least three
                     // strings. Any target other than NONPLUG or CAUTION writes nothing after the
                     // tables are created.
                     AppUtils.insertNonPlugLog((SQLiteDatabase)this.result, context, params[0], params[2]);
                     break;
                  case "CAUTION":
                     AppUtils.insertCautionLog((SQLiteDatabase)this.result, context, params[0], params[1], params[2]);
                     break;
               }
            } catch (Exception e) {
               status = "Unknown";
            } finally {
               // The database is closed here whatever the outcome, but result still points to it
               // afterwards.
               SQLiteClosable db = (SQLiteDatabase)this.result;
               if (db != null) {
                  db.close();
               }
            }

            return status;
         }
      }
   }

   @Override
   public final void onCancelled() {
      switch (this.mode) {
         case 1: {
            super.onCancelled();
            // On cancellation, result may still reference the database opened in doInBackground.
            SQLiteClosable db = (SQLiteDatabase)this.result;
            if (db != null) {
               db.close();
            }
            return;
         }
         default:
            super.onCancelled();
            return;
      }
   }

   @Override
   public final void onPostExecute(Object value) {
      switch (this.mode) {
         case 0: {
            List list = (List)value;
            super.onPostExecute(list);
            int size;
            try {
               // A null value makes size() throw, and the method then returns without touching the
               // UI.
               size = list.size();
            } catch (Exception e) {
               return;
            }

            try {
               // An empty match list leaves the ListView as it was and shows a centred long toast
               // instead.
               if (size < 1) {
                  Toast toast = Toast.makeText(context, context.getResources().getString(R.string.content_txt_99), Toast.LENGTH_LONG);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
               } else {
                  ((ListView)target).clearAnimation();
                  ((ListView)target).setAdapter(null);
                  // The MultiModeTask overload of the adapter constructor selects the search-row
                  // kind.
                  SongRowAdapter adapter = new SongRowAdapter(this, context, list);
                  ((ListView)target).setAdapter(adapter);
               }
            } catch (Exception e) {
            }
            return;
         }
         default:
            super.onPostExecute(value);

            try {
               // The database was already closed in doInBackground, so any exception from this
               // close is only printed.
               SQLiteDatabase db = (SQLiteDatabase)this.result;
               if (db != null) {
                  db.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
      }
   }

   @Override
   public final void onPreExecute() {
      super.onPreExecute();
   }

   public MultiModeTask(MusicPinkActivity ctx, ListView listView, ArrayList resultList) {
      super();
      // Mode 0 needs result to start as the song list that doInBackground filters.
      this.mode = 0;
      this.context = ctx;
      this.target = listView;
      this.result = resultList;
   }

   static {
      MODE_SEARCH = 0;
   }
}
