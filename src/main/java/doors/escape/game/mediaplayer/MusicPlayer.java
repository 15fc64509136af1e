/*
 * Plays a list of asset sounds with repeat and shuffle, and mirrors its state in an ongoing
 * notification whose buttons drive the player. The constructor registers SwitchButtonListener for
 * the four button broadcasts and points that receiver's static listener at this player. The
 * receiver turns each broadcast into next, back, startPlay, stopPlay or pause. init loads the
 * chosen sound and starts it. After that, next, back and onCompletion pick an index and call
 * loadTrack, which resumes only while the static started flag is set. The state methods update one
 * shared RemoteViews, re-post notification 0 and report to a MusicPlayerListener, which must be
 * set before any of them run.
 */
package doors.escape.game.mediaplayer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import doors.escape.game.R;
import doors.escape.game.activities.MediaPlayerActivity;
import doors.escape.game.db.tables.items.Sound;
import doors.escape.game.interfaces.OnButtonsClickListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Class for organize player mode.
 */
public class MusicPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener, OnButtonsClickListener {

    /**
     * Values for repeateMode. Only SINGLE_TRACK_REPEATE turns on looping; the other two differ
     * only in what onCompletion does after the last track.
     */
    public static final int NO_REPEATE = 0;
    public static final int SINGLE_TRACK_REPEATE = 1;
    public static final int REPEATE_ALL = 2;

    /**
     * Broadcast actions carried by the expanded notification's buttons and matched in
     * SwitchButtonListener; WIDGET_BUTTON toggles between playing and paused.
     */
    public static final String WIDGET_BUTTON = "doors.escape.game.WIDGET_BUTTON";
    public static final String WIDGET_BUTTON_NEXT = "doors.escape.game.WIDGET_BUTTON_NEXT";
    public static final String WIDGET_BUTTON_CLOSE = "doors.escape.game.WIDGET_BUTTON_CLOSE";
    public static final String WIDGET_BUTTON_BACK = "doors.escape.game.WIDGET_BUTTON_BACK";
    private final Context context;
    private NotificationManager mNotificationManager;
    private PendingIntent resultPendingIntent;
    /**
     * Built by addNotification16 on each start; startPlay and stopPlay re-post this same object
     * after changing the play icon.
     */
    private Notification musicNotification;
    private List<Sound> sounds;
    /**
     * Index into sounds, moved by getSound, next, back and onCompletion and read by loadTrack,
     * init and getCurrentSound.
     */
    private int currentSound = 0;
    private int repeateMode = NO_REPEATE;
    /**
     * Retriever for the current track, kept open after loading so getMediaMetadataRetriever
     * callers can still read from it.
     */
    private MediaMetadataRetriever mmr;
    private String track, artist, name;
    /**
     * Static, so it is shared by every instance and readable from the static receiver, which uses
     * it to choose stopPlay or startPlay; loadTrack starts playback only while it is true.
     */
    private static boolean started;
    public boolean shuffleEnabled = false;
    private Random random = new Random();
    private MusicPlayerListener musicPlayerListener;
    /**
     * One RemoteViews reused for every expanded notification; changing it and notifying again
     * updates what is shown.
     */
    private RemoteViews view;
    private final SwitchButtonListener switchButtonListener;

