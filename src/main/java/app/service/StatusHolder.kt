package app.service

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A value with observers: every emit stores it and tells each observer, on the emitting thread.
 * K() reads it; f() / observeForever() add an observer, which is told the current value at once, as
 * LiveData does, and j() removes one.
 */
class StatusHolder<T>(initial: T) {
    @Volatile
    var value: T = initial
        private set

    private val observers = CopyOnWriteArrayList<(T) -> Unit>()

    fun K(): T = value

    fun f(observer: (T) -> Unit) {
        if (observers.addIfAbsent(observer)) observer(value)
    }

    fun observeForever(observer: (T) -> Unit) = f(observer)

    fun j(observer: (T) -> Unit) {
        observers.remove(observer)
    }

    fun tryEmit(newValue: T): Boolean {
        value = newValue
        for (observer in observers) observer(newValue)
        return true
    }
}
