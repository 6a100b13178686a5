package com.mivario.clashx.service;

import kotlin.Unit;

/** Sends one chunk of an action's result to the caller (ResultCallbackDispatcher kind 0). */
public final class InvokeActionResultSender {
    private InvokeActionResultSender() {
    }

    public static Object sendResult(ICallbackInterface callback, byte[] data, boolean isLast, IAckInterface ack) {
        callback.onResult(data, isLast, ack);
        return Unit.INSTANCE;
    }
}
