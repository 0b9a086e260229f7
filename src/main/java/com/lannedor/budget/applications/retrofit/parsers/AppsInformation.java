/*
 * Holds a list response's info element: two titles and an href, all required strings read by
 * Simple XML.
 */
package com.lannedor.budget.applications.retrofit.parsers;

import org.simpleframework.xml.Element;

@Element(name = "info")
public class AppsInformation {
    
    @Element
    public String titleFa;
    
    @Element
    public String titleEn;
    
    @Element
    public String href;

}
