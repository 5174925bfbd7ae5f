/*
 * Holds the order string of one doInvork call; BridgeTest reads the newest record.
 */
package com.quaberio.neckpets.provider;

/**
 * 一次doInvork调用的记录：调用的order
 */
public class InvorkRecord {
    private String order;

    public InvorkRecord(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }
}
