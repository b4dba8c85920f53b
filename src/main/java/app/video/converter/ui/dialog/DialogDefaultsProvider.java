/*
 * Wraps twenty numbered no-argument bodies behind one Function0 so that a single class can serve
 * many callers. The id fixed at construction picks the body on each invoke call. Some bodies only
 * return Unit, some log through Timber first, and others read stored values, return constants, or
 * build a fresh container-to-codec table or rating-dialog style. Nothing is cached between calls,
 * so every invoke re-runs its branch and allocates new objects where the branch builds them.
 */
package app.video.converter.ui.dialog;

import app.video.converter.R;
import app.video.converter.model.Codec;
import app.video.converter.model.VideoCodec;
import app.video.converter.utils.AppDataUtils;
import app.video.converter.utils.data.SharedPref;

import com.telriro.premiumhelper.PremiumHelper;
import com.telriro.premiumhelper.ui.rate.RateDialogConfiguration;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

// Shared no-argument lambdas; the id selects which body runs.
public final class DialogDefaultsProvider implements Function0 {
    /**
     * Set once by the constructor and never changed, so an instance runs the same branch on every
     * invoke.
     */
    public final int id;

    /**
     * Any int is accepted without a range check; an id outside 0 to 19, including a negative one,
     * falls through to the default branch.
     */
    public DialogDefaultsProvider(int i) {
        this.id = i;
    }

