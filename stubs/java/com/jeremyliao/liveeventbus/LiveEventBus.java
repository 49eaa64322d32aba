// Stand-in for LiveEventBus's old API (com.jeremyliao.liveeventbus; Maven Central serves only the newer one): an event bus on androidx Lifecycle.
package com.jeremyliao.liveeventbus;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events are keyed by name. Every post (the app posts on the main thread) reaches every observer
 * registered on its key at that moment, one call per post, before post returns. A new observer
 * gets no earlier post. An observer keeps receiving while its owner is stopped, and is removed
 * when its owner is destroyed.
 */
public final class LiveEventBus {

    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, Observable<Object>> channels = new HashMap<>();

    private LiveEventBus() {
    }

    public static LiveEventBus get() {
        return INSTANCE;
    }

    public Observable<Object> with(String key) {
        Observable<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Observable<>();
            channels.put(key, channel);
        }
        return channel;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> with(String key, Class<T> type) {
        return (Observable<T>) (Observable<?>) with(key);
    }

    public static final class Observable<T> {
        private final List<Observer<? super T>> observers = new ArrayList<>();

        private Observable() {
        }

        public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
            observers.add(observer);
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        observers.remove(observer);
                    }
                }
            });
        }

        public void post(T value) {
            // An observer may register, unregister or post again while it is called.
            for (Observer<? super T> observer : new ArrayList<>(observers)) {
                if (observers.contains(observer)) {
                    observer.onChanged(value);
                }
            }
        }
    }
}
