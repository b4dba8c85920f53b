package app.video.converter;

public final class BuildConfig {
}
