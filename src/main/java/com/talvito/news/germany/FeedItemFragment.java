/*
 * Shows the items of one RSS feed as a tappable list of titles under the feed's path, both taken
 * from the fragment arguments. Loading starts from onActivityCreated when
 * needToLoadNewsFromNetworkOnActivityCreated was set beforehand, or from a caller of
 * loadNewsFromNetworkWithoutSwipeRefreshLayout. A background task fetches the URL and parses it
 * with readItems. onPostExecute then fills titleAdapter and links together on the main thread. The
 * two are parallel lists: a tapped row's position picks its link, which opens with an ACTION_VIEW
 * intent.
 */
package com.talvito.news.germany;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The news list of one feed: the titles of the items of the RSS document at its URL, under its path.
 */
public class FeedItemFragment extends Fragment {

    /**
     * Set in single-feed mode, where no pager listener starts the load.
     */
    public boolean needToLoadNewsFromNetworkOnActivityCreated;

    /**
     * Holds the titles shown by the list; it is created in onCreateView, so it exists only once
     * the view does.
     */
    private ArrayAdapter<String> titleAdapter;
    /**
     * Links of the shown items, index for index with titleAdapter; tapping list position 1 opens
     * links.get(1).
     */
    private final List<String> links = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_item_fragment, container, false);
        ((TextView) view.findViewById(R.id.feedPath)).setText(getArguments().getString(FeedItemActivity.PATH));

        this.titleAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = (ListView) view.findViewById(R.id.feedList);
        list.setAdapter(this.titleAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The activity's startActivity plays the enter transition.
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the flag first makes a later onActivityCreated on the same instance skip a
        // second load.
        if (this.needToLoadNewsFromNetworkOnActivityCreated) {
            this.needToLoadNewsFromNetworkOnActivityCreated = false;
            loadNewsFromNetworkWithoutSwipeRefreshLayout();
        }
    }

    public void loadNewsFromNetworkWithoutSwipeRefreshLayout() {
        final String url = getArguments().getString(FeedItemActivity.URL);
        AsyncTask<Void, Void, List<String[]>> task = new AsyncTask<Void, Void, List<String[]>>() {
            @Override
            protected List<String[]> doInBackground(Void... params) {
                try {
                    // An HTTP error, an unreachable host, bad XML and a document without a channel
                    // all arrive here as exceptions.
                    return readItems(url);
                } catch (Exception e) {
                    // Null stands for a feed that could not be fetched or read.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<String[]> items) {
                // A fragment that has lost its view or activity meanwhile shows nothing.
                View view = getView();
                if (view == null || getActivity() == null) {
                    return;
                }
                // On failure the message shows instead of the list; an empty but readable feed
                // shows an empty list.
                view.findViewById(R.id.feedMessage).setVisibility(items == null ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.feedList).setVisibility(items == null ? View.GONE : View.VISIBLE);
                // Both lists are cleared together, so a reload replaces the old rows and keeps
                // positions matched to links.
                titleAdapter.clear();
                links.clear();
                for (int i = 0; items != null && i < items.size(); i++) {
                    titleAdapter.add(items.get(i)[0]);
                    links.add(items.get(i)[1]);
                }
            }
        };
        // Parallel execution lets the loads of several pages run at once instead of one after
        // another.
        AsyncTaskCompat.executeParallel(task);
    }

    /**
     * Gives the title and link of each item of the RSS document at url.
     */
    static List<String[]> readItems(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            List<String[]> items = new ArrayList<String[]>();
            boolean channel = false;
            String[] item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                // An item is added at its end tag even if it had no title or link, which leaves
                // that slot null.
                if (event == XmlPullParser.END_TAG && "item".equals(name)) {
                    items.add(item);
                    item = null;
                } else if (event != XmlPullParser.START_TAG) {
                    continue;
                } else if ("channel".equals(name)) {
                    channel = true;
                } else if ("item".equals(name)) {
                    item = new String[2];
                } else if (item != null && "title".equals(name)) {
                    // nextText leaves the parser on the title's end tag, so the following next
                    // call moves past the element; for a title of " Foo " the slot gets "Foo".
                    item[0] = parser.nextText().trim();
                } else if (item != null && "link".equals(name)) {
                    item[1] = parser.nextText().trim();
                }
            }
            // Any well-formed XML parses; only an RSS document has a channel.
            if (!channel) {
                throw new IOException("Not an RSS feed: " + url);
            }
            return items;
        }
    }
}
