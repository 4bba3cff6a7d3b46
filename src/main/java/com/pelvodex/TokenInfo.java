/*
 * Holds an access token, refresh token, open id and expiry as plain mutable strings, reachable
 * both as public fields and through getters and setters. The expiry is kept as text and is never
 * parsed or checked here.
 */
package com.pelvodex;

public class TokenInfo {

    public String accessToken;
    public String refreshToken;
    public String openId;
    public String expiresAt;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }
}
