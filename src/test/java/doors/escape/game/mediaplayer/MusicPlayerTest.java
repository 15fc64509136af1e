/*
 * Robolectric tests that drive the music player through the app's own screens. Before each test,
 * setup clears the static player held by MusicPlayerHelper and registers a fake length and
 * metadata for two sound assets. Each test must first call playFromTheAudioItem, which opens the
 * player screen from the main screen's audio item and sets the activity field that assertShows and
 * click read. The tests then act through clicks, simulated time and broadcasts, and check the one
 * shared MusicPlayer, the texts shown and the notifications.
 */
package doors.escape.game.mediaplayer;

import static doors.escape.game.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import doors.escape.game.R;
import doors.escape.game.Screens;
import doors.escape.game.activities.MainActivity;
import doors.escape.game.activities.MediaPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    /**
     * The application context serves the assets, the broadcasts and the notification manager
     * alike.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced whenever a test builds a new player screen, so the helpers always act on the latest
     * one.
     */
    private MediaPlayerActivity activity;

    /**
     * Each test is a fresh start of the app, with no player yet; the shipped sound files are
     * 500 ms long, with a title and an artist.
     */
    @Before
    public void soundFiles() throws Exception {
        // The static field is reset through reflection so no player from an earlier test carries
        // over; the assertSame check in the first test relies on starting from none.
        Field player = MusicPlayerHelper.class.getDeclaredField("musicPlayer");
        player.setAccessible(true);
        player.set(null, null);
        // Each open of an asset gives a new FileDescriptor, so keys are built from the offset
        // alone. That way the key registered here matches the one made when the app opens the same
        // asset. The two sounds must therefore sit at different offsets, or their entries would
        // collide.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        for (int i = 1; i <= 2; i++) {
            AssetFileDescriptor file = context.getAssets().openFd("sounds/sound_" + i + ".wav");
            DataSource source = DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // Each sound is 500 ms long and prepares with no delay, which is why playToTheEnd
            // advances time by 600 ms.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(500, 0));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "Track " + i);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist " + i);
            file.close();
        }
    }

    private MediaPlayerActivity playFromTheAudioItem() {
        MainActivity main = Screens.startApp();
        tap(main, "Theme music");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The audio item always opens sound_1, so every test starts on "Theme one".
        assertEquals("sound_1", intent.getStringExtra("SONG_ID"));
        activity = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        Screens.idle();
        return activity;
    }

    private MusicPlayer player() {
        return MusicPlayerHelper.getMusicPlayer();
    }

    private void assertShows(String title, String track) {
        // The second line is shown as "Artist - Track", built from the registered metadata.
        assertEquals(title, ((TextView) activity.findViewById(R.id.soundTitle)).getText().toString());
        assertEquals(track, ((TextView) activity.findViewById(R.id.trackInfo)).getText().toString());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work that the click posts before the test checks the result.
        Screens.idle();
    }

    private void playToTheEnd() {
        // 600 ms passes the 500 ms end of one sound but falls short of 1000 ms, so exactly one
        // completion fires per call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action));
        Screens.idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theAudioItemPlaysItsSoundAndTheNotificationReopensThePlayer() throws Exception {
        playFromTheAudioItem();

        assertTrue(player().isPlaying());
        assertShows("Theme one", "Artist 1 - Track 1");
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Artist 1 - Track 1", shadowOf(notification).getContentText());

        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MediaPlayerActivity.class.getName(), reopen.getComponent().getClassName());
        MusicPlayer playing = player();
        // Reopening from the notification's intent must reuse the running player rather than
        // create a new one.
        activity = Robolectric.buildActivity(MediaPlayerActivity.class, reopen).setup().get();
        assertSame(playing, player());
        assertShows("Theme one", "Artist 1 - Track 1");

        click(R.id.play);
        assertFalse(player().isPlaying());
        assertEquals("Play", ((TextView) activity.findViewById(R.id.play)).getText().toString());
    }

    @Test
    public void nextAndBackWrapAround() {
        playFromTheAudioItem();

        // With two sounds, back from the first wraps to the last.
        click(R.id.back);
        assertShows("Theme two", "Artist 2 - Track 2");
        click(R.id.next);
        assertShows("Theme one", "Artist 1 - Track 1");
        click(R.id.next);
        // Two nexts over two sounds come back to the start.
        click(R.id.next);
        assertShows("Theme one", "Artist 1 - Track 1");
        assertTrue(player().isPlaying());
    }

    @Test
    public void completionFollowsTheRepeatModeAndShuffle() {
        playFromTheAudioItem();

        // No repeat: moves on, then stops on the first sound after the last.
        playToTheEnd();
        assertShows("Theme two", "Artist 2 - Track 2");
        assertTrue(player().isPlaying());
        playToTheEnd();
        assertShows("Theme one", "Artist 1 - Track 1");
        assertFalse(player().isPlaying());

        // Playback is restarted first, since the no-repeat run above ended stopped.
        click(R.id.play);
        // Each click on repeat steps the mode: single, then all, then back to none at the third
        // click.
        click(R.id.repeat);
        assertEquals(MusicPlayer.SINGLE_TRACK_REPEATE, player().getRepeateMode());
        playToTheEnd();
        assertShows("Theme one", "Artist 1 - Track 1");
        assertTrue(player().isPlaying());

        click(R.id.repeat);
        assertEquals(MusicPlayer.REPEATE_ALL, player().getRepeateMode());
        playToTheEnd();
        // Under repeat-all, two completions go 1→2→1 and keep playing.
        playToTheEnd();
        assertShows("Theme one", "Artist 1 - Track 1");
        assertTrue(player().isPlaying());

        // Shuffle plays on even after the last sound without repeat.
        click(R.id.repeat);
        click(R.id.shuffle);
        assertEquals(MusicPlayer.NO_REPEATE, player().getRepeateMode());
        assertTrue(player().isShuffleEnabled());
        click(R.id.back);
        playToTheEnd();
        assertTrue(player().isPlaying());
    }

    @Test
    public void theNotificationButtonsActOnTheCurrentPlayer() {
        playFromTheAudioItem();

        // The play button broadcast toggles play and pause.
        broadcast(MusicPlayer.WIDGET_BUTTON);
        assertFalse(player().isPlaying());
        broadcast(MusicPlayer.WIDGET_BUTTON);
        assertTrue(player().isPlaying());
        broadcast(MusicPlayer.WIDGET_BUTTON_NEXT);
        assertShows("Theme two", "Artist 2 - Track 2");
        broadcast(MusicPlayer.WIDGET_BUTTON_BACK);
        assertShows("Theme one", "Artist 1 - Track 1");
        // Close both stops playback and removes the notification.
        broadcast(MusicPlayer.WIDGET_BUTTON_CLOSE);
        assertFalse(player().isPlaying());
        assertEquals(0, shadowOf(notifications()).size());

        // A new player replaces this one: a button acts once.
        playFromTheAudioItem();
        // If the closed player's receiver still acted, two nexts would wrap back to "Theme one".
        broadcast(MusicPlayer.WIDGET_BUTTON_NEXT);
        assertShows("Theme two", "Artist 2 - Track 2");
    }
}
