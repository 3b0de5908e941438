package com.yunos.tv.alitvasr;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for the process boundary between this app and another (the remote-control server app,
 * a client app of the ASR service). A binder object as another process sees it: it has no local
 * interface, so asInterface gives a Proxy, and each call is marshalled through transact to the
 * Stub's onTransact.
 */
public class RemoteBinder extends Binder {
    private final Binder target;

    public RemoteBinder(IInterface target) {
        this.target = (Binder) target.asBinder();
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return target.transact(code, data, reply, flags);
    }
}
