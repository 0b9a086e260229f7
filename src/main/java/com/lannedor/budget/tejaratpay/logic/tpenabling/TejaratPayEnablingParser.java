/*
 * Simple XML binding for a tpEnabling element whose enabled child text is read as a flag.
 */
package com.lannedor.budget.tejaratpay.logic.tpenabling;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "tpEnabling")
public class TejaratPayEnablingParser {
    @Element(name = "enabled")
    public String enabled;

    public boolean getEnabled() {
        // Matches "true" in any case, and any other text gives false; a missing value throws
        // NullPointerException.
        return enabled.equalsIgnoreCase("true");
    }
}
