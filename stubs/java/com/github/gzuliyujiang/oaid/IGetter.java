/*
 * Stand-in for Android_CN_OAID's com.github.gzuliyujiang.oaid.IGetter (the library is published on
 * JitPack, not on a registry reached here): the callback of DeviceID.getOAID.
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
