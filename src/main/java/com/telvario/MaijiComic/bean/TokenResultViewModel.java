/*
 * Holds an access token string and an ExpireIn count, exposed through plain get/set pairs.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;

public class TokenResultViewModel implements Serializable {

	private String AccessToken;
	private int ExpireIn;


	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public int getExpireIn() {
		return ExpireIn;
	}

	public void setExpireIn(int expireIn) {
		ExpireIn = expireIn;
	}
}
