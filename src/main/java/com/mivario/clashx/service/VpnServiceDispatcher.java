/*
 * Routes a one-argument Kotlin call to a static FlVpnService helper chosen by kind, passing the
 * held service first. Kind 0 unboxes an Integer, kinds 1 to 3 take a Service, and any other kind
 * takes a ModuleLoader. A wrong argument type throws ClassCastException.
 */
package com.mivario.clashx.service;

import android.app.Service;

import kotlin.jvm.functions.Function1;

public final class VpnServiceDispatcher implements Function1<Object, Object> {
    public final int kind;
    public final FlVpnService service;

    public VpnServiceDispatcher(FlVpnService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: return FlVpnService.onIntResult(this.service, ((Integer) obj).intValue());
            case 1: return FlVpnService.configureService(this.service, (Service) obj);
            case 2: return FlVpnService.updateService(this.service, (Service) obj);
            case 3: return FlVpnService.applyToService(this.service, (Service) obj);
            default: return FlVpnService.loadModules(this.service, (ModuleLoader) obj);
        }
    }
}
