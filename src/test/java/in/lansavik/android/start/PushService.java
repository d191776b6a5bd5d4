package in.lansavik.android.start;

import android.os.Bundle;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * The push service of Play services as a device has it, under Robolectric (which has no Play
 * services app to send the registration request to): it registers the device for the sender the
 * app asks for and answers the registration token that this device holds, one per start of the
 * app. Firebase's own client (FirebaseInstanceId, its token store) stays; this shadow takes the
 * place of the request that it sends to the Play services app.
 */
public final class PushService {

    /** The shadows that AppTestRunner installs for every test. */
    static final Class<?>[] SHADOWS = {ShadowRpc.class};

    private static final String TOKEN = "push-" + UUID.randomUUID();

    private PushService() {
    }

    /** The registration token that the push service gives this device. */
    public static String token() {
        return TOKEN;
    }

    /** Each registration request is answered with the device's token. */
    @org.robolectric.annotation.Implements(value = Rpc.class, isInAndroidSdk = false)
    public static class ShadowRpc {
        @org.robolectric.annotation.Implementation
        protected Task<Bundle> send(Bundle request) {
            Bundle answer = new Bundle();
            answer.putString("registration_id", TOKEN);
            return Tasks.forResult(answer);
        }
    }
}
