/*
 * Builds a tree of OpmlOutline objects from an OPML stream by keeping a stack of the outlines that
 * are still open.
 */
package com.talvito.news.germany.opml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads an OPML stream into an OpmlDocument, keeping the nesting of its outlines.
 */
public class OpmlReader {

    public static OpmlDocument read(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);

        OpmlDocument document = new OpmlDocument();
        document.outlines = new ArrayList<OpmlOutline>();
        // The outlines that enclose the parser's position, innermost last.
        ArrayList<OpmlOutline> open = new ArrayList<OpmlOutline>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // A title element at any depth sets the document title, and the last one read wins.
            if (event == XmlPullParser.START_TAG && "title".equals(parser.getName())) {
                document.title = parser.nextText();
            } else if (event == XmlPullParser.START_TAG && "outline".equals(parser.getName())) {
                OpmlOutline outline = new OpmlOutline();
                outline.text = parser.getAttributeValue(null, "text");
                outline.xmlUrl = parser.getAttributeValue(null, "xmlUrl");
                // A new outline joins the innermost open outline, or the top level when none is
                // open; in <outline a><outline b/></outline>, b goes under a.
                ArrayList<OpmlOutline> siblings = open.isEmpty() ? document.outlines : open.get(open.size() - 1).outlines;
                siblings.add(outline);
                open.add(outline);
            } else if (event == XmlPullParser.END_TAG && "outline".equals(parser.getName())) {
                // The parser reports an empty <outline/> as a start tag and an end tag, so every
                // pushed outline is popped.
                open.remove(open.size() - 1);
            }
        }
        return document;
    }
}
