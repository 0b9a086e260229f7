package com.lannedor.net.model;

/**
 * Message codes the numbered packets carry in their 6-bit code field: each packet's command id
 * kept to 6 bits. Packet18, Packet60 and Packet82 share the codes of Packet17, Packet59 and
 * Packet81.
 */
public class OnHuluResponseCodeHandler {

    public static final int PACKET_15_CODE = 15;
    public static final int PACKET_17_CODE = 17;
    public static final int PACKET_19_CODE = 19;
    public static final int PACKET_21_CODE = 21;
    public static final int PACKET_30_CODE = 30;
    public static final int PACKET_31_CODE = 31;
    public static final int PACKET_34_CODE = 34;
    public static final int PACKET_35_CODE = 35;
    public static final int PACKET_38_CODE = 38;
    public static final int PACKET_44_CODE = 44;
    public static final int PACKET_54_CODE = 54;
    public static final int PACKET_59_CODE = 59;
    public static final int PACKET_61_CODE = 61;
    public static final int PACKET_63_CODE = 63;
    public static final int PACKET_69_CODE = 69 & 0x3F;
    public static final int PACKET_71_CODE = 71 & 0x3F;
    public static final int PACKET_73_CODE = 73 & 0x3F;
    public static final int PACKET_75_CODE = 75 & 0x3F;
    public static final int PACKET_81_CODE = 81 & 0x3F;
}
