/*
 * Holds the numeric constants the message classes read: two-digit strings, matching ints and block
 * codes. Every text constant is its int namesake padded to two digits, so
 * Long.parseLong(CODE_TEXT_07) gives 7, which equals CODE_07. The fields are public static and not
 * final, so any code can reassign them, and constructors that read them pick up the change for
 * every record built afterwards.
 */
package com.lannedor.net.model;

// Message type codes, as two-digit text and as numbers
public class MessageCodes {

    /**
     * The constants are not in numeric order (55 and 56 follow 63, and 05 follows 25), so look
     * them up by name rather than by position.
     */
    public static String CODE_TEXT_01 = "01";
    public static String CODE_TEXT_02 = "02";
    public static String CODE_TEXT_03 = "03";
    public static String CODE_TEXT_04 = "04";
    public static String CODE_TEXT_07 = "07";
    public static String CODE_TEXT_09 = "09";
    public static String CODE_TEXT_11 = "11";
    public static String CODE_TEXT_14 = "14";
    public static String CODE_TEXT_17 = "17";
    public static String CODE_TEXT_18 = "18";
    public static String CODE_TEXT_19 = "19";
    public static String CODE_TEXT_20 = "20";
    public static String CODE_TEXT_21 = "21";
    public static String CODE_TEXT_42 = "42";
    public static String CODE_TEXT_44 = "44";
    public static String CODE_TEXT_47 = "47";
    public static String CODE_TEXT_51 = "51";
    public static String CODE_TEXT_53 = "53";
    public static String CODE_TEXT_54 = "54";
    public static String CODE_TEXT_57 = "57";
    public static String CODE_TEXT_58 = "58";
    public static String CODE_TEXT_59 = "59";
    public static String CODE_TEXT_60 = "60";
    public static String CODE_TEXT_61 = "61";
    public static String CODE_TEXT_62 = "62";
    public static String CODE_TEXT_63 = "63";
    public static String CODE_TEXT_55 = "55";
    public static String CODE_TEXT_56 = "56";
    public static String CODE_TEXT_22 = "22";
    public static String CODE_TEXT_23 = "23";
    public static String CODE_TEXT_24 = "24";
    public static String CODE_TEXT_25 = "25";
    public static String CODE_TEXT_05 = "05";
    public static String CODE_TEXT_06 = "06";
    public static String CODE_TEXT_08 = "08";
    public static String CODE_TEXT_10 = "10";
    public static String CODE_TEXT_12 = "12";
    public static String CODE_TEXT_13 = "13";
    public static String CODE_TEXT_27 = "27";
    /**
     * This holds the same "23" as CODE_TEXT_23, so an equals check on "23" matches both.
     */
    public static String CODE_TEXT_23_ALT = "23";
    public static String CODE_TEXT_26 = "26";
    public static String CODE_TEXT_28 = "28";
    public static String CODE_TEXT_29 = "29";
    public static String CODE_TEXT_30 = "30";
    public static String CODE_TEXT_15 = "15";
    public static String CODE_TEXT_16 = "16";
    public static String CODE_TEXT_46 = "46";

    /**
     * Each int pairs with the text constant of the same suffix, and CODE_32 is the one with no
     * text twin.
     */
    public static int CODE_01 = 1;
    public static int CODE_02 = 2;
    public static int CODE_03 = 3;
    public static int CODE_04 = 4;
    public static int CODE_07 = 7;
    public static int CODE_09 = 9;
    public static int CODE_11 = 11;
    public static int CODE_14 = 14;
    public static int CODE_17 = 17;
    public static int CODE_18 = 18;
    public static int CODE_19 = 19;
    public static int CODE_20 = 20;
    public static int CODE_21 = 21;
    public static int CODE_42 = 42;
    public static int CODE_44 = 44;
    public static int CODE_47 = 47;
    public static int CODE_51 = 51;
    public static int CODE_53 = 53;
    public static int CODE_54 = 54;
    public static int CODE_57 = 57;
    public static int CODE_58 = 58;
    public static int CODE_59 = 59;
    public static int CODE_60 = 60;
    public static int CODE_61 = 61;
    public static int CODE_62 = 62;
    public static int CODE_63 = 63;
    public static int CODE_55 = 55;
    public static int CODE_56 = 56;
    public static int CODE_22 = 22;
    public static int CODE_23 = 23;
    public static int CODE_24 = 24;
    public static int CODE_25 = 25;
    public static int CODE_05 = 5;
    public static int CODE_06 = 6;
    public static int CODE_08 = 8;
    public static int CODE_10 = 10;
    public static int CODE_12 = 12;
    public static int CODE_13 = 13;
    public static int CODE_27 = 27;
    /**
     * This equals CODE_23, so an int comparison cannot tell which of the two was meant.
     */
    public static int CODE_23_ALT = 23;
    public static int CODE_26 = 26;
    public static int CODE_15 = 15;
    public static int CODE_28 = 28;
    public static int CODE_29 = 29;
    public static int CODE_30 = 30;
    public static int CODE_16 = 16;
    /**
     * FullReport's constructor passes this value to setSequence.
     */
    public static int CODE_32 = 32;
    /**
     * EmptyRequest and SimpleRequest both set this code, so it does not identify one class on its
     * own.
     */
    public static int CODE_46 = 46;

    /**
     * Codes the block records carry: each block's command id kept to the 6-bit code field.
     */
    public static int BLOCK_U = 11;
    /**
     * Several block codes share a number with a message code (BLOCK_U and CODE_11, DATA_BLOCK_A
     * and CODE_28, SUMMARY_BLOCK and CODE_51, COUNTER_BLOCK and CODE_55), so a bare int does not
     * say which set it came from.
     */
    public static int BLOCK_W = 13;
    public static int DATA_BLOCK_C = 21;
    public static int DATA_BLOCK_A = 28;
    public static int PANEL_BLOCK = 29;
    public static int SHORT_BLOCK = 33;
    public static int HEAD_TAIL_BLOCK = 36;
    public static int ITEM_BLOCK = 49;
    public static int SUMMARY_BLOCK = 51;
    public static int GROUP_BLOCK = 53;
    public static int COUNTER_BLOCK = 55;

}
