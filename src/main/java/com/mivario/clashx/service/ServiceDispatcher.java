/*
 * Routes a one-argument Kotlin call by kind. Kinds 0 and 1 go to StartServiceHandlers with a
 * String or an IBinder. Kind 2 goes to CommonService.handleService, and any other kind to
 * CommonService.loadModules.
 */
package com.mivario.clashx.service;

import android.app.Service;
import android.os.IBinder;

import kotlin.jvm.functions.Function1;

public final class ServiceDispatcher implements Function1<Object, Object> {
    public final int kind;

    public ServiceDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: return StartServiceHandlers.handleMessage((String) obj);
            case 1: return StartServiceHandlers.handleBinder((IBinder) obj);
            case 2: return CommonService.handleService((Service) obj);
            default: return CommonService.loadModules((ModuleLoader) obj);
        }
    }
}
