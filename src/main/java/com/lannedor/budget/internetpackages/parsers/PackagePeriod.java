/*
 * One period element: its name attribute becomes the tab title, and its inline package elements
 * become the list that InternetPackages indexes.
 */
package com.lannedor.budget.internetpackages.parsers;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "period")
public class PackagePeriod {

    @Attribute(name = "name")
    public String title;

    @ElementList(inline = true)
    public List<Package> itemPackage;

    public List<Package> getPackage() {
        return itemPackage;
    }

    public String getTitle() {
        return title;
    }
}
