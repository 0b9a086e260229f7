/*
 * Root of the tabDynamicList response; its tabList element wraps the Tab entries that Simple XML
 * collects into a list.
 */
package com.lannedor.budget.applications.retrofit.parsers;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "tabDynamicList")
public class TabsXMLParser {

    @ElementList
    public List<Tab> tabList;


}
