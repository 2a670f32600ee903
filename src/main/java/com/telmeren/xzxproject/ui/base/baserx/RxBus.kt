package com.telmeren.xzxproject.ui.base.baserx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.IdentityHashMap

/**
 * App-wide event bus. Events posted from any thread reach the consumers subscribed for their
 * class on the main thread. A subscriber (screen, dialog, window) may hold several subscriptions
 * and drops them all with unSubcribe.
 */
class RxBus private constructor() {

    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private val subscriptions = IdentityHashMap<Any, CompositeDisposable>()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <S : Any, T : Any> subscribe(subscriber: S, eventType: Class<T>, consumer: Consumer<T>) {
        val disposable = bus.ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    // A failing consumer is logged and keeps its subscription, so one bad event
                    // does not leave the screen deaf to later ones.
                    try {
                        consumer.accept(event)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        synchronized(subscriptions) {
            subscriptions.getOrPut(subscriber) { CompositeDisposable() }.add(disposable)
        }
    }

    fun unSubcribe(subscriber: Any) {
        val disposables = synchronized(subscriptions) { subscriptions.remove(subscriber) }
        disposables?.dispose()
    }

    companion object {
        private val INSTANCE = RxBus()

        @JvmStatic
        fun getInstance(): RxBus = INSTANCE
    }
}
