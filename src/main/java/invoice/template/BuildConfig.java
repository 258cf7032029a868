package invoice.template;

public final class BuildConfig {
    public static final String APPLICATION_ID = "task.manager.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "taskmanager";
    public static final int VERSION_CODE = 17;
    public static final String VERSION_NAME = "13.0";
    public static final boolean DEBUG = false;
}
