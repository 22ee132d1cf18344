/*
 * Holds the process-wide current account and stores each account's fields in its own private
 * SharedPreferences file, keyed by account id. Account type and gender are enums that carry
 * numeric indexes, but they are saved and reloaded by their enum names. When setAccount is given a
 * new id, it loads that account from its file and swaps it into the static field. It then posts
 * the previous and new accounts to the main handler as message 12. Finally it writes the account
 * back and records its id through SharedPreUtils, so getAccount(Context) can reload it later.
 */
package com.netease.dega;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.netease.dega.usual.Logger;
import com.netease.dega.usual.MainHandler;
import com.netease.dega.usual.SharedPreUtils;

/**
 * 
 * <p>Title:DEGAAccount</p>
 * <p>Description: Create and save account data.</p>
 */
public final class DEGAAccount implements Cloneable {

    /**
     * Account type, each mapped to a numeric index:
     * ANONYMOUS = 1, REGISTERED = 2, APPLE_STORE = 3,
     * YIXIN = 4, QQ = 5, WEIXIN = 6, TENCENT_WEIBO = 7,
     * SINA_WEIBO = 8, ANZHI_MARKET = 9, ANDROID_MARKET = 10,
     * ND91 = 11, PHONE360 = 12, DANGLE = 13, BAIDU = 14, RENREN = 15,
     * WANDOUJIA = 16, XIAOMI = 17, OPPO = 18, UC = 19,
     * PP = 20, TONGBUTUI = 21, GOOGLE = 22, FACEBOOK = 23,
     * TWITTER = 24, MOMO = 25,
     * TYPE1 = 101 ... TYPE10 = 110
     */
    public enum AccountType {
        
        ANONYMOUS(1), REGISTERED(2),
        APPLE_STORE(3), YIXIN(4),
        QQ(5), WEIXIN(6),
        TENCENT_WEIBO(7), SINA_WEIBO(8),
        ANZHI_MARKET(9), ANDROID_MARKET(10),
        ND91(11), PHONE360(12),
        DANGLE(13), BAIDU(14),
        RENREN(15), WANDOUJIA(16),
        XIAOMI(17), OPPO(18),
        UC(19), PP(20),
        TONGBUTUI(21), GOOGLE(22),
        FACEBOOK(23), TWITTER(24),
        MOMO(25), 
        
        TYPE1(101), TYPE2(102),
        TYPE3(103), TYPE4(104),
        TYPE5(105), TYPE6(106),
        TYPE7(107), TYPE8(108),
        TYPE9(109), TYPE10(110);

        private final int idx;

        AccountType(int index) {
            idx = index;
        }

        public int index() {
            return idx;
        }

        /**
         * Linear scan over all constants; an index with no constant returns null, e.g. 105 gives
         * TYPE5, while 26 or 100 give null.
         */
        public static AccountType valueOf(int index) {
            for (AccountType accountType : AccountType.values()) {
                if (accountType.index() == index) {
                    return accountType;
                }
            }

            return null;
        }
    };

    public enum Gender {
        
        /**
         * Gender indexes:
         * MALE = 1
         * FEMALE = 2
         * UNKNOW = 3
         */
        MALE(1), FEMALE(2), UNKNOW(3);

        private final int idx;

        Gender(int index) {
            idx = index;
        }

        public int index() {
            return idx;
        }

        /**
         * Same scan as AccountType.valueOf(int): 2 gives FEMALE, and 0 or 4 give null.
         */
        public static Gender valueOf(int index) {
            for (Gender gender : Gender.values()) {
                if (gender.index() == index) {
                    return gender;
                }
            }

            return null;
        }
    };

    /**
     * Shared current account, read by DEGARole.getAccount; setAccount replaces this reference when
     * the id changes, so callers holding the old object keep stale data.
     */
    public static DEGAAccount account = new DEGAAccount();

    private String accountId = "";

    /**
     * Matches the default getAccount uses when the file has no "accountType" key, so a fresh or
     * reloaded account starts out the same.
     */
    private AccountType accountType = AccountType.ANONYMOUS;

    private String accountName = "";

    private Gender gender = Gender.UNKNOW;

    /**
     * The age is default 0
     */
    private int age = 0;

    /**
     * 
     * @return accountId
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * 
     * @return accountType
     */
    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    /**
     * 
     * @return accountName
     */
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * 
     * @return gender
     */
    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * 
     * @return age
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    static final DEGAAccount getAccount(Context context) {
        // Uses the id that setAccount last recorded; the account file name is built from it even
        // when it is empty.
        String accountId = SharedPreUtils.getAccountId();
        return getAccount(context, accountId);
    }

