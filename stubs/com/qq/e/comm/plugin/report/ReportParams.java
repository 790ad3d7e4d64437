// Stand-in for GDT's report parameters; not the vendor's code.
package com.qq.e.comm.plugin.report;

public class ReportParams {

    public String posId;

    public ReportParams setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    @Override
    public String toString() {
        return "{posId=" + posId + "}";
    }
}
