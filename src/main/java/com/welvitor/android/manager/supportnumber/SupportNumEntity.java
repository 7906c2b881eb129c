/*
 * Holds one support directory entry as five strings that are set once in the constructor and never
 * change.
 */
package com.welvitor.android.manager.supportnumber;

/**
 * One support person of the directory (SupportNumber): name, area, phone number, department and
 * what they support.
 */
public class SupportNumEntity {

    private final String name;
    private final String area;
    private final String number;
    private final String own_dep;
    private final String support_contents;

    /**
     * All five parameters are Strings, so their order must match the field order; swapped
     * arguments compile and store values under the wrong getters.
     */
    public SupportNumEntity(String name, String area, String number, String own_dep, String support_contents) {
        this.name = name;
        this.area = area;
        this.number = number;
        this.own_dep = own_dep;
        this.support_contents = support_contents;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getNumber() {
        return number;
    }

    public String getOwn_dep() {
        return own_dep;
    }

    public String getSupport_contents() {
        return support_contents;
    }
}
