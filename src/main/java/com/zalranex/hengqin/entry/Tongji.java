/*
 * Carries three totals as strings: total, settle_total and wait_total. Nothing computes or checks
 * them here, so any arithmetic must parse the strings first and allow for null.
 */
package com.zalranex.hengqin.entry;

public class Tongji {

    private String total;
    private String settle_total;
    private String wait_total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSettle_total() {
        return settle_total;
    }

    public void setSettle_total(String settle_total) {
        this.settle_total = settle_total;
    }

    public String getWait_total() {
        return wait_total;
    }

    public void setWait_total(String wait_total) {
        this.wait_total = wait_total;
    }

 
}
