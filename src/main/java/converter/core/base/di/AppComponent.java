package converter.core.base.di;

import android.os.Handler;

import app.video.converter.engine.FFmpegInstance;
import app.video.converter.ffmpeg.FfmpegContext;
import app.video.converter.media.MediaLoader;
import app.video.converter.presenter.ConversionPresenter;
import app.video.converter.queue.CompressionRegistry;
import app.video.converter.task.SelectedFilesTask;
import converter.core.base.queue.CompressionQueue;
import converter.core.base.queue.QueueStorage;

/** The app's service locator: makes the shared objects once and hands them out. */
public class AppComponent {
    private CompressionRegistry compressionRegistry;
    private CompressionQueue compressionQueue;
    private QueueStorage queueStorage;

    /** The main-thread handler that the process screen shares across its instances. */
    public Handler handler;

    public final DataModule dataModule = new DataModule();

    /** Makes the loaders of stored data. */
    public static class DataModule {
        public MediaLoader mediaLoader() {
            return new MediaLoader();
        }
    }

    /** Reads the stored selection of files for the list of selected files. */
    public SelectedFilesTask selectedFilesTask() {
        return new SelectedFilesTask();
    }

    /** Makes the compression queue and its store. */
    public synchronized void initialize() {
        if (compressionQueue == null) {
            compressionQueue = new CompressionQueue();
            queueStorage = new QueueStorage();
        }
    }

    /** The one queue of VideocompressingService and the screens that fill and show it. */
    public CompressionQueue compressionQueue() {
        initialize();
        return compressionQueue;
    }

    public QueueStorage queueStorage() {
        initialize();
        return queueStorage;
    }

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
