/*
 * Turns the extra's link into a video id with VideoUtils.getYoutubeID and loads the embed page for
 * that id with autoplay requested, in a WebView built in code.
 */
package doors.escape.game.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import doors.escape.game.utils.VideoUtils;

/**
 * Plays the YouTube link of its "youtubeID" extra on YouTube's embed page for that video, in a
 * WebView (the YouTube player SDK is not served; its embed page plays the same videos).
 */
public class YoutubePlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The embed page's player needs JavaScript, and the WebChromeClient handles the page's
        // browser-level callbacks.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        String id = VideoUtils.getYoutubeID(getIntent().getStringExtra("youtubeID"));
        webView.loadUrl("https://www.youtube.com/embed/" + id + "?autoplay=1");
    }
}
