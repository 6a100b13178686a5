package app.plugin

/** Receives the text that the service loaded. */
typealias LoadCallback = (String) -> Unit

/** Receives one value. */
typealias ValueCallback<T> = (T) -> Unit