    /**
     * The declared return type is Object, so a caller must cast the result to the type its own id
     * produces: Unit, a String, a Long, a String array, the codec table or the built dialog style.
     */
    @Override
    public final Object invoke() {
        // Cases are matched exactly, with no fall-through between them, because every branch ends
        // in a return.
        switch (this.id) {
            case 0: {
                // This branch, like the other Unit branches,
                // returns the shared Unit so callers always get a non-null result.
                return Unit.INSTANCE;
            }
            case 1: {
                // Calls AppDataUtils.getData() again on each invoke, so a caller sees the current
                // value rather than one taken when the instance was built.
                return AppDataUtils.getData();
            }
            case 2: {
                // Ids 2, 3 and 4 have no side effect at all, so invoking them any number of times
                // changes nothing.
                return Unit.INSTANCE;
            }
            case 3: {
                return Unit.INSTANCE;
            }
            case 4: {
                return Unit.INSTANCE;
            }
            case 5: {
                // Reads the "pending" key through SharedPref on every call; whatever that read
                // yields is passed back unchanged.
                return SharedPref.read("pending");
            }
            case 6: {
                // Keeps only the last five decimal digits of the millisecond clock, so the string
                // is always between "0" and "99999" and has no leading zeros; for example
                // 1234567890123 % 100000 is 90123, giving "90123". Two calls within the same
                // millisecond, or exactly 100000 ms apart, give the same string.
                return String.valueOf(System.currentTimeMillis() % 100000);
            }
            case 7: {
                // Builds a new table on every call, pairing each container extension with a Pair
                // of a video codec list and an audio codec list. Each codec carries a display
                // label and an encoder name, and the H.264 entries all use libx264, differing only
                // in the third argument and in the "4.2" fourth argument on one entry. "DIVX" and
                // "MPEG-4" share the mpeg4 encoder. The "original" key offers just one video and
                // one audio choice.
                return MapsKt.g(new Pair("3gp", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2"), new VideoCodec("MPEG-4", "mpeg4", null, null)}), CollectionsKt.D(new Codec("AAC", "aac")))), new Pair("mp4", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2"), new VideoCodec("X265(HEVC)", "libx265", null, null), new VideoCodec("MPEG-4", "mpeg4", null, null), new VideoCodec("MPEG-2", "mpeg2video", null, null), new VideoCodec("MPEG-1", "mpeg1video", null, null), new VideoCodec("AV1", "libaom-av1", null, null)}), CollectionsKt.E(new Codec[]{new Codec("AAC", "aac"), new Codec("AC3", "ac3"), new Codec("E-AC3", "eac3"), new Codec("MP3", "libmp3lame"), new Codec("MP2", "mp2")}))), new Pair("mov", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2"), new VideoCodec("X265(HEVC)", "libx265", null, null), new VideoCodec("MPEG-4", "mpeg4", null, null), new VideoCodec("MPEG-2", "mpeg2video", null, null), new VideoCodec("MPEG-1", "mpeg1video", null, null), new VideoCodec("FLV1", "flv1", null, null)}), CollectionsKt.E(new Codec[]{new Codec("AAC", "aac"), new Codec("AC3", "ac3"), new Codec("MP3", "libmp3lame"), new Codec("MP2", "mp2")}))), new Pair("flv", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2"), new VideoCodec("FLV1", "flv1", null, null)}), CollectionsKt.E(new Codec[]{new Codec("AAC", "aac"), new Codec("MP3", "libmp3lame")}))), new Pair("mkv", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2"), new VideoCodec("X265(HEVC)", "libx265", null, null), new VideoCodec("MPEG-4", "mpeg4", null, null), new VideoCodec("MPEG-2", "mpeg2video", null, null), new VideoCodec("MPEG-1", "mpeg1video", null, null), new VideoCodec("VP8", "libvpx", null, null), new VideoCodec("VP9", "libvpx-vp9", null, null), new VideoCodec("AV1", "libaom-av1", null, null)}), CollectionsKt.E(new Codec[]{new Codec("AAC", "aac"), new Codec("AC3", "ac3"), new Codec("MP3", "libmp3lame"), new Codec("MP2", "mp2"), new Codec("OPUS", "libopus"), new Codec("VORBIS", "libvorbis"), new Codec("FLAC", "flac"), new Codec("E-AC3", "eac3"), new Codec("ALAC", "alac")}))), new Pair("avi", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2"), new VideoCodec("X265(HEVC)", "libx265", null, null), new VideoCodec("MPEG-4", "mpeg4", null, null), new VideoCodec("MPEG-2", "mpeg2video", null, null), new VideoCodec("MPEG-1", "mpeg1video", null, null), new VideoCodec("VP8", "libvpx", null, null), new VideoCodec("VP9", "libvpx-vp9", null, null), new VideoCodec("DIVX", "mpeg4", null, null), new VideoCodec("XVID", "libxvid", null, null)}), CollectionsKt.E(new Codec[]{new Codec("AAC", "aac"), new Codec("AC3", "ac3"), new Codec("MP3", "libmp3lame"), new Codec("FLAC", "flac")}))), new Pair("mts", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2"), new VideoCodec("X265(HEVC)", "libx265", null, null), new VideoCodec("MPEG-4", "mpeg4", null, null), new VideoCodec("MPEG-2", "mpeg2video", null, null), new VideoCodec("MPEG-1", "mpeg1video", null, null)}), CollectionsKt.E(new Codec[]{new Codec("AAC", "aac"), new Codec("AC3", "ac3"), new Codec("E-AC3", "eac3")}))), new Pair("m2ts", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2"), new VideoCodec("X265(HEVC)", "libx265", null, null), new VideoCodec("MPEG-4", "mpeg4", null, null), new VideoCodec("MPEG-2", "mpeg2video", null, null)}), CollectionsKt.E(new Codec[]{new Codec("AAC", "aac"), new Codec("AC3", "ac3"), new Codec("E-AC3", "eac3")}))), new Pair("ts", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2"), new VideoCodec("X265(HEVC)", "libx265", null, null), new VideoCodec("MPEG-4", "mpeg4", null, null), new VideoCodec("MPEG-2", "mpeg2video", null, null), new VideoCodec("MPEG-1", "mpeg1video", null, null)}), CollectionsKt.E(new Codec[]{new Codec("AAC", "aac"), new Codec("AC3", "ac3"), new Codec("MP3", "libmp3lame"), new Codec("MP2", "mp2")}))), new Pair("m4v", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2")}), CollectionsKt.E(new Codec[]{new Codec("AAC", "aac"), new Codec("AC3", "ac3")}))), new Pair("mpeg", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("MPEG-2", "mpeg2video", null, null), new VideoCodec("MPEG-1", "mpeg1video", null, null), new VideoCodec("X265(HEVC)", "libx265", null, null)}), CollectionsKt.E(new Codec[]{new Codec("MP3", "libmp3lame"), new Codec("MP2", "mp2")}))), new Pair("mpg", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("MPEG-2", "mpeg2video", null, null), new VideoCodec("MPEG-1", "mpeg1video", null, null), new VideoCodec("X265(HEVC)", "libx265", null, null)}), CollectionsKt.E(new Codec[]{new Codec("MP3", "libmp3lame"), new Codec("MP2", "mp2")}))), new Pair("wmv", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2"), new VideoCodec("WMV2", "msmpeg4v2", null, null)}), CollectionsKt.E(new Codec[]{new Codec("WMA V1", "wmav1"), new Codec("WMA V2", "wmav2")}))), new Pair("webm", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("VP8", "libvpx", null, null), new VideoCodec("VP9", "libvpx-vp9", null, null), new VideoCodec("AV1", "libaom-av1", null, null)}), CollectionsKt.E(new Codec[]{new Codec("OPUS", "libopus"), new Codec("VORBIS", "libvorbis")}))), new Pair("vob", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("MPEG-2", "mpeg2video", null, null), new VideoCodec("MPEG-1", "mpeg1video", null, null), new VideoCodec("X265(HEVC)", "libx265", null, null)}), CollectionsKt.E(new Codec[]{new Codec("MP2", "mp2"), new Codec("AC3", "ac3")}))), new Pair("f4v", new Pair(CollectionsKt.E(new VideoCodec[]{new VideoCodec("H.264 (High)", "libx264", "high", null), new VideoCodec("H.264 (Main)", "libx264", "main", null), new VideoCodec("H.264 (Baseline)", "libx264", "baseline", null), new VideoCodec("H.264 (High) LEVEL 4.2", "libx264", "high", "4.2")}), CollectionsKt.E(new Codec[]{new Codec("AAC", "aac"), new Codec("MP3", "libmp3lame")}))), new Pair("original", new Pair(CollectionsKt.D(new VideoCodec("H.264 (High)", "libx264", "high", null)), CollectionsKt.D(new Codec("AAC", "aac")))));
            }
            case 8:
                // Ids 8 through 11 return Unit with no other work.
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10: {
                return Unit.INSTANCE;
            }
            case 11: {
                return Unit.INSTANCE;
            }
            case 12: {
                // The message is logged before Unit is returned, so the log line appears each time
                // this id is invoked.
                Timber.Forest.a("The close session task cancelled");
                return Unit.INSTANCE;
            }
            case 13:
                // Fetches the companion instance and follows its field chain on every invoke, so
                // the result reflects that object's state at call time.
                return PremiumHelper.Companion.a().B.b();
            case 14: {
                // The literal is autoboxed to a Long because the method returns Object; casting
                // the result to Integer would throw ClassCastException.
                return 5L;
            }
            case 15: {
                // A new builder is made per call, starting from the constructor given 0.
                RateDialogConfiguration.RateBarDialogStyle.Builder builder = new RateDialogConfiguration.RateBarDialogStyle.Builder(0);
                // Four builder fields get color resource ids wrapped as Integer; fields not
                // assigned here keep whatever the constructor gave them.
                builder.a = Integer.valueOf(R.color.rate_us_orange);
                builder.b = Integer.valueOf(R.color.rate_us_orange_light);
                builder.c = Integer.valueOf(R.color.rate_us_neutral);
                builder.f = Integer.valueOf(R.color.rate_us_light);
                // Returns the object built from the builder, not the builder itself.
                return builder.a();
            }
            case 16: {
                // The two Timber calls run in this order before Unit is returned.
                Timber.Forest.o("PhConsentManager");
                Timber.Forest.a("PHSplashActivity.onCreate()-> consent done");
                return Unit.INSTANCE;
            }
            case 17:
                // Ids 17 and 18 return Unit with no other work.
                return Unit.INSTANCE;
            case 18: {
                return Unit.INSTANCE;
            }
            case 19:
                // A new two-element array is returned each time, so a caller may change its copy
                // without affecting later calls.
                return new String[]{"libx264", "libx265"};
            default:
                // Any id not matched above lands here and gets a new array of six numeric strings
                // in ascending order, from "32" to "320".
                return new String[]{"32", "64", "128", "192", "256", "320"};
        }
    }
}
