package com.lannedor.budget.codes;

/**
 * Description for an operation code
 *
 */
class Opcode {
    /**
     * Built by OpcodeRegistry; code is the raw attribute text and description the desc-fa text.
     */
    private String code;
    private String description;
    final OpcodeRegistry registry;

    public Opcode(OpcodeRegistry registry, String code, String description) {
        this.registry = registry;
        this.code = code;
        this.description = description;
    }

    /**
     * @return The description of code
     */
    public String getDescription() {
        return description;
    }
}
