/*
 * Orders LoginRep objects by timestamp, newest first.
 */
package com.fz.sdk.login.utils;

import com.fz.sdk.login.dao.LoginRep;

import java.util.Comparator;

public final class AccountTimestampComparator implements Comparator {
    public static final AccountTimestampComparator INSTANCE = new AccountTimestampComparator();

    @Override
    public final int compare(Object first, Object second) {
        LoginRep loginRep = (LoginRep) first;
        // Second minus first: timestamps 100 and 200 give 200 - 100 = 100, which is positive, so
        // 200 sorts ahead.
        return ((LoginRep) second).getTimestamp().intValue() - loginRep.getTimestamp().intValue();
    }
}
