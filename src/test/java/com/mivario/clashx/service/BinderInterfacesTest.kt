/*
 * Checks the binder glue of two callback interfaces under Robolectric. A Proxy wrapped around a
 * local Stub sends each call through a parcel to the Stub's override. asInterface returns null for
 * null, the same object for a local Stub, and a Proxy for any other Binder. The Default
 * implementations do nothing and hand back a null binder.
 */
package com.mivario.clashx.service

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BinderInterfacesTest {
    @Test fun stubsAndProxiesCarryCallsInParcelsAndAsInterfacePicksTheSide() {
        val calls = ArrayList<String?>()
        val state = object : IStateCallback.Stub() { override fun onStateChanged(s: String?) { calls += s } }
        val void = object : IVoidInterface.Stub() { override fun invoke() { calls += "invoke" } }
        IStateCallback.Stub.Proxy(state).onStateChanged("START")
        IVoidInterface.Stub.Proxy(void).invoke()
        assertEquals(listOf("START", "invoke"), calls)
        val reply = Parcel.obtain()
        // The Stub answers INTERFACE_TRANSACTION by itself, writing its descriptor into the reply
        // parcel, which is read back next.
        assertTrue(void.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0))
        assertEquals(IVoidInterface.DESCRIPTOR, reply.readString())

        assertNull(IStateCallback.Stub.asInterface(null))
        assertSame(state, IStateCallback.Stub.asInterface(state))
        assertTrue(IStateCallback.Stub.asInterface(Binder()) is IStateCallback.Stub.Proxy)
        assertNull(IVoidInterface.Stub.asInterface(null))
        assertSame(void, IVoidInterface.Stub.asInterface(void))
        assertTrue(IVoidInterface.Stub.asInterface(Binder()) is IVoidInterface.Stub.Proxy)

        IStateCallback.Default().onStateChanged("x")
        IVoidInterface.Default().invoke()
        assertNull(IStateCallback.Default().asBinder() ?: IVoidInterface.Default().asBinder())
    }
}
