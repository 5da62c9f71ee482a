/*
 * Application class that only inherits SdkApplication and adds no behaviour of its own.
 */
package com.quarivik.api;

import com.fz.sdk.SdkApplication;

public class FzApplication extends SdkApplication {
}
