package app.video.converter.notification;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Its only override ignores the received string.
 */
public final class MyFirebaseInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        // The received value is not used.
    }
}
