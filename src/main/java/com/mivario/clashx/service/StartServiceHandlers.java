package com.mivario.clashx.service;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivario.clashx.core.Core;

import kotlin.Unit;

/** The remote service's callbacks around the core and the VPN service it starts. */
public final class StartServiceHandlers {
    private StartServiceHandlers() {
    }

    /** A message from the core (its status after each change) goes on to the app as an event. */
    public static Object handleMessage(String message) {
        State.INSTANCE.getEvents().tryEmit(message);
        return Unit.INSTANCE;
    }

    /** The VPN service is bound: the core stops if that service dies. */
    public static Object handleBinder(IBinder binder) {
        try {
            binder.linkToDeath(Core.INSTANCE::stop, 0);
        } catch (RemoteException e) {
            Log.w("RemoteService", "VPN service already dead", e);
            Core.INSTANCE.stop();
        }
        return Unit.INSTANCE;
    }
}
