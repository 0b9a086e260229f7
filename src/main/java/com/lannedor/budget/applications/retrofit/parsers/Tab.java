/*
 * Holds one tab element's title, type, tabID and link as required strings read by Simple XML.
 */
package com.lannedor.budget.applications.retrofit.parsers;

import org.simpleframework.xml.Element;

@Element(name = "tab")
public class Tab {

    @Element
    public String title;

    @Element
    public String type;

    @Element
    public String tabID;

    @Element
    public String link;

}
