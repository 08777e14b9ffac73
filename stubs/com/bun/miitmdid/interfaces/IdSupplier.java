package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK: the ids that the device answers.
 */
public class IdSupplier {

    private final boolean supported;
    private final String oaid;

    public IdSupplier(boolean supported, String oaid) {
        this.supported = supported;
        this.oaid = oaid;
    }

    public boolean isSupported() {
        return supported;
    }

    public String getOAID() {
        return oaid;
    }
}
