package com.belnenix.aichat;

public final class R {
    private R() {}

    public static final class drawable {
        public static int launch_background = 2131231283;

        private drawable() {}
    }

    public static final class mipmap {
        public static int launch_image = 2131623936;

        public static int logo = 2131623937;

        private mipmap() {}
    }

    public static final class string {
        public static int facebook_app_id = 2131755309;

        public static int facebook_client_token = 2131755310;

        public static int gcm_defaultSenderId = 2131755315;

        public static int google_api_key = 2131755316;

        public static int google_app_id = 2131755317;

        public static int google_crash_reporting_api_key = 2131755318;

        public static int google_storage_bucket = 2131755319;

        public static int project_id = 2131755398;

        private string() {}
    }

    public static final class style {
        public static int LaunchTheme = 2131820722;

        public static int NormalTheme = 2131820738;

        private style() {}
    }
}
