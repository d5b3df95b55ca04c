package com.obberix.seasideescape;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int app_icon = 2131558400;
        public static int app_icon_round = 2131558401;
        public static int ic_launcher_background = 2131558402;
        public static int ic_launcher_foreground = 2131558403;

        private mipmap() {
        }
    }

    public static final class drawable {
        public static int app_banner = 2131165345;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 2131755143;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131755160;
        public static int com_google_firebase_crashlytics_version_control_info = 2131755161;
        public static int default_web_client_id = 2131755204;
        public static int game_view_content_description = 2131755211;
        public static int gcm_defaultSenderId = 2131755212;
        public static int google_api_key = 2131755213;
        public static int google_app_id = 2131755214;
        public static int google_crash_reporting_api_key = 2131755215;
        public static int google_storage_bucket = 2131755216;
        public static int project_id = 2131755286;

        private string() {
        }
    }
}
