/*
 * Creates a WebView as the whole content and renders the "html" extra as a UTF-8 HTML string, with
 * a null base URL and no history URL.
 */
package doors.escape.game.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the HTML of its "html" extra: an item's page, or the privacy policy.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html"), "text/html", "UTF-8", null);
    }
}
