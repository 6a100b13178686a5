package com.mivario.clashx.service;

import kotlin.Unit;

/** Sends one chunk of a quick start's result to the caller (ResultCallbackDispatcher kind 1). */
public final class RemoteService$stub$1$quickStart$1$2$onResult$1 {
    private RemoteService$stub$1$quickStart$1$2$onResult$1() {
    }

    public static Object sendResult(ICallbackInterface callback, byte[] data, boolean isLast, IAckInterface ack) {
        callback.onResult(data, isLast, ack);
        return Unit.INSTANCE;
    }
}
