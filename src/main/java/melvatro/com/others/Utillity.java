package melvatro.com.others;

import android.telephony.PhoneNumberUtils;

/**
 * Small helpers shared by the screens and the database.
 */
public class Utillity {
    /**
     * Looser than an exact string match: the framework's comparison ignores formatting
     * characters and accepts the same number written with or without its country code.
     */
    public static boolean isPhoneNumberMatch(String number1, String number2) {
        return PhoneNumberUtils.compare(number1, number2);
    }
}
