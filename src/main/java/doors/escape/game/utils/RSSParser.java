/*
 * Walks an RSS document once with an XmlPullParser and turns each item element into an RSSEntry.
 * The factory is made once per RSSParser, and every parse call takes a fresh pull parser, so one
 * object can read several feeds in turn. Channel-level title, link and description elements
 * outside items are ignored.
 */
package doors.escape.game.utils;

import doors.escape.game.models.rss.RSSEntry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the items of an RSS 2.0 feed.
 */
public class RSSParser {

    private final XmlPullParserFactory factory;

    public RSSParser() throws XmlPullParserException {
        factory = XmlPullParserFactory.newInstance();
    }

    /**
     * Each item element gives one entry with its title, link, description and pubDate; a document
     * with no item elements gives an empty list.
     */
    public List<RSSEntry> parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = factory.newPullParser();
        // A null encoding lets the parser detect it from the XML declaration or fall back to its
        // default.
        parser.setInput(in, null);
        List<RSSEntry> entries = new ArrayList<RSSEntry>();
        // These hold the current item's fields and are reset at each item start, so a missing
        // field is null rather than the previous item's value.
        String title = null, link = null, description = null, pubDate = null;
        // Guards the field tags, because the channel has its own title and link before the first
        // item.
        boolean inItem = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("item")) {
                    inItem = true;
                    title = link = description = pubDate = null;
                } else if (inItem && name.equals("title")) {
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the loop continues after the element.
                    title = parser.nextText();
                } else if (inItem && name.equals("link")) {
                    link = parser.nextText();
                } else if (inItem && name.equals("description")) {
                    description = parser.nextText();
                } else if (inItem && name.equals("pubDate")) {
                    pubDate = parser.nextText();
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                inItem = false;
                // An item with only a title and a link yields an entry whose description and
                // pubDate are null.
                entries.add(new RSSEntry(title, link, description, pubDate));
            }
        }
        return entries;
    }
}
