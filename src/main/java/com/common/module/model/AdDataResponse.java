/*
 * Holds the parsed ad data; a non-null changeStatus is what sends the launcher to DemoActivity.
 */
package com.common.module.model;

/**
 * The ad data that the ad service stores as JSON; read with Gson.
 */
public class AdDataResponse {
    private ChangeStatus changeStatus;

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }
}