    public MusicPlayer(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        sounds = new ArrayList<Sound>();
        setLooping(false);
        setOnCompletionListener(this);
        switchButtonListener = new SwitchButtonListener();
        // The listener is static and overwritten here, so button broadcasts reach the most
        // recently constructed player.
        SwitchButtonListener.setListener(this);
        IntentFilter buttons = new IntentFilter(WIDGET_BUTTON);
        buttons.addAction(WIDGET_BUTTON_NEXT);
        buttons.addAction(WIDGET_BUTTON_CLOSE);
        buttons.addAction(WIDGET_BUTTON_BACK);
        context.registerReceiver(switchButtonListener, buttons);
        // Tapping the notification opens MediaPlayerActivity with its declared parent stack
        // beneath it; FLAG_UPDATE_CURRENT reuses any existing PendingIntent with new extras.
        Intent resultIntent = new Intent(context, MediaPlayerActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MediaPlayerActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        view = new RemoteViews(context.getPackageName(), R.layout.player_notification);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // SINGLE_TRACK_REPEATE does nothing here, since setRepeateMode leaves that case to the
        // looping flag.
        if (repeateMode != SINGLE_TRACK_REPEATE) {
            // Shuffle takes precedence over repeat mode and may pick the same index again; an
            // empty list makes nextInt throw.
            if (shuffleEnabled) {
                currentSound = random.nextInt(sounds.size());
                try {
                    loadTrack();
                    // musicPlayerListener is called without a null check, so it must be set before
                    // any track finishes.
                    musicPlayerListener.onTrackChanged();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                switch (repeateMode) {
                    case REPEATE_ALL:
                        // With 3 sounds the index goes 0, 1, 2 and then wraps to 0, and playback
                        // goes on because started is still true.
                        if (currentSound < sounds.size() - 1) {
                            currentSound++;
                            try {
                                loadTrack();
                                musicPlayerListener.onTrackChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            currentSound = 0;
                            try {
                                loadTrack();
                                musicPlayerListener.onTrackChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case NO_REPEATE:
                        if (currentSound < sounds.size() - 1) {
                            currentSound++;
                            try {
                                loadTrack();
                                musicPlayerListener.onTrackChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Clearing started before loadTrack makes it prepare track 0 without
                            // starting it, so NO_REPEATE ends on the first track, loaded but
                            // silent.
                            currentSound = 0;
                            started = false;
                            try {
                                loadTrack();
                                musicPlayerListener.onTrackChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        }
    }

    public void setSounds(List<Sound> sounds) {
        // Keeps the given list itself, and currentSound keeps its value across the swap.
        this.sounds = sounds;
    }

    public boolean isEmpty() {
        return sounds.isEmpty();
    }

    /**
     * Linear search by sound id: the first match wins on duplicate ids, and with no match
     * currentSound is left unchanged.
     */
    private void getSound(String id) {
        for (int i = 0; i < sounds.size(); i++) {
            if (sounds.get(i).getSoundId().equals(id)) {
                currentSound = i;
                break;
            }
        }
    }

    /**
     * Switches to sounds[currentSound] and refreshes the title, artist and cover views. reset()
     * must come before setDataSource because the player is already prepared. Playback resumes only
     * if started was set. The retriever it replaces is released, and the asset descriptor is closed
     * once both have read it.
     */
    private void loadTrack() throws IOException {
        AssetFileDescriptor afd = context.getAssets().openFd(sounds.get(currentSound).getValue());
        try {
            if (mmr != null) {
                mmr.release();
            }
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            track = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            reset();
            setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            afd.close();
        }
        prepare();
        // setName runs before the text views are filled, so empty metadata shows as the default
        // text.
        setName();
        byte[] artBytes = mmr.getEmbeddedPicture();
        if (artBytes != null) {
            InputStream is = new ByteArrayInputStream(artBytes);
            Bitmap bm = BitmapFactory.decodeStream(is);
            view.setImageViewBitmap(R.id.notificationCover, bm);
        } else {
            view.setImageViewResource(R.id.notificationCover, R.drawable.music_disk);
        }
        view.setTextViewText(R.id.notificationTitle, track);
        view.setTextViewText(R.id.notificationArtist, artist);
        if (started) {
            start();
        }
    }

    /**
     * Loads the sound with the given id, or the current one when id is null or empty, and always
     * starts playback. Without a reset() call, setDataSource here expects an idle player, such as
     * a fresh instance. The asset descriptor is closed once the player has read it.
     */
    public void init(String id) throws IOException {
        // A null or empty id keeps the current index, so a fresh player plays sounds[0].
        if (!TextUtils.isEmpty(id)) {
            getSound(id);
        }
        AssetFileDescriptor afd = context.getAssets().openFd(sounds.get(currentSound).getValue());
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            track = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            byte[] artBytes = mmr.getEmbeddedPicture();
            if (artBytes != null) {
                InputStream is = new ByteArrayInputStream(artBytes);
                Bitmap bm = BitmapFactory.decodeStream(is);
                view.setImageViewBitmap(R.id.notificationCover, bm);
            } else {
                view.setImageViewResource(R.id.notificationCover, R.drawable.music_disk);
            }
            // These views get the raw metadata, because setName fills its defaults only after this
            // point.
            view.setTextViewText(R.id.notificationTitle, track);
            view.setTextViewText(R.id.notificationArtist, artist);
            setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            afd.close();
        }
        prepare();
        setVolume(1, 1);
        setName();
        // start posts the notification and sets started, which later loadTrack calls check.
        start();
    }

    public Sound getCurrentSound() {
        return sounds.get(currentSound);
    }

    /**
     * "artist - track" of the current sound, as setName built it for the notification.
     */
    public String getName() {
        return name;
    }

    public MediaMetadataRetriever getMediaMetadataRetriever() {
        return mmr;
    }

    public void setMusicPlayerListener(MusicPlayerListener musicPlayerListener) {
        this.musicPlayerListener = musicPlayerListener;
    }

    /**
     * Writes the defaults back into artist and track as well: an empty artist with track "Rain"
     * gives "Unknown artist - Rain".
     */
    public void setName() {
        if (TextUtils.isEmpty(artist)) {
            artist = "Unknown artist";
        }
        if (TextUtils.isEmpty(track)) {
            track = "Unknown track";
        }
        name = artist + " - " + track;
    }

    /**
     * Any value other than SINGLE_TRACK_REPEATE turns looping off. A value outside 0–2 is still
     * stored, and onCompletion then matches no case unless shuffle is on.
     */
    public void setRepeateMode(int repeateMode) {
        this.repeateMode = repeateMode;
        switch (repeateMode) {
            case SINGLE_TRACK_REPEATE:
                setLooping(true);
                break;
            default:
                setLooping(false);
                break;
        }
    }

    /**
     * Shuffle governs next, back and onCompletion and overrides the repeat mode there; with
     * NO_REPEATE it never stops at a last track.
     */
    public void enableShuffleRepeate(boolean enabled) {
        this.shuffleEnabled = enabled;
    }

    public boolean isShuffleEnabled() {
        return shuffleEnabled;
    }

    public int getRepeateMode() {
        return repeateMode;
    }

    /**
     * Each call, including every resume inside loadTrack, rebuilds and re-posts notification 0.
     * Jelly Bean and later get the expanded view with buttons.
     */
    @Override
    public void start() {
        super.start();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            addNotification();
        } else {
            addNotification16();
        }
        started = true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addNotification16() {
        Intent intent = new Intent(WIDGET_BUTTON);
        // All four use request code 0; their differing actions keep the PendingIntents distinct.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        view.setOnClickPendingIntent(R.id.notificationPlay, pendingIntent);

        Intent intentNext = new Intent(WIDGET_BUTTON_NEXT);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentNext, 0);
        view.setOnClickPendingIntent(R.id.notificationNext, pendingIntent);

        Intent intentClose = new Intent(WIDGET_BUTTON_CLOSE);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentClose, 0);
        view.setOnClickPendingIntent(R.id.notificationClose, pendingIntent);

        Intent intentBack = new Intent(WIDGET_BUTTON_BACK);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentBack, 0);
        view.setOnClickPendingIntent(R.id.notificationBack, pendingIntent);
        musicNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.player)
                .setContentTitle("Now playing:")
                .setTicker(name)
                .setContentText(name)
                .setContentIntent(resultPendingIntent)
                .setOngoing(true).build();
        // Shows the pause icon while playing; stop, pause and stopPlay switch it back to play.
        view.setImageViewResource(R.id.notificationPlay, R.drawable.pause_button_bg);
        // bigContentView holds the shared view, so later edits to view followed by notify change
        // this notification.
        musicNotification.bigContentView = view;
        mNotificationManager.notify(0, musicNotification);
    }

    /**
     * Before Jelly Bean there is only a plain ongoing notification with no buttons; tapping it
     * opens the activity.
     */
    private void addNotification() {
        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.player)
                .setContentTitle("Now playing:")
                .setContentText(name)
                .setOngoing(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Also stops the button receiver, so a replaced player's buttons reach nothing, and releases
     * the current retriever.
     */
    @Override
    public void release() {
        context.unregisterReceiver(switchButtonListener);
        if (mmr != null) {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.release();
    }

    @Override
    public void stop() {
        // cancelAll removes every notification this app posted, not only id 0.
        mNotificationManager.cancelAll();
        super.stop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
        }
        started = false;
    }

    /**
     * Sent by the close button. It hides the notification and reports paused, while stopPlay keeps
     * the notification shown.
     */
    @Override
    public void pause() {
        mNotificationManager.cancelAll();
        super.pause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
        }
        musicPlayerListener.onStateChanged(true);
        started = false;
    }

    @Override
    public void next() {
        if (shuffleEnabled) {
            currentSound = random.nextInt(sounds.size());
        } else {
            if (currentSound < sounds.size() - 1) {
                currentSound++;
            } else {
                currentSound = 0;
            }
        }
        try {
            loadTrack();
        } catch (IOException e) {
            e.printStackTrace();
        }
        musicPlayerListener.onTrackChanged();
    }

    @Override
    public void back() {
        if (shuffleEnabled) {
            currentSound = random.nextInt(sounds.size());
        } else {
            if (currentSound > 0) {
                currentSound--;
            } else {
                currentSound = sounds.size() - 1;
            }
        }
        try {
            loadTrack();
        } catch (IOException e) {
            e.printStackTrace();
        }
        musicPlayerListener.onTrackChanged();
    }

    /**
     * Uses super.start rather than start, so the notification is not rebuilt, only re-posted with
     * the pause icon; before Jelly Bean nothing is posted.
     */
    @Override
    public void startPlay() {
        super.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.pause_button_bg);
            mNotificationManager.notify(0, musicNotification);
        }
        musicPlayerListener.onStateChanged(false);
        started = true;
    }

    /**
     * Uses super.pause, so the notification stays up showing the play icon; the play button
     * alternates between this method and startPlay.
     */
    @Override
    public void stopPlay() {
        super.pause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
            mNotificationManager.notify(0, musicNotification);
        }
        musicPlayerListener.onStateChanged(true);
        started = false;
    }

    /**
     * Registered by each MusicPlayer constructor; the static clickListener makes every registered
     * copy forward to the last-constructed player.
     */
    public static class SwitchButtonListener extends BroadcastReceiver {

        private static OnButtonsClickListener clickListener;

        private static void setListener(OnButtonsClickListener onButtonsClickListener) {
            clickListener = onButtonsClickListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The play button reads the static started flag: while playing it calls stopPlay,
            // otherwise startPlay.
            if (intent.getAction().equals(WIDGET_BUTTON)) {
                if (started) {
                    if (clickListener != null)
                        clickListener.stopPlay();
                } else {
                    if (clickListener != null)
                        clickListener.startPlay();
                }
            } else if (intent.getAction().equals(WIDGET_BUTTON_NEXT)) {
                if (clickListener != null)
                    clickListener.next();
            } else if (intent.getAction().equals(WIDGET_BUTTON_BACK)) {
                if (clickListener != null)
                    clickListener.back();
            } else if (intent.getAction().equals(WIDGET_BUTTON_CLOSE)) {
                // Close maps to pause, which also cancels the notification.
                if (clickListener != null)
                    clickListener.pause();
            }
            Log.d("BUTTON_INTENT", intent.getAction());

        }
    }

    /**
     * UI callbacks. onTrackChanged runs after next, back or completion picks a track, and
     * onStateChanged gets true after pause or stopPlay and false after startPlay.
     */
    public interface MusicPlayerListener {

        void onTrackChanged();

        void onStateChanged(boolean isPaused);
    }
}
