/*
 * Holds a preference key shared across SDK layers so they read and write the same cached entry.
 */
package com.dorratia.cdk;

public class Constants {
    /**
     * Preference key of the cached OAID; com.fz.sdk's DeviceUtils reads the same key.
     */
    public static final String OAID_PARM = "dorratia_oaid";
}
