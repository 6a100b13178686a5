package com.mivario.clashx.service;

import o5.q_2;

public final class ResultCallbackDispatcher implements q_2 {
    public final int kind;
    public final ICallbackInterface callback;

    public ResultCallbackDispatcher(ICallbackInterface iCallbackInterface, int i) {
        this.kind = i;
        this.callback = iCallbackInterface;
    }

    @Override
    public final Object b(Object obj, Object obj2, Object obj3) {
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
