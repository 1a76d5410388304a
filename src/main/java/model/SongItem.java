/*
 * Holds one song's display text and its content and album-art Uris; the Uris are final, while
 * artist and title can be changed after creation.
 */
package model;

import android.net.Uri;

/**
 * One song of the device's audio library.
 */
public final class SongItem {
    public String artist;
    public String title;
    public final Uri albumArtUri;
    public final Uri songUri;

    public SongItem(String artist, String title, Uri albumArtUri, Uri songUri) {
        this.artist = artist;
        this.title = title;
        this.albumArtUri = albumArtUri;
        this.songUri = songUri;
    }
}
