/*
 * Stand-in for the channel SDK's core (not in this project): its init parameters, unset (null)
 * until the SDK sets them.
 */
package com.qihoo.gamecenter.sdk.core;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public InitParams initParams;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public static class InitParams {
        private Boolean dudai;

        public InitParams(Boolean dudai) {
            this.dudai = dudai;
        }

        public Boolean isDudai() {
            return dudai;
        }
    }
}
