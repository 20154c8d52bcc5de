/*
 * Immutable bundle of share content: title and title link, text, image path, target URL, comment,
 * and site name and link, all set once by the constructor.
 */
package com.belrario.agent.entity;

/**
 * @description 分享内容
 */
public class Share {
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;

	/**
	 * All eight arguments are kept as given, with no null or URL checks. imagePath and url are
	 * separate fields, so a local image path and a web link can be carried together.
	 */
	public Share(String title, String titleUrl, String text, String imagePath,
			String url, String comment, String site, String siteUrl) {
		this.title = title;
		this.titleUrl = titleUrl;
		this.text = text;
		this.imagePath = imagePath;
		this.url = url;
		this.comment = comment;
		this.site = site;
		this.siteUrl = siteUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getText() {
		return text;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getUrl() {
		return url;
	}

	public String getSite() {
		return site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}
}
