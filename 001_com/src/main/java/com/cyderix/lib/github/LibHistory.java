package com.cyderix.lib.github;

/** One commit of a knowledge-base file: its author, ISO-8601 UTC date and message. */
public class LibHistory {
	private String author;
	/**
	 * Kept as the service's text and not parsed here.
	 */
	private String date;
	private String message;

	public LibHistory(String author, String date, String message) {
		this.author = author;
		this.date = date;
		this.message = message;
	}

	public String getAuthor() {
		return author;
	}

	public String getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}
}
