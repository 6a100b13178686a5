package app.service

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A value with observers: every emit stores it and tells each observer, on the emitting thread.
 * observeForever() adds an observer, which is told the current value at once, as LiveData does, and
 * removeObserver() removes one.
 */
class StatusHolder<T>(initial: T) {
    @Volatile
    var value: T = initial
        private set

    private val observers = CopyOnWriteArrayList<(T) -> Unit>()

    fun observeForever(observer: (T) -> Unit) {
        if (observers.addIfAbsent(observer)) observer(value)
    }

    fun removeObserver(observer: (T) -> Unit) {
        observers.remove(observer)
    }

    fun tryEmit(newValue: T): Boolean {
        value = newValue
        for (observer in observers) observer(newValue)
        return true
    }
}
