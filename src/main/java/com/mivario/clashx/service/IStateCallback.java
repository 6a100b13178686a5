/*
 * Defines a one-method Binder interface that passes a state string across processes. Stub is the
 * receiving side: onTransact checks the interface token, reads the string and calls
 * onStateChanged. Proxy is the sending side: it writes the token and the string into a Parcel and
 * sends a one-way transaction. asInterface returns the local object when there is one and a Proxy
 * otherwise, and Default is a do-nothing implementation.
 */
package com.mivario.clashx.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStateCallback extends IInterface {
    /**
     * Proxy writes this as the interface token and Stub checks it, so both ends must use the same
     * string or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.mivario.clashx.service.IStateCallback";

    void onStateChanged(String state) throws RemoteException;

    abstract class Stub extends Binder implements IStateCallback {
        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, so this code falls inside the range where
         * onTransact enforces the token.
         */
        static final int TRANSACTION_onStateChanged = 1;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object within the same process.
            this.attachInterface(this, IStateCallback.DESCRIPTOR);
        }

        public static IStateCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder is local, so calls go straight to the object
            // without parceling; otherwise a Proxy wraps the remote binder.
            IInterface iInterface = obj.queryLocalInterface(IStateCallback.DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IStateCallback) {
                return (IStateCallback)iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Throws SecurityException when the token at the front of the parcel differs from
                // DESCRIPTOR.
                data.enforceInterface(IStateCallback.DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(IStateCallback.DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onStateChanged) {
                // Reads the string after the token, in the order Proxy wrote them; a null sent by
                // Proxy arrives as null.
                String string = data.readString();
                this.onStateChanged(string);
                return true;
            }
            // Other system codes, such as ping or dump, go to the Binder default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IStateCallback {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IStateCallback.DESCRIPTOR;
            }

            @Override
            public void onStateChanged(String state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStateCallback.DESCRIPTOR);
                    data.writeString(state);
                    // FLAG_ONEWAY: the call does not wait, so there is no reply parcel and remote
                    // failures are not reported back.
                    this.mRemote.transact(TRANSACTION_onStateChanged, data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }

    class Default implements IStateCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onStateChanged(String state) {
        }
    }
}
