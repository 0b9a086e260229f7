/*
 * Root of the dynamicList response; Simple XML reads the id element, the info block and the
 * wrapped items list.
 */
package com.lannedor.budget.applications.retrofit.parsers;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "dynamicList")
public class AppsXMLParser {

    /**
     * Parsing fails if the id text is not an integer.
     */
    @Element(name = "id")
    public int listID;

    @Element
    public AppsInformation info;

    @ElementList
    public List<AppItems> items;

}
