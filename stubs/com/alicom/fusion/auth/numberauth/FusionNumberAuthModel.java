/*
 * The builder's setters only record the flags; nothing reads them here, and
 * removeAuthRegisterViewConfig does nothing.
 */
package com.alicom.fusion.auth.numberauth;

/**
 * Stand-in for the number-auth SDK: the number-verify page's settings.
 */
public class FusionNumberAuthModel {

    private final Builder builder = new Builder();

    public void removeAuthRegisterViewConfig() {
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        boolean navHidden;
        boolean privacyState;
        boolean switchAccHidden;

        public Builder setNavHidden(boolean navHidden) {
            this.navHidden = navHidden;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            this.switchAccHidden = switchAccHidden;
            return this;
        }
    }
}
