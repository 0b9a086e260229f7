/*
 * Root of the parsed package list: inline period elements become tabs, each holding its packages.
 * The accessors index by tab position and then by item position, and they throw
 * IndexOutOfBoundsException on positions outside the lists.
 */
package com.lannedor.budget.internetpackages.parsers;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "internetPackages")
public class InternetPackages {

    @ElementList(inline = true)
    public List<PackagePeriod> packagePeriods;

    public List<PackagePeriod> getPackagePeriods() {
        return packagePeriods;
    }

    public String getTitle(int position) {
        return packagePeriods.get(position).getTitle();
    }

    /**
     * Example: getPackage(1, 2) returns the third package of the second period.
     */
    public Package getPackage(int tabSelected, int itemSelected){
        return getPackagesWithID(tabSelected).get(itemSelected);
    }

    public List<Package> getPackagesWithID(int ID) {
        return packagePeriods.get(ID).getPackage();
    }

    public int getPackagesSizeWithID(int ID) {
        return packagePeriods.get(ID).getPackage().size();
    }

    public int getTabCount() {
        return packagePeriods.size();
    }
}
