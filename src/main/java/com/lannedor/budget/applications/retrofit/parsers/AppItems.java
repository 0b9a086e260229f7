/*
 * Maps one app element of a list response into public string fields through Simple XML; every
 * field is required, including numeric-looking ones like versionCode and price.
 */
package com.lannedor.budget.applications.retrofit.parsers;

import org.simpleframework.xml.Element;

@Element(name = "app")
public class AppItems {

    @Element
    public String id;

    @Element
    public String name;

    @Element
    public String persianName;

    @Element
    public String namespace;

    @Element
    public String versionName;

    @Element
    public String versionCode;

    @Element
    public String inApp;

    /**
     * The hyphenated XML name is not a valid Java identifier, so it is mapped explicitly.
     */
    @Element (name = "rate-avg")
    public String rate_avg;

    @Element
    public String price;

}
