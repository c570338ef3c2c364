/*
 * Plain mutable holder for an OPML document's title and outline list.
 */
package com.talvito.news.germany.opml;

import java.util.ArrayList;

public class OpmlDocument {
	
	public String title;
	/**
	 * Starts null, since no constructor creates the list.
	 */
	public ArrayList<OpmlOutline> outlines;
	

}
