/*
 * Maps a bill id to a display name and an icon by reading its second-to-last character as a single
 * digit.
 */
package com.lannedor.budget.util;

import android.content.Context;

import com.lannedor.budget.R;

/**
 * A helper utility class to provide bill names and icons
 */
public class BillHelper {

    public static String getBillName(Context context, String billId) {
        String name;
        // Example: an id ending in "23" reads '2' and returns the electricity name. A non-digit
        // there throws NumberFormatException, an id shorter than two characters throws, codes 6
        // and 7 both give the municipal name, and any other digit gives "".
        switch (Integer.parseInt(String.valueOf(billId.charAt(billId.length() - 2)))) {
            case 1:
                name = context.getString(R.string.water);
                break;
            case 2:
                name = context.getString(R.string.electricity);
                break;
            case 3:
                name = context.getString(R.string.gas);
                break;
            case 4:
                name = context.getString(R.string.telephone);
                break;
            case 5:
                name = context.getString(R.string.mobile);
                break;
            case 6:
                name = context.getString(R.string.municipal);
                break;
            case 7:
                name = context.getString(R.string.municipal);
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    public static int getBillIcon(String billId) {
        int imgId;
        // Only codes 1 to 4 have their own icon; every other digit falls back to icon_mm_bill,
        // with the same parsing rules as getBillName.
        switch (Integer.parseInt(String.valueOf(billId.charAt(billId.length() - 2)))) {
            case 1:
                imgId = R.drawable.bill_water;
                break;
            case 2:
                imgId = R.drawable.bill_electricity;
                break;
            case 3:
                imgId = R.drawable.bill_gas;
                break;
            case 4:
                imgId = R.drawable.bill_tel;
                break;
            default:
                imgId = R.drawable.icon_mm_bill;
                break;
        }
        return imgId;
    }
}
