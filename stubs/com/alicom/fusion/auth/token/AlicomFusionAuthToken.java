package com.alicom.fusion.auth.token;

/**
 * Stand-in for the number-auth SDK: the SDK token that the game's server hands out.
 */
public class AlicomFusionAuthToken {

    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
