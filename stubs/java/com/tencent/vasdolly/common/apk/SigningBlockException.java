/*
 * Stand-in for VasDolly's SignatureNotFoundException, with a name of its own
 * (com.tencent.vasdolly.common.apk.SigningBlockException): thrown when an APK has no APK Signing
 * Block. VasDolly is not served by a package registry under these names.
 */
package com.tencent.vasdolly.common.apk;

public class SigningBlockException extends Exception {

    public SigningBlockException(String message) {
        super(message);
    }
}
