// Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.auth.Oauth2AccessToken): an
// OAuth2 token (uid, access_token, absolute expiry in ms) parsed from the token endpoint's JSON.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth2AccessToken {
	private String mUid = "";
	private String mAccessToken = "";
	private long mExpiresTime = 0;

	public Oauth2AccessToken() {
	}

	/**
	 * From {"access_token":"..","expires_in":"<seconds>","uid":".."}; null when the text is no such
	 * JSON.
	 */
	public static Oauth2AccessToken parseAccessToken(String responseJsonText) {
		if (TextUtils.isEmpty(responseJsonText)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(responseJsonText);
			Oauth2AccessToken token = new Oauth2AccessToken();
			token.setUid(json.optString("uid"));
			token.setToken(json.optString("access_token"));
			String expiresIn = json.optString("expires_in");
			if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
				token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
			}
			return token;
		} catch (JSONException e) {
			return null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken) && mExpiresTime != 0
				&& System.currentTimeMillis() < mExpiresTime;
	}

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public String getToken() {
		return mAccessToken;
	}

	public void setToken(String token) {
		mAccessToken = token;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}
}
