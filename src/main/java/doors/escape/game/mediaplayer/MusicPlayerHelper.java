/*
 * Holds one shared MusicPlayer in a static field. initMusicPlayer must run first, or
 * getMusicPlayer returns null and stopMusicPlayer throws NullPointerException.
 */
package doors.escape.game.mediaplayer;

import android.content.Context;

/**
 * Helper for manage MusicPlayer
 */
public class MusicPlayerHelper {


    private static MusicPlayer musicPlayer;

    public static void initMusicPlayer(Context context) {
        musicPlayer = new MusicPlayer(context);
    }

    public static MusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    public static void stopMusicPlayer() {
        musicPlayer.stop();
    }
}
