/*
 * Keeps the current login and the list of saved accounts in shared preferences. The current login
 * lives under four fixed keys, written by saveCurrentAccount and blanked by clearLoginCache. The
 * saved list is stored as one JSON array under a key suffixed with the game package id.
 * getAccounts loads that array once into the static cachedAccounts, and saveAccount,
 * removeAccount, getFirstAccount and findAccount all work on that same list. saveAccount and
 * removeAccount write it back through persistAccounts.
 */
package com.fz.sdk.login.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.login.dao.LoginRep;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltetro.sdk.utils.JsonHelper;
import com.caltetro.sdk.utils.SharedPrefsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AccountHelper {
    /**
     * Null until the first getAccounts call; after that, every caller gets and changes this one
     * list instance.
     */
    public static ArrayList<LoginRep> cachedAccounts;

    public static String getToken(Context context) {
        return (String) SharedPrefsHelper.getInstance(context).get("dorratia_token", "");
    }

    /**
     * Only the current-login keys are blanked and both config flags switched off; the saved
     * account list stays as it is.
     */
    public static void clearLoginCache(Context context) {
        SharedPrefsHelper.getInstance(context).put("dorratia_open_id", "");
        SharedPrefsHelper.getInstance(context).put("dorratia_account_name", "");
        SharedPrefsHelper.getInstance(context).put("dorratia_token", "");
        SharedPrefsHelper.getInstance(context).put("dorratia_refresh_token", "");
        FzConfig.loginEnabled = false;
        FzConfig.fzDebugMode = false;
    }

    public static String getOpenId(Context context) {
        return (String) SharedPrefsHelper.getInstance(context).get("dorratia_open_id", "");
    }

    public static void saveCurrentAccount(Context context, LoginRep loginRep) {
        FzConfig.loginEnabled = true;
        // The phone is stored instead when the account code is null, empty or the literal text
        // "null", so an account with code "null" and phone 123 is saved under the name 123.
        String accountCode = (loginRep.getAccountCode() == null || loginRep.getAccountCode().isEmpty() || loginRep.getAccountCode().equals("null")) ? loginRep.getPhone() : loginRep.getAccountCode();
        SharedPrefsHelper.getInstance(context).put("dorratia_account_name", accountCode);
        SharedPrefsHelper.getInstance(context).put("dorratia_open_id", loginRep.getOpenId());
        SharedPrefsHelper.getInstance(context).put("dorratia_token", loginRep.getToken());
        loginRep.getToken();
        SharedPrefsHelper.getInstance(context).put("dorratia_refresh_token", loginRep.getRefreshToken());
    }

    public static void persistAccounts(Context context, ArrayList<LoginRep> accounts) {
        String json = JsonHelper.toJson(accounts);
        // The package id in the key gives each game its own saved list.
        SharedPrefsHelper.getInstance(context).put("ACCOUNT_DATA" + FzConfig.getGamePackageId(context), json);
    }

    public static void saveAccount(Context context, LoginRep loginRep) {
        // Because getAccounts returns the cached list, the loop edits it in place. An entry with
        // the same openId is replaced, keeping its old password when the new one is empty or
        // "null".
        ArrayList<LoginRep> accounts = getAccounts(context);
        boolean found = false;
        if (accounts.size() > 0) {
            for (int index = 0; index < accounts.size(); index++) {
                LoginRep next = accounts.get(index);
                if (next.getOpenId().equals(loginRep.getOpenId())) {
                    if (TextUtils.isEmpty(loginRep.getAccountPassword()) || loginRep.getAccountPassword() == null || loginRep.getAccountPassword().equals("null")) {
                        loginRep.setAccountPassword(next.getAccountPassword());
                    }
                    accounts.set(index, loginRep);
                    break;
                }
            }
        }
        // This is the same cached list again, so found is true exactly when the loop above
        // replaced an entry; otherwise the login is appended.
        ArrayList<LoginRep> accounts2 = getAccounts(context);
        if (accounts2.size() > 0) {
            Iterator<LoginRep> it2 = accounts2.iterator();
            while (it2.hasNext()) {
                if (it2.next().getOpenId().equals(loginRep.getOpenId())) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            accounts.add(loginRep);
        }
        // Sorting before saving keeps the newest login first, which getFirstAccount depends on.
        Collections.sort(accounts, AccountTimestampComparator.INSTANCE);
        persistAccounts(context, accounts);
    }

    // Loads the saved accounts once, newest first.
    public static ArrayList<LoginRep> getAccounts(Context context) {
        if (cachedAccounts == null) {
            try {
                String json = (String) SharedPrefsHelper.getInstance(context).get("ACCOUNT_DATA" + FzConfig.getGamePackageId(context), "");
                // A missing or empty value leaves the cache null, and so does a failed parse,
                // which is only logged. Both cases end in an empty list below.
                if (json != null && !json.isEmpty()) {
                    Type type = new TypeToken<ArrayList<LoginRep>>() {
                    }.getType();
                    Gson gson = JsonHelper.gson;
                    cachedAccounts = (ArrayList) gson.fromJson(json, TypeToken.get(type));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cachedAccounts == null) {
                cachedAccounts = new ArrayList<>();
            } else if (cachedAccounts.size() > 1) {
                Collections.sort(cachedAccounts, AccountTimestampComparator.INSTANCE);
            }
        }
        return cachedAccounts;
    }

    public static void removeAccount(Context context, String openId) {
        // Only the first entry with a matching openId is removed, and the list is written back
        // even when none matched.
        ArrayList<LoginRep> accounts = getAccounts(context);
        Iterator<LoginRep> it = accounts.iterator();
        while (it.hasNext()) {
            LoginRep next = it.next();
            if (next.getOpenId().equals(openId)) {
                accounts.remove(next);
                break;
            }
        }
        persistAccounts(context, accounts);
    }

    /**
     * Returns the newest saved account, or null when the list is empty.
     */
    public static LoginRep getFirstAccount(Context context) {
        ArrayList<LoginRep> accounts = getAccounts(context);
        if (accounts.size() > 0) {
            return accounts.get(0);
        }
        return null;
    }

    /**
     * Returns the cached entry itself, so changes to it reach the saved list; returns null when no
     * openId matches.
     */
    public static LoginRep findAccount(Context context, String openId) {
        Iterator<LoginRep> it = getAccounts(context).iterator();
        while (it.hasNext()) {
            LoginRep next = it.next();
            if (next.getOpenId().equals(openId)) {
                return next;
            }
        }
        return null;
    }
}
