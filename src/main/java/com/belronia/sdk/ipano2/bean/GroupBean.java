/*
 * Holds a resolution, an image URL and a list of Group entries.
 */
package com.belronia.sdk.ipano2.bean;

import java.util.List;

public class GroupBean {
	public String dpi;
	public String img_url;
	public List<Group> romaing;
}
