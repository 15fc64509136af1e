/*
 * Drives the shared MusicPlayer held by MusicPlayerHelper and mirrors its state on screen.
 * onCreate either replaces the helper's player with a fresh one loaded with every stored sound and
 * started at the requested sound, or reattaches to the existing player. In both cases it registers
 * itself as the listener. The player reports track and play-state changes through onTrackChanged
 * and onStateChanged. The buttons call the player directly, and the labels are redrawn after
 * repeat and shuffle changes.
 */
package doors.escape.game.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import doors.escape.game.R;
import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.mediaplayer.MusicPlayer;
import doors.escape.game.mediaplayer.MusicPlayerHelper;

import java.io.IOException;
import java.sql.SQLException;

/**
 * The music player's screen. Started with SONG_ID it plays that sound on a new player over all the
 * app's sounds; started without it (from the notification) it shows the running player.
 */
public class MediaPlayerActivity extends AppCompatActivity implements MusicPlayer.MusicPlayerListener,
        View.OnClickListener {

    /**
     * Intent extra key for the sound to start with; when it is absent, the activity reattaches to
     * the running player.
     */
    private static final String SONG_ID = "SONG_ID";
    private MusicPlayer player;
    private TextView soundTitle;
    private TextView trackInfo;
    private Button play;
    private Button repeat;
    private Button shuffle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        soundTitle = (TextView) findViewById(R.id.soundTitle);
        trackInfo = (TextView) findViewById(R.id.trackInfo);
        play = (Button) findViewById(R.id.play);
        repeat = (Button) findViewById(R.id.repeat);
        shuffle = (Button) findViewById(R.id.shuffle);
        // All five buttons share this activity's onClick, which switches on the view id.
        for (int id : new int[]{R.id.back, R.id.play, R.id.next, R.id.repeat, R.id.shuffle}) {
            findViewById(id).setOnClickListener(this);
        }
        String songId = getIntent().getStringExtra(SONG_ID);
        // After recreation the saved state is present, so the running player is reused instead of
        // the track being restarted.
        if (savedInstanceState == null && songId != null) {
            // The replaced player is released too, so its receiver no longer hears the buttons.
            MusicPlayer previous = MusicPlayerHelper.getMusicPlayer();
            if (previous != null) {
                if (previous.isPlaying()) {
                    // Playback is stopped through the helper while the helper still holds the old
                    // player, before initMusicPlayer replaces it.
                    MusicPlayerHelper.stopMusicPlayer();
                }
                previous.release();
            }
            MusicPlayerHelper.initMusicPlayer(getApplicationContext());
            player = MusicPlayerHelper.getMusicPlayer();
            player.setMusicPlayerListener(this);
            try {
                // setSounds runs before init(songId), so the player already has the full list when
                // it receives the starting id.
                player.setSounds(HelperFactory.getHelper().getSoundDao().getAllSounds());
                player.init(songId);
            } catch (SQLException | IOException e) {
                e.printStackTrace();
            }
        } else {
            player = MusicPlayerHelper.getMusicPlayer();
            player.setMusicPlayerListener(this);
        }
        // Fills the labels once at start, because the listener was only registered just now.
        onTrackChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                player.back();
                break;
            case R.id.next:
                player.next();
                break;
            case R.id.play:
                if (player.isPlaying()) {
                    player.stopPlay();
                } else {
                    player.startPlay();
                }
                break;
            case R.id.repeat:
                // NO_REPEATE, SINGLE_TRACK_REPEATE and REPEATE_ALL are 0, 1 and 2.
                player.setRepeateMode((player.getRepeateMode() + 1) % 3);
                // Cycles the mode, for example from 2 back to 0, and redraws so the repeat label
                // follows the new mode.
                onTrackChanged();
                break;
            case R.id.shuffle:
                player.enableShuffleRepeate(!player.isShuffleEnabled());
                onTrackChanged();
                break;
        }
    }

    @Override
    public void onTrackChanged() {
        soundTitle.setText(player.getCurrentSound().getTitle().getText());
        trackInfo.setText(player.getName());
        // The mode is used directly as the array index, so R.array.repeat_modes needs one entry
        // per mode.
        repeat.setText(getResources().getStringArray(R.array.repeat_modes)[player.getRepeateMode()]);
        shuffle.setText(player.isShuffleEnabled() ? R.string.shuffle_on : R.string.shuffle_off);
        // The play button names the action it will take: Play while paused, Pause while playing.
        onStateChanged(!player.isPlaying());
    }

    @Override
    public void onStateChanged(boolean isPaused) {
        play.setText(isPaused ? R.string.play : R.string.pause);
    }
}
