package com.bratetix.commonapp.pojo.paidan;

import java.io.Serializable;

/**
 * A dispatched order (paidan) between two users. status: "1" waiting for the taker, "2" refused,
 * "3" in service, "4" finished. role, as the server sees the asking user: "1" he takes the order,
 * "0" he bought it.
 */
public class OrderInfo implements Serializable {
    public String orderid;
    public String status;
    public String role;
    public String skill;
    public String price;
    public int num;

    public boolean isTaker() {
        // Any role other than "1", null included, counts as the buyer.
        return "1".equals(role);
    }

    /**
     * The taker still has to accept it.
     */
    public boolean isNeedJieDan() {
        // Status "1" seen by the buyer gives false, since only the taker accepts.
        return "1".equals(status) && isTaker();
    }

    /**
     * The buyer confirms the service is done.
     */
    public boolean isNeedDone() {
        // Status "3" seen by the taker gives false, since only the buyer confirms.
        return "3".equals(status) && !isTaker();
    }
}
