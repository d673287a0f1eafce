// STAND-IN: the live SDK's live-room state holder (the live SDK is not rebuilt here).
package com.evdanix.living_sdk.living.ui.helper;

public class LVDataTransfer {
    private static final LVDataTransfer INSTANCE = new LVDataTransfer();
    private final LVData lvData = new LVData();

    public static LVDataTransfer getInstance() { return INSTANCE; }

    public LVData getLvData() { return lvData; }

    public static class LVData {
        /** Signed in from the live room. */
        private boolean login;
        /** Whether the live room shows its login-success dialog. */
        private boolean ifShowLoginSuccessDialog;

        public boolean isLogin() { return login; }

        public void setLogin(boolean login) { this.login = login; }

        public boolean getIfShowLoginSuccessDialog() { return ifShowLoginSuccessDialog; }

        public void setIfShowLoginSuccessDialog(boolean show) { ifShowLoginSuccessDialog = show; }
    }
}
