/*
 * Saves a path string to a text file in an app folder on external storage, and offers helpers to
 * read a file back as one string and to test whether a content URI yields a row. writeMusicPath
 * creates the folder and file when they are missing, then overwrites the file; its paths are
 * static fields built when the class loads.
 */
package app.battery.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class MusicPathWriter {
    /**
     * Each call replaces the earlier content, since the stream opens without append: writing
     * "/a.mp3" then "/b.mp3" leaves only "/b.mp3".
     */
    public static void writeMusicPath(String musicPath) {
        File dir = new File(appDir);
        if (!dir.exists()) {
            dir.mkdirs();
            Log.i("devtag", "!dir.exists");
        } else {
            Log.i("devtag", "dir.exists");
        }

        String FILE_NAME = "samplesoft_music_path.txt";
        String FILE_PATH = appDir + FILE_NAME;
        File file = null;
        // If mkdirs failed or the path names a plain file, file stays null and the write below is
        // skipped.
        if (dir.isDirectory()) {
            file = new File(FILE_PATH);
            if (!file.exists()) {
                Log.i("devtag", "!file.exists");
                boolean isFileCreate = false;

                try {
                    isFileCreate = file.createNewFile();

                    Log.i("devtag", "파일생성 여부 = " + isFileCreate);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("devtag", "파일생성 여부 = " + isFileCreate);
                } catch (Throwable throwable) {
                    Log.i("devtag", "파일생성 여부 = " + isFileCreate);
                    throw throwable;
                }
            } else {
                Log.i("devtag", "file.exists");
            }
        }

        Log.d("devtag", "MIDEA_PATH =" + storageRoot);
        Log.d("devtag", "FILE_NAME =" + FILE_NAME);
        // getBytes uses the platform default charset; a null musicPath throws here before anything
        // is written.
        byte[] bytes = musicPath.getBytes();
        if ((file != null) && file.exists() && (bytes != null)) {
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.flush();
                fos.close();
                Log.i("devtag", "파일 쓰기 완료.");
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write still closes the file.
                try {
                    if (fos != null) fos.close();
                } catch (IOException ignored) {
                }
            }
        } else {
            Log.i("devtag", "파일에 쓸 내용이 없습니다.");
        }
    }

    /**
     * Line breaks are dropped, so a file holding "a" and "b" on two lines returns "ab"; a null or
     * missing file gives "" and a read error returns what was read so far.
     */
    public static String readFile(File file) {
        String data = "";

        try {
            if (file.exists()) {
                FileInputStream fIs = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fIs));
                String line = null;
                // The reader is closed even when reading fails.
                try {
                    while ((line = br.readLine()) != null) {
                        data += line;
                    }
                } finally {
                    fIs.close();
                    br.close();
                }
            }
        } catch (Exception e) { }

        return data;
    }

    /**
     * True only when the query returns a cursor with at least one row; a null URI, a null cursor,
     * an empty result or a thrown exception all give false.
     */
    public static boolean uriExists(Context context, Uri uri) {
        if (uri == null) return false;
        Cursor cursor;
        boolean exists = false;

        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) exists = true;
            if (cursor != null) cursor.close();
        } catch (Exception ignored) { }

        return exists;
    }

    /**
     * Ends with a slash so that appending a folder name, as appDir does, forms a path.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory() + "/";
    public static final String appDir = storageRoot + "samplesoft/";
}
