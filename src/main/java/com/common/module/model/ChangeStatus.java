/*
 * Plain holder filled only by Gson from the ad data. It has no setters, so each getter returns
 * null when the JSON omits that field.
 */
package com.common.module.model;

/**
 * Announces that the app has a new home: its logo, a description, the button text (a name and
 * an action as "name##action", or the action alone) and the store address it opens.
 */
public class ChangeStatus {
    private String appLogo;
    private String description;
    private String buttonText;
    private String playStoreUrl;

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
