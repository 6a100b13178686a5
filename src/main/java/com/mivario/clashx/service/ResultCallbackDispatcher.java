package com.mivario.clashx.service;

import kotlin.jvm.functions.Function3;

public final class ResultCallbackDispatcher implements Function3<Object, Object, Object, Object> {
    public final int kind;
    public final ICallbackInterface callback;

    public ResultCallbackDispatcher(ICallbackInterface iCallbackInterface, int i) {
        this.kind = i;
        this.callback = iCallbackInterface;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        byte[] bArr = (byte[]) obj;
        boolean booleanValue = ((Boolean) obj2).booleanValue();
        IAckInterface iAckInterface = (IAckInterface) obj3;
        switch (this.kind) {
            case 0: return RemoteService$stub$1$invokeAction$1$1$onResult$1.sendResult(this.callback, bArr, booleanValue, iAckInterface);
            // Any kind other than 0 uses the quickStart path.
            default: return RemoteService$stub$1$quickStart$1$2$onResult$1.sendResult(this.callback, bArr, booleanValue, iAckInterface);
        }
    }
}
