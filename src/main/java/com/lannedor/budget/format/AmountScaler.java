/*
 * Eagerly built singleton that scales a whole amount up by one hundred through string
 * concatenation.
 */
package com.lannedor.budget.format;

public class AmountScaler {

    private static AmountScaler instance;
    static {
        instance = new AmountScaler();
    }

    public static AmountScaler getInstance() {
        return instance;
    }

    /**
     * Appending "00" multiplies by 100, so 25 gives 2500 and -3 gives -300; when the hundredfold
     * value leaves the int range, parseInt throws and 1000 is returned instead.
     */
    public int toMinorUnits(int amount) {
        try {
            return Integer.parseInt(String.valueOf(amount) + "00");
        } catch(Exception e) {
            return 1000;
        }
    }


}
