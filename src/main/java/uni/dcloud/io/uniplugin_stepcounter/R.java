package uni.dcloud.io.uniplugin_stepcounter;

/**
 * Wrapper class for the resources of this plugin.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131427359;
        public static final int title_notification_bar = 2131427390; // 通知显示的内容
    }
}
