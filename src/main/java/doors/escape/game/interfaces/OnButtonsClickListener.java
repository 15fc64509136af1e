/*
 * Playback commands that MusicPlayer implements and its notification button receiver invokes.
 */
package doors.escape.game.interfaces;

public interface OnButtonsClickListener {

    void next();

    void back();

    void startPlay();

    void stopPlay();

    void pause();
}
