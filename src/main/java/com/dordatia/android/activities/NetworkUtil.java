/*
 * Holds one constant, a style element that sets the article page's body font, colours, margin and
 * line height, and its link colour.
 */
package com.dordatia.android.activities;

/**
 * The style block NewsDetailActivity puts in the head of each article page.
 */
public class NetworkUtil {

	public static final String CssStr = "<style>body{font-family:sans-serif;color:#222222;"
			+ "background-color:#ffffff;margin:8px;line-height:1.4} a{color:#1e7796}</style>";
}
