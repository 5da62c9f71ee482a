/*
 * Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IdSupplier (served by no package
 * registry): the identifiers the SDK hands to IIdentifierListener.onSupport.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
