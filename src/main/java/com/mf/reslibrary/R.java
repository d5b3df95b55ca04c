package com.mf.reslibrary;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int network_security_config = 2131951619;
        public static int sdk_backup_rules = 2131951620;

        private xml() {
        }
    }

    public static final class style {
        public static int CommonDialogStyle = 2131820774;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 2131820959;

        private style() {
        }
    }

    public static final class string {
        public static int app_name = 2131755143;
        public static int play_game_app_id = 2131755284;

        private string() {
        }
    }
}
