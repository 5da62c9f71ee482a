/*
 * Stand-in for VasDolly's SignatureNotFoundException, under the minified name the SDK uses
 * (com.tencent.vasdolly.common.apk.b): thrown when an APK has no APK Signing Block. VasDolly is
 * not served by a package registry under these names.
 */
package com.tencent.vasdolly.common.apk;

public class b extends Exception {

    public b(String message) {
        super(message);
    }
}
