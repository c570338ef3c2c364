package com.talvito.news.germany.opml;

import java.util.ArrayList;

/**
 * One outline of an OPML body: a site or a feed, with the outlines nested in it.
 */
public class OpmlOutline {
	
	public String text;
	public String xmlUrl;
	public ArrayList<OpmlOutline> outlines = new ArrayList<OpmlOutline>();
	

}
