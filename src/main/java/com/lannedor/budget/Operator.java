package com.lannedor.budget;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile operators charges and internet packages are bought for. The code is the one the
 * bank's messages and the local tables carry; UNKNOWN stands for a number or code that matches no
 * operator and DEFAULT for "take the operator from the number".
 */
public enum Operator {
    UNKNOWN(0, "0", "", R.string.unknown, R.drawable.operator_unknown, "", new String[]{}),
    FIRST(1, "1", "ir-mci", R.string.operator_mci, R.drawable.operator_mci, "*140*#",
            new String[]{"091", "0990", "0991", "0992", "0993", "0994"}),
    SECOND(2, "2", "irancell", R.string.operator_irancell, R.drawable.operator_irancell, "*141*",
            new String[]{"093", "0900", "0901", "0902", "0903", "0904", "0905", "0941"}),
    THIRD(3, "3", "rightel", R.string.operator_rightel, R.drawable.operator_rightel, "*141*",
            new String[]{"0920", "0921", "0922", "0923"}),
    WIMAX(4, "4", "wimax", R.string.operator_wimax, R.drawable.operator_wimax, "", new String[]{}),
    DEFAULT(5, "5", "", R.string.operator_default, R.drawable.operator_unknown, "", new String[]{});

    private final int id;
    private final String code;
    private final String type;
    private final int titleRes;
    private final int iconRes;
    private final String ussdPrefix;
    private final String[] prefixes;

    Operator(int id, String code, String type, int titleRes, int iconRes, String ussdPrefix, String[] prefixes) {
        this.id = id;
        this.code = code;
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.ussdPrefix = ussdPrefix;
        this.prefixes = prefixes;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    /**
     * The operator's type as other apps and the SIM name know it, e.g. "irancell".
     */
    public String getType() {
        return type;
    }

    public String getTypeName() {
        return type;
    }

    public String getBrand() {
        return name();
    }

    public String getTitle() {
        return ServerConfig.getInstance().getContext().getString(titleRes);
    }

    public String getName() {
        return getTitle();
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIconResId() {
        return iconRes;
    }

    public int getIconResource() {
        return iconRes;
    }

    public int getIcon() {
        return iconRes;
    }

    /**
     * The charge amounts in rials that can be bought for this operator.
     */
    public int[] getAmounts() {
        if (this == FIRST || this == SECOND || this == THIRD)
            return new int[]{10000, 20000, 50000, 100000, 200000};
        return new int[]{};
    }

    public boolean is(Operator other) {
        return this == other;
    }

    public boolean isSameAs(Operator other) {
        return this == other;
    }

    public boolean matches(Operator other) {
        return this == other;
    }

    /**
     * Whether a charge of this operator can be used on a SIM of the given operator; an unknown
     * SIM does not stop it.
     */
    public boolean supports(Operator sim) {
        return sim == UNKNOWN || sim == this;
    }

    /**
     * With direct true, whether a charge code of this operator can be dialled; with false,
     * whether it can also be used as a "wonderful" charge, which only the second operator offers.
     */
    public boolean supportsMode(boolean direct) {
        return direct ? ussdPrefix.length() > 0 : this == SECOND;
    }

    public boolean isWonderfulSupported(boolean direct) {
        return this == SECOND;
    }

    public boolean supportsWonderful(boolean direct) {
        return this == SECOND;
    }

    public boolean hasWonderfulCharge(boolean direct) {
        return this == SECOND;
    }

    /**
     * The USSD code that charges the SIM with this charge code, or "" when the operator has none.
     * The wonderful variant goes to *144* instead.
     */
    public String getChargeUssd(String chargeCode, boolean wonderful) {
        if (ussdPrefix.length() == 0)
            return "";
        if (wonderful && this == SECOND)
            return "*144*" + chargeCode + "#";
        return ussdPrefix + chargeCode + "#";
    }

    /**
     * The operator with this code, name or type, UNKNOWN when none has it.
     */
    public static Operator fromCode(String code) {
        if (code == null)
            return UNKNOWN;
        for (Operator operator : values()) {
            if (operator.code.equals(code) || operator.name().equalsIgnoreCase(code)
                    || (operator.type.length() > 0 && operator.type.equalsIgnoreCase(code)))
                return operator;
        }
        return UNKNOWN;
    }

    public static Operator forCode(String code) {
        return fromCode(code);
    }

    public static Operator fromKey(String key) {
        return fromCode(key);
    }

    public static Operator fromName(String name) {
        return fromCode(name);
    }

    public static Operator getByName(String name) {
        return fromCode(name);
    }

    public static Operator get(String name) {
        return fromCode(name);
    }

    /**
     * The operator with this id, or null when none has it.
     */
    public static Operator find(int id) {
        for (Operator operator : values()) {
            if (operator.id == id)
                return operator;
        }
        return null;
    }

    /**
     * The operator a mobile number belongs to by its prefix; "98" or "+98" in front is read as the
     * leading 0. UNKNOWN when no prefix matches.
     */
    public static Operator fromMobileNumber(String number) {
        if (number == null)
            return UNKNOWN;
        String n = number.trim();
        if (n.startsWith("+"))
            n = n.substring(1);
        if (n.startsWith("98"))
            n = "0" + n.substring(2);
        else if (n.startsWith("9"))
            n = "0" + n;
        for (Operator operator : values()) {
            for (String prefix : operator.prefixes) {
                if (n.startsWith(prefix))
                    return operator;
            }
        }
        return UNKNOWN;
    }

    public static Operator fromMobileNo(String number) {
        return fromMobileNumber(number);
    }

    public static Operator fromNumber(String number) {
        return fromMobileNumber(number);
    }

    public static Operator fromSimNumber(String number) {
        return fromMobileNumber(number);
    }

    /**
     * The operator of the SIM in the phone, by the operator name the SIM reports.
     */
    public static Operator getCurrent() {
        TelephonyManager manager = (TelephonyManager) ServerConfig.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? UNKNOWN : fromCode(name.trim());
    }

    public static Operator getSelected() {
        return getCurrent();
    }

    /**
     * The operators charges are sold for, in the order the charge screen lists them.
     */
    public static Operator[] getChargeOperators() {
        return new Operator[]{SECOND, FIRST, THIRD};
    }

    /**
     * Charges are dialled directly unless the user asks for a wonderful one.
     */
    public static boolean getDefaultMode() {
        return true;
    }
}
