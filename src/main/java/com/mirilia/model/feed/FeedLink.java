/*
 * Holds a link's kind, title, URL, extra text, icon, label and description, and the same slots are
 * reused for stored locations and link drafts through a second set of getters. Each of those
 * getters reads a field directly, so it returns exactly what the matching setter or constructor
 * argument stored.
 */
package com.mirilia.model.feed;

public class FeedLink {
	
	private int kind;
	
	private String title;

    private String url;

    private String extra;
    
    private String iconUrl;

    private String label;

    private String description;
    
    public FeedLink() {
		super();
	}

	/**
	 * The argument order differs from the field order: extra comes second, before title and url,
	 * so new FeedLink(k, "city", "31.2", "121.5", ...) stores "city" as extra and "31.2" as title.
	 */
	public FeedLink(int kind, String extra, String title, String url, String icon, String label, String description) {
		this.kind = kind;
		this.title = title;
        this.url = url;
        this.extra = extra;
        this.iconUrl = icon;
        this.label = label;
        this.description = description;
	}
    
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	// A stored location (LocationDBService) keeps latitude in title, longitude in url, city in
	// extra, country in iconUrl, address in label and district in description; a link draft keeps
	// its summary in description and its picture in iconUrl.
	public String getLatitude() { return title; }
	/**
	 * getLongitude and getLng are the same read of url.
	 */
	public String getLongitude() { return url; }
	public String getLng() { return url; }
	public String getCityCode() { return extra; }
	public String getCountryCode() { return iconUrl; }
	public String getAddress() { return label; }
	public String getSummary() { return description; }
	public String getPicture() { return iconUrl; }

	@Override
	public String toString() {
		// Joins title and url with a comma, e.g. "31.2,121.5" for a stored location; a null field
		// appends the text "null".
		StringBuffer sb = new StringBuffer();
		sb.append(title);
		sb.append(",");
		sb.append(url);

		return sb.toString();
	}
}
