package com.quaberio.neckpets.provider;

/**
 * 一次doInvork调用的记录：调用的order和调用时间
 */
public class InvorkRecord {
    private String order;
    private long invorkTime;

    public InvorkRecord(String order) {
        this.order = order;
        this.invorkTime = System.currentTimeMillis();
    }

    public String getOrder() {
        return order;
    }

    public long getInvorkTime() {
        return invorkTime;
    }
}
