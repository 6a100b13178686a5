/*
 * Adapts a three-argument Kotlin function to a result sender chosen by kind: 0 uses
 * InvokeActionResultSender and any other value uses QuickStartResultSender. The casts throw
 * ClassCastException on wrong types, and a null second argument throws NullPointerException.
 */
package com.mivario.clashx.service;

import kotlin.jvm.functions.Function3;

public final class ResultCallbackDispatcher implements Function3<Object, Object, Object, Object> {
    public final int kind;
    public final ICallbackInterface callback;

    public ResultCallbackDispatcher(ICallbackInterface callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        byte[] data = (byte[]) obj;
        boolean isLast = ((Boolean) obj2).booleanValue();
        IAckInterface ack = (IAckInterface) obj3;
        switch (this.kind) {
            case 0: return InvokeActionResultSender.sendResult(this.callback, data, isLast, ack);
            default: return QuickStartResultSender.sendResult(this.callback, data, isLast, ack);
        }
    }
}
