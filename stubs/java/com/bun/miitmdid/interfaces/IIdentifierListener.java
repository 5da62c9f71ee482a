/*
 * Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IIdentifierListener (the MSA SDK is
 * handed out to registered companies and served by no package registry): the SDK calls onSupport
 * with the device's identifiers once it has them.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
