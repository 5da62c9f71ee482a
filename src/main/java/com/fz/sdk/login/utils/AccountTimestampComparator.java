package com.fz.sdk.login.utils;

import com.fz.sdk.login.dao.LoginRep;

import java.util.Comparator;

/**
 * Orders accounts by timestamp with the larger value first, so sorting gives newest-first order.
 */
public final class AccountTimestampComparator implements Comparator {
    public static final AccountTimestampComparator INSTANCE = new AccountTimestampComparator();

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        LoginRep loginRep = (LoginRep) obj;
        return ((LoginRep) obj2).getTimestamp().intValue() - loginRep.getTimestamp().intValue();
    }
}
