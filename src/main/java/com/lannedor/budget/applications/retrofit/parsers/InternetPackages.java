/*
 * Parses an internetPackages document whose internetPackage children sit directly under the root,
 * exposing each one as an Entry with getters.
 */
package com.lannedor.budget.applications.retrofit.parsers;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "internetPackages")
public class InternetPackages {
    /**
     * Inline means there is no wrapper element, so entries are read straight from the root's
     * children.
     */
    @ElementList(inline = true)
    List<Entry> list;

    public List<Entry> getList() {
        return list;
    }

    @Root(name = "internetPackage")
    public static class Entry {

        /**
         * profileId must parse as an int, while amount is kept as text.
         */
        @Element
        public int profileId;

        @Element
        public String title;

        /**
         * desc is the only optional element; it stays null when absent, so callers of getDesc must
         * handle null.
         */
        @Element(required = false)
        public String desc;

        @Element
        public String amount;

        @Element(name = "operator")
        public String operator;


        public String getOperator() {
            return operator;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getAmount() {
            return amount;
        }

        public int getProfileId() {
            return profileId;
        }
    }
}
