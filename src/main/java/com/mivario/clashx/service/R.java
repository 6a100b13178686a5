package com.mivario.clashx.service;

public final class R {
    private R() {
    }

    /**
     * Drawable resource ids; these values must stay in step with the app's generated resources.
     */
    public static final class drawable {
        public static int ic_notification = 0x7F0700AC;
        public static int ic_notification_stop = 0x7F0700AD;

        private drawable() {
        }
    }
}
