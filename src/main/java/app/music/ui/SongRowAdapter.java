/*
 * Builds the rows of a song ListView from a list of SongItem. One of two kinds is chosen by the
 * constructor's task type. Each row shows the artist and the title, and album art decoded on the
 * UI thread through the ContentResolver. Each row gets a SongOptionClickListener on its option
 * button and plays a zoom-in animation. Kind 0 uses the static SongLoadTask context, while kind 1
 * uses the context of its MultiModeTask.
 */
package app.music.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import model.SongItem;

import altelix.app.battery.charge.notification.R;

import java.io.InputStream;
import java.util.List;

public final class SongRowAdapter extends ArrayAdapter {
  /**
   * 0 for lists built by SongLoadTask and 1 for search results from MultiModeTask. getView
   * branches on this value.
   */
  public final int kind;
  public final AsyncTask task;
  public final List songs;
  public final LayoutInflater inflater;
  /**
   * Reset and overwritten on every getView call, so it holds only the bitmap of the row bound
   * last.
   */
  public Bitmap albumArt;

  public SongRowAdapter(SongLoadTask task, Context context, List songs) {
    super(context, R.layout.music_row_for_list, songs);
    this.kind = 0;
    this.task = task;
    this.songs = songs;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public SongRowAdapter(MultiModeTask task, Context context, List songs) {
    super(context, R.layout.music_row, songs);
    this.kind = 1;
    this.task = task;
    this.songs = songs;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    switch(this.kind) {
      case 0:
        // The option button inside the row does not take
        // focus from the row.
        parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        View rowView = null;

        try {
          // Recycled views are reused; a row is inflated only when none is passed in.
          if (view == null) {
            view = inflater.inflate(R.layout.music_row_for_list, parent, false);
          }
          rowView = view;

          SongItem song = (SongItem) songs.get(position);
          InputStream inputStream;
          if (song != null) {
            ImageView album = view.findViewById(R.id.row_album_art);
            TextView subtitle = view.findViewById(R.id.row_artist);
            TextView title = view.findViewById(R.id.row_title);
            ImageView option = view.findViewById(R.id.musicOptionBtn);
            if (subtitle != null) {
              subtitle.setText(song.artist);
            }

            if (title != null) {
              title.setText(song.title);
            }

            // Reads the static context of the most recently constructed SongLoadTask, not the
            // context given to this adapter.
            Context context = SongLoadTask.appContext;
            ContentResolver contentResolver = context.getContentResolver();
            inputStream = null;

            // Any failure to open the art, for example an album with no art, leaves the stream
            // null and clears the image.
            try {
              inputStream = contentResolver.openInputStream(song.albumArtUri);
            } catch (Exception e2) {
            }

            // Reset so that a bitmap decoded for an earlier row never shows on this one.
            this.albumArt = null;
            if (inputStream != null) {
              // The stream is closed even when decoding fails.
              try {
                this.albumArt = BitmapFactory.decodeStream(inputStream);
              } finally {
                // An IOException from close is caught by the outer catch, and the row is still
                // returned.
                inputStream.close();
              }
            }

            if (this.albumArt != null) {
              album.setImageBitmap(this.albumArt);
            } else {
              album.setImageBitmap(null);
            }

            // The first argument is 2 for rows of this kind and 3 for search rows.
            option.setOnClickListener(new SongOptionClickListener(2, this, song));
            // Runs on every bind, including when a recycled row is reused while scrolling.
            view.startAnimation(AnimationUtils.loadAnimation(SongLoadTask.appContext, R.anim.zoom_in));
          }
        } catch (OutOfMemoryError | Exception e) {
        }

        // An exception or OutOfMemoryError while filling the row still returns the row; rowView
        // stays null only when no row could be inflated.
        return rowView;
      default:
        // The cast is outside the try; the constructor that sets kind 1 always supplies a
        // MultiModeTask.
        final MultiModeTask searchTask = (MultiModeTask) task;
        parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Only Exception is caught in this branch, so an OutOfMemoryError while decoding art
        // leaves getView, unlike kind 0.
        try {
          if (view == null) {
            // The same row layout as kind 0 is inflated here.
            view = inflater.inflate(R.layout.music_row_for_list, parent, false);
          }

          SongItem song = (SongItem) songs.get(position);
          if (song != null) {
            final ImageView album = view.findViewById(R.id.row_album_art);
            TextView subtitle = view.findViewById(R.id.row_artist);
            TextView title = view.findViewById(R.id.row_title);
            final ImageView option = view.findViewById(R.id.musicOptionBtn);
            if (subtitle != null) {
              subtitle.setText(song.artist);
            }

            if (title != null) {
              title.setText(song.title);
            }

            InputStream stream = null;
            // The context comes from the search task rather than from the static SongLoadTask
            // field.
            Context context = searchTask.context;
            ContentResolver contentResolver = context.getContentResolver();

            try {
              stream = contentResolver.openInputStream(song.albumArtUri);
            } catch (Exception e3) {
              stream = null;
            }

            this.albumArt = null;
            if (stream != null) {
              try {
                // A stream that does not hold an image gives a null bitmap, and the image is
                // cleared below.
                this.albumArt = BitmapFactory.decodeStream(stream);
              } finally {
                stream.close();
              }
            }

            if (this.albumArt != null) {
              album.setImageBitmap(this.albumArt);
            } else {
              album.setImageBitmap(null);
            }

            option.setOnClickListener(new SongOptionClickListener(3, this, song));
            view.startAnimation(AnimationUtils.loadAnimation(searchTask.context, R.anim.zoom_in));
          }
        } catch (Exception e1) {
        }

        // The view is returned even when filling it failed partway.
        return view;
    }
  }
}
