package draridor.glframework;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
