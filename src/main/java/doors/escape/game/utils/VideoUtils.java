/*
 * Two static checks on video links: one looks at the host, the other pattern-matches the id out of
 * the link.
 */
package doors.escape.game.utils;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells YouTube links from other video links and reads a YouTube link's video id.
 */
public class VideoUtils {

    /**
     * The id is the run of characters after the first listed marker, up to the next #, & or ?; for
     * a watch link ending in v=abc&t=5, group 1 is abc. matches() needs the whole string to match,
     * which the leading and trailing .* allow.
     */
    private static final Pattern YOUTUBE_ID =
            Pattern.compile(".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");

    /**
     * True for links to youtube.com (or one of its subdomains) and youtu.be.
     */
    public static boolean isYoutubeLink(String link) {
        String host = Uri.parse(link).getHost();
        // The dot in the endsWith test keeps hosts such as notyoutube.com out while still
        // admitting subdomains; a link with no host gives null and so false.
        return host != null && (host.equals("youtu.be") || host.equals("youtube.com") || host.endsWith(".youtube.com"));
    }

    /**
     * The video id of a YouTube link, or null when the link has none.
     */
    public static String getYoutubeID(String ytUrl) {
        Matcher matcher = YOUTUBE_ID.matcher(ytUrl);
        return matcher.matches() ? matcher.group(1) : null;
    }
}
