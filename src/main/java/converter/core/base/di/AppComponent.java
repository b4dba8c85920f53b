package converter.core.base.di;

import app.video.converter.engine.FFmpegInstance;
import app.video.converter.ffmpeg.FfmpegContext;
import app.video.converter.presenter.ConversionPresenter;
import app.video.converter.queue.CompressionRegistry;

/** The app's service locator: makes the shared objects once and hands them out. */
public class AppComponent {
    private CompressionRegistry compressionRegistry;

    public synchronized CompressionRegistry compressionRegistry() {
        if (compressionRegistry == null) {
            compressionRegistry = new CompressionRegistry();
        }
        return compressionRegistry;
    }

    /** A converter on the process-wide ffmpeg engine. */
    public synchronized FfmpegContext provideConverter() {
        if (FFmpegInstance.getInstance() == null) {
            FFmpegInstance.setInstance(new FFmpegInstance());
        }
        return new FfmpegContext(FFmpegInstance.getInstance());
    }

    /** A new presenter for one screen. */
    public ConversionPresenter conversionPresenter() {
        return new ConversionPresenter();
    }
}
