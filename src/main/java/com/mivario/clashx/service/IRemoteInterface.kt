package com.mivario.clashx.service

import android.os.IInterface
import com.mivario.clashx.service.models.VpnOptions
import java.io.ByteArrayOutputStream

/** The remote service's binder interface: every call ServiceBridge makes. */
interface IRemoteInterface : IInterface {
    fun wakeUp()
    fun loadAll(received: MutableMap<String, String>, callback: ((String) -> Unit)?)
    fun statusJson(): String
    fun snapshotJson(): String
    fun settingsJson(): String
    fun metricsJson(): String
    fun trafficJson(): String

    /** Runs the action; its result comes back through [callback] in acknowledged chunks. */
    fun invokeAction(payload: String, callback: ICallbackInterface)

    /** Loads a profile; [onStarted] runs once the core has it, then the result comes back like invokeAction's. */
    fun quickStart(config: String, token: String, ip: String, onStarted: (() -> Any)?, callback: ICallbackInterface)

    /** invokeAction, with the whole result handed to [onResult] on the caller's side. */
    fun startWithCallback(payload: String, onResult: (String) -> Unit) = invokeAction(payload, ChunkReceiver(onResult))

    /** quickStart, with the whole result handed to [onResult] on the caller's side. */
    fun startWithParams(config: String, token: String, ip: String, onStarted: (() -> Any)?, onResult: (String) -> Unit) =
        quickStart(config, token, ip, onStarted, ChunkReceiver(onResult))

    fun setEnabled(enabled: Boolean)
    fun sendRequest(request: String)
    fun reload()

    /** Starts the VPN; gives the core's start time. */
    fun quickBeforeStart(options: VpnOptions, limitSeconds: Long): Long
    fun quickBeforeStop(code: Int)

    /** The core's uptime in ms, 0 when stopped. */
    fun appReady(): Long
    fun eventSent(message: String)
    fun wakeUp(title: String, content: String, stopText: String, only: Boolean)

    companion object {
        const val DESCRIPTOR = "com.mivario.clashx.service.IRemoteInterface"
    }
}

/** Receives a result as byte chunks; each chunk is acknowledged before the next one is sent. */
interface ICallbackInterface {
    fun onResult(data: ByteArray, isLast: Boolean, ack: IAckInterface)
}

fun interface IAckInterface {
    fun ack()
}

/** The caller's side: joins the chunks and hands the whole text on after the last one. */
private class ChunkReceiver(private val onResult: (String) -> Unit) : ICallbackInterface {
    private val buffer = ByteArrayOutputStream()

    override fun onResult(data: ByteArray, isLast: Boolean, ack: IAckInterface) {
        val text = synchronized(buffer) {
            buffer.write(data)
            if (isLast) buffer.toString(Charsets.UTF_8.name()) else null
        }
        ack.ack()
        text?.let(onResult)
    }
}
