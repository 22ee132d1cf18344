package tms.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Check SIM card type and provider
 */
public class SIMCardInfo {
    /**
     * Order matters only through getProviderInt's mapping.
     */
    public static enum Provider {CMCC, CUCC, CTCC, UNKNOWN}
    private TelephonyManager telephonyManager;

    public SIMCardInfo(Context context){
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Get phone no. directly from SIM card
     * @return
     */
    public String getNativePhoneNumber(){
        // Can be null or empty; many SIMs do not store the number.
        return telephonyManager.getLine1Number();
    }

    /**
     * Get SIM card provider - 中国移动 中国联通 中国电信
     * @return
     */
    public Provider getProvider() {
        // Needs phone state permission; null is reported as UNKNOWN.
        String imsi = telephonyManager.getSubscriberId();
        if(imsi == null)
            return Provider.UNKNOWN;

        // Decided by the MCC+MNC prefix of the IMSI.
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))
            return Provider.CMCC;     /// 中国移动
        else if (imsi.startsWith("46001") || imsi.startsWith("46006"))
            return Provider.CUCC;    /// 中国联通
        else if (imsi.startsWith("46003") || imsi.startsWith("46005"))
            return Provider.CTCC;    /// 中国电信
        else
            return Provider.UNKNOWN;
    }

    /**
     * get SIM card provider index, 中国移动 ==》 1, 中国联通 ==》2, 中国电信 ==》3, Other ==》0
     * @return
     */
    public int getProviderInt() {
        // Returns 1 for CMCC, 2 for CUCC, 3 for CTCC and 0 otherwise.
        int i = 0;
        Provider p  = getProvider();

        switch (p) {
            case CMCC:
                i = 1;
                break;
            case CUCC:
                i = 2;
                break;
            case CTCC:
                i = 3;
                break;
            default:
                i = 0;
        }

        return i;
    }

}
