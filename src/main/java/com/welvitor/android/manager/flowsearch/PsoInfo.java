/*
 * Mutable holder for six string fields describing a service order record. All six are set together
 * by the constructor, and each has a plain getter and setter with no checks, so any field may hold
 * null.
 */
package com.welvitor.android.manager.flowsearch;

public class PsoInfo {
    private String custName;
    private String accNo;
    private String prodServSpecName;
    /**
     * The spec id is stored as a String, so it is never parsed or checked as a number.
     */
    private String prodServSpecId;
    private String psoTypeName;
    private String addrName;

    /**
     * All six parameters are Strings, so the compiler cannot catch two of them passed in the wrong
     * order.
     */
    public PsoInfo(String custName, String accNo, String prodServSpecName, String prodServSpecId, String psoTypeName, String addrName) {
        this.custName = custName;
        this.accNo = accNo;
        this.prodServSpecName = prodServSpecName;
        this.prodServSpecId = prodServSpecId;
        this.psoTypeName = psoTypeName;
        this.addrName = addrName;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getProdServSpecName() {
        return prodServSpecName;
    }

    public void setProdServSpecName(String prodServSpecName) {
        this.prodServSpecName = prodServSpecName;
    }

    public String getProdServSpecId() {
        return prodServSpecId;
    }

    public void setProdServSpecId(String prodServSpecId) {
        this.prodServSpecId = prodServSpecId;
    }

    public String getPsoTypeName() {
        return psoTypeName;
    }

    public void setPsoTypeName(String psoTypeName) {
        this.psoTypeName = psoTypeName;
    }

    public String getAddrName() {
        return addrName;
    }

    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }
}
