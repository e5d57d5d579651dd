package androidx.work;

public final class R {
    public static final class bool {
        public static int enable_system_alarm_service_default = 2131034115;
        public static int enable_system_foreground_service_default = 2131034116;
        public static int enable_system_job_service_default = 2131034117;
        public static int workmanager_test_configuration = 2131034132;
    }
}
