/*
 * Wraps one list item whose kind is given by the int type. Each constructor sets type plus at most
 * one payload: an image URL, a CommentTopicViewModel or a load-style code. Fields the chosen
 * constructor does not set keep their defaults of null or 0, so readers should check type before
 * using a payload getter.
 */
package com.telvario.MaijiComic.bean;

public class NewRead {

	private String imageURL;
	private CommentTopicViewModel commentTopicViewModel;

	private int type;

	private int loadStyle;

	/**
	 * Sets only loadStyle and type; imageURL and commentTopicViewModel stay null.
	 */
	public NewRead(int loadStyle, int type) {
		this.loadStyle = loadStyle;
		this.type = type;

	}

	public NewRead(String imageURL, int type) {
		this.imageURL = imageURL;
		this.type = type;
	}

	public NewRead(CommentTopicViewModel commentTopicViewModel, int type) {
		this.commentTopicViewModel = commentTopicViewModel;
		this.type = type;
	}

	public int getLoadStyle() {
		return loadStyle;
	}

	public void setLoadStyle(int loadStyle) {
		this.loadStyle = loadStyle;
	}

	/**
	 * Sets only type, leaving both payload fields null and loadStyle at 0.
	 */
	public NewRead(int type) {
		this.type = type;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public CommentTopicViewModel getCommentTopicViewModel() {
		return commentTopicViewModel;
	}

	public void setCommentTopicViewModel(
			CommentTopicViewModel commentTopicViewModel) {
		this.commentTopicViewModel = commentTopicViewModel;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
