package com.pelvodex;

/** A recommended game of salegames.php: name, icon URL and link (c). */
public class GameInfo {
	public String name;
	public String iconUrl;
	public String c;
}
