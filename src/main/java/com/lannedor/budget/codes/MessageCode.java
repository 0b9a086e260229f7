package com.lannedor.budget.codes;

/**
 * Description for a message code
 *
 */
class MessageCode {
    /**
     * Entry built by MessageCodes; code holds the attribute text as read.
     */
    private String code;
    private String descriptionFa, descriptionEn;
    private ActionResult action;
    final MessageCodes registry;

    public MessageCode(MessageCodes registry, String code,
                       String description_fa, String description_en,
                       ActionResult action) {
        this.registry = registry;
        this.code = code;
        this.descriptionFa = description_fa;
        this.descriptionEn = description_en;
        this.action = action;

    }

    /**
     * @return The description of code
     */
    public String getDescription() {
        // Returns the desc-fa text; descriptionEn has no getter.
        return descriptionFa;

    }

    /**
     * @return The action to take for message code
     */
    public ActionResult getAction() {
        return action;

    }
}
