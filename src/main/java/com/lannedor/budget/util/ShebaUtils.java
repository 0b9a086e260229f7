package com.lannedor.budget.util;

import android.util.Log;

import java.math.BigInteger;

public class ShebaUtils {

    /**
     * Applies the IBAN mod-97 check: the 24 digits after "IR" must leave remainder 1. A null
     * argument throws on length().
     */
    public static boolean isValidSheba(String sheba) {

        boolean result = false;

        // A 26-character input loses its first two characters. Any other length is checked as
        // given, so it must be 24 digits.
        if (sheba.length() == 26)
            sheba = sheba.substring(2);

        if (ShebaUtils.isDigits(sheba)) {

            sheba = "IR" + sheba;
            String shebaTemp = sheba.substring(4, sheba.length()) + sheba.substring(0,4);
            shebaTemp = shebaTemp.replace("I", "18");
            shebaTemp = shebaTemp.replace("R", "27");

            BigInteger b_i;
            b_i = new BigInteger(shebaTemp);
            b_i = b_i.mod(new BigInteger("97"));

            if (!b_i.toString().equals("1")) {
                Log.i("mbank", "false sheba");
            } else {
                Log.i("mbank", "true sheba");
                result = true;
            }
        }

        return result;

    }

    public static boolean isDigits(String str) {
        return str.matches("\\d+");
    }

}
