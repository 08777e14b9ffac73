/*
 * getDeviceIds starts the identifier SDK with this object as its listener. The SDK answers later
 * through OnSupport, which passes the OAID to the AppIdsUpdater given at construction.
 */
package com.velvatro.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the device's identifier service for the OAID and hands it to the updater.
 */
public class OaidHelper implements IIdentifierListener {

    private final AppIdsUpdater appIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        // The init return code is only logged; the OAID arrives, if it arrives at all, through
        // OnSupport.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Log.d("OAID", "InitSdk: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Nothing is reported when support is missing, the supplier is null or no updater was
        // given, so the updater may never be called.
        if (isSupport && supplier != null && appIdsUpdater != null) {
            appIdsUpdater.onIdsValid(supplier.getOAID());
        }
    }

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
}