    static final DEGAAccount getAccount(Context context, String accountId) {
        SharedPreferences pref = getSharedPreferences(context, accountId);
        DEGAAccount degaAccount = new DEGAAccount();
        degaAccount.accountId = accountId;
        if (degaAccount != null) {
            // Calls the enum's built-in name-based valueOf(String), not the int overload, because
            // update stores name(); a stored string that is not a constant name throws
            // IllegalArgumentException.
            degaAccount.accountType = AccountType.valueOf(pref.getString("accountType", AccountType.ANONYMOUS.name()));
            degaAccount.accountName = pref.getString("accountName", "");
            degaAccount.age = pref.getInt("age", 0);
            // Gender is read back by name for the same reason as accountType.
            degaAccount.gender = Gender.valueOf(pref.getString("gender", Gender.UNKNOW.name()));
        }
        return degaAccount;
    }

    /**
     * Set accountId, if the accountId is not changed, return the last account,
     * or return a new account. We recommend that update the accountId whenever
     * the accountId changed.
     * 
     * @param accountId Your custom account id
     */
    private static DEGAAccount setAccount(String accountId) {
        DEGAAccount tmpAccount = null;
        if (!DataEaseGA.isSDKInitialized()) {
            Logger.d("SDK not initialized. DEGAAccount.setAccount()");
            return tmpAccount;
        }

        // Empty or null ids are rejected before any state changes, so the current account and
        // stored id stay as they were.
        if (TextUtils.isEmpty(accountId)) {
            Logger.e("set accountid is null, please check it.");
            return tmpAccount;
        } else {
            // When no id is set yet, the id is adopted into the existing object, so fields set
            // earlier through setters are kept and persisted under the new id.
            if (TextUtils.isEmpty(account.accountId)) {
                account.accountId = accountId;
                tmpAccount = account;

            } else if (accountId.equals(account.accountId)) {
                tmpAccount = account;

            } else {
                Handler handler = MainHandler.getHandler();
                // A different id loads that account's saved fields rather than copying the current
                // ones; an id never saved comes back with the defaults.
                tmpAccount = getAccount(DataEaseGA.appContext, accountId);

                // Make a append action to write log
                DoubleAccount dAccount = new DoubleAccount();                
                dAccount.accountA = account;
                dAccount.accountB = tmpAccount;
                // The swap happens before the message is sent, so the handler receives accountA as
                // the previous object and accountB as the one now current.
                account = tmpAccount;

                Message msg = Message.obtain(handler, 12, dAccount);
                handler.sendMessage(msg);
            }
            
            // Runs on all three non-rejected paths, including an unchanged id, so the file always
            // reflects the in-memory fields after a successful call.
            update(DataEaseGA.appContext, tmpAccount);
            SharedPreUtils.setAccountId(accountId);
        }

        return tmpAccount;
    }

    private static final void update(Context context, DEGAAccount account) {
        SharedPreferences pref = getSharedPreferences(context, account.accountId);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("accountId", account.accountId);
            editor.putString("accountType", account.accountType.name());
            editor.putString("accountName", account.accountName);
            editor.putInt("age", account.age);
            editor.putString("gender", account.gender.name());
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    /**
     * Each account gets its own file, e.g. id "u42" maps to "u42|account_file".
     */
    private static final SharedPreferences getSharedPreferences(Context context, String accountId) {
        StringBuilder sb = new StringBuilder();
        sb.append(accountId).append("|").append("account_file");
        return context.getSharedPreferences(sb.toString(), Context.MODE_PRIVATE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        Object o = this;
        try {
            // Shallow copy; if cloning throws, the same instance is returned instead of a copy.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e("Cloning not allowed.");
        }

        return o;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Every field, age included, is followed by a comma, so the output ends with ",".
        sb.append("accountId=").append(accountId).append(",")
                .append("accountType=").append(accountType).append(",")
                .append("accountName=").append(accountName).append(",")
                .append("gender=").append(gender).append(",").append("age=")
                .append(age).append(",");

        return sb.toString();
    }

    /**
     * Pairs the previous account (A) with the newly current one (B) for message 12 in setAccount.
     */
    static class DoubleAccount {
        public DEGAAccount accountA;

        public DEGAAccount accountB;
    }

    public static void main(String[] args) {

        // Prints 3.
        System.out.println(Gender.UNKNOW.index());
    }
}
