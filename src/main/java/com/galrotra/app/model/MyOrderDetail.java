package com.galrotra.app.model;

import java.util.List;

/**
 * The body that confirms an order as received, and the answer listing the order numbers a user
 * has confirmed.
 */
public class MyOrderDetail {
    private int userId;
    private String orderId;
    private List<String> orderNumbers;

    /**
     * Sets only the request fields. orderNumbers stays null until an answer is read into this
     * class.
     */
    public MyOrderDetail(int userId, String orderId) {
        this.userId = userId;
        this.orderId = orderId;
    }

    public List<String> getOrderNumbers() {
        return orderNumbers;
    }
}
