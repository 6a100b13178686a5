package com.mivario.clashx.service;

import kotlin.Unit;

/** Sends one chunk of a quick start's result to the caller (ResultCallbackDispatcher kind 1). */
public final class QuickStartResultSender {
    private QuickStartResultSender() {
    }

    public static Object sendResult(ICallbackInterface callback, byte[] data, boolean isLast, IAckInterface ack) {
        callback.onResult(data, isLast, ack);
        return Unit.INSTANCE;
    }
}
