package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK: hears whether the device supports the ids.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
