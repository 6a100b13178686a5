/*
 * Defines a Binder interface with a single argument-less callback, invoke. Stub receives the call
 * and checks the interface token before running invoke. Proxy sends the call as a one-way
 * transaction that carries only the token. asInterface returns the local object when the binder is
 * in the same process and a Proxy otherwise, and Default is a no-op implementation whose asBinder
 * returns null.
 */
package com.mivario.clashx.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVoidInterface extends IInterface {
    String DESCRIPTOR = "com.mivario.clashx.service.IVoidInterface";

    void invoke() throws RemoteException;

    abstract class Stub extends Binder implements IVoidInterface {
        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, so the token check in onTransact applies to it.
         */
        static final int TRANSACTION_invoke = 1;

        public Stub() {
            this.attachInterface(this, IVoidInterface.DESCRIPTOR);
        }

        public static IVoidInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(IVoidInterface.DESCRIPTOR);
            // When this is non-null the caller holds the object itself and its calls bypass the
            // transaction.
            if (iInterface != null && iInterface instanceof IVoidInterface) {
                return (IVoidInterface)iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(IVoidInterface.DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(IVoidInterface.DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_invoke) {
                // No arguments are read; the token check above is the only use of the data parcel.
                this.invoke();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IVoidInterface {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IVoidInterface.DESCRIPTOR;
            }

            @Override
            public void invoke() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVoidInterface.DESCRIPTOR);
                    // One-way with a null reply, so this returns without waiting for invoke to run
                    // remotely.
                    this.mRemote.transact(TRANSACTION_invoke, data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }

    class Default implements IVoidInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void invoke() {
        }
    }
}
