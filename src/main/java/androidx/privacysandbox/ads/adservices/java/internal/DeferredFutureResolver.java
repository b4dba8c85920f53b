/*
 * Adapts a coroutine Deferred to a CallbackToFutureAdapter future: attachCompleter registers a
 * completion handler that holds the completer and the Deferred, then returns a fixed string that
 * the adapter uses as the future's debug label.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.JobSupport;

public final class DeferredFutureResolver implements CallbackToFutureAdapter.Resolver {
    public final Deferred deferred;

    public DeferredFutureResolver(Deferred deferred) {
        this.deferred = deferred;
    }

    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        CoroutineAdapterKt$asListenableFuture$1$1 handler = new CoroutineAdapterKt$asListenableFuture$1$1(completer, deferred);
        ((JobSupport) deferred).invokeOnCompletion(handler);
        return "Deferred.asListenableFuture";
    }
}
