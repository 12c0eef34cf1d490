package com.zalveza.minimovies.model;

/**
 * One film's local vote, as stored in the like/dislike table: "1" marks the vote given.
 */
public class LikeDislikeModel {

	private int content_id;
	private String like;
	private String dislike;

	public int getContent_id() {
		return content_id;
	}

	public void setContent_id(int content_id) {
		this.content_id = content_id;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getDislike() {
		return dislike;
	}

	public void setDislike(String dislike) {
		this.dislike = dislike;
	}
}
