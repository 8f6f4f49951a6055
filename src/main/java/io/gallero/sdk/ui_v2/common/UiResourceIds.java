/*
 * Copies selected Android resource ids from the generated R class into nested holders grouped by
 * resource type: id, drawable, string and raw. Other code refers to them as
 * UiResourceIds.<type>.<name>. The outer class and every holder have private constructors, so they
 * serve only as containers for static fields.
 */
package io.gallero.sdk.ui_v2.common;

/**
 * Aggregation of all resource ids of the UI layer.
 */
public final class UiResourceIds {
    private UiResourceIds() {
    }

    public static final class id {
        private id() {
        } // private constructor.

        /**
         * These fields are public static but not final. Each is read from R when its holder class
         * is initialized, and any later assignment would change what every reader sees.
         */
        public static int camera_overlay_view = R.id.camera_overlay_view;

        public static int camera_ar_overlay_view = R.id.camera_ar_overlay_view;
    }

    public static final class drawable {
        private drawable() {
        } // private constructor.

        public static int close_24px = R.drawable.close_24px;

        public static int baseline_remove_24 = R.drawable.baseline_remove_24;

        public static int arrow_back_24px = R.drawable.arrow_back_24px;

        public static int ic_flash_icon = R.drawable.ic_flash_icon;

        public static int ic_flash_icon_off = R.drawable.ic_flash_icon_off;

        public static int ic_camera_module_toggle = R.drawable.ic_camera_module_toggle;

        public static int ic_permission = R.drawable.ic_permission;
    }

    public static final class string {
        private string() {
        } // private constructor.

        public static int acc_flash_disabled = R.string.acc_flash_disabled;

        public static int acc_flash_enabled = R.string.acc_flash_enabled;

        public static int permission_view_message = R.string.permission_view_message;

        public static int permission_view_activate_camera_btn = R.string.permission_view_activate_camera_btn;

        public static int permission_view_title = R.string.permission_view_title;

        public static int cd_top_bar_back = R.string.cd_top_bar_back;
    }

    public static final class raw {
        private raw() {
        } // private constructor.

        /**
         * raw holds a single entry, the id of the raw resource bleep_modern, taken from R.raw in
         * the same way as the other holders.
         */
        public static int bleep_modern = R.raw.bleep_modern;
    }
}
