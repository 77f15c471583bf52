package com.jalvitra.platform;

public final class Manifest {
    public Manifest() {
    }
    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.jalvitra.platform.permission.KW_SDK_BROADCAST";
        public static final String bridge = "com.jalvitra.platform.andpermission.bridge";

        public permission() {
        }
    }
}
