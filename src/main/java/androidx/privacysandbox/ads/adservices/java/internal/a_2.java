package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.JobSupport;

/**
 * Adapts a Deferred to a CallbackToFutureAdapter completer. The Deferred must be a JobSupport,
 * because the resolver casts it to one.
 */
public final class a_2 implements CallbackToFutureAdapter.Resolver {
    public final Deferred a;

    public a_2(Deferred a) {
        this.a = a;
    }

    public final Object a(CallbackToFutureAdapter.Completer completer) {
        Deferred deferred = this.a;
        // The handler is given both the completer and the same Deferred it is attached to.
        CoroutineAdapterKt$asListenableFuture$1$1 handler = new CoroutineAdapterKt$asListenableFuture$1$1(completer, deferred);
        ((JobSupport) deferred).o(handler);
        // CallbackToFutureAdapter uses this return value only as a debugging label for the future.
        return "Deferred.asListenableFuture";
    }
}
