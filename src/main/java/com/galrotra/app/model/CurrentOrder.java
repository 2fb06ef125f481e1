package com.galrotra.app.model;

import java.util.List;

/**
 * The cart lines chosen for the next order.
 */
public class CurrentOrder {
    private List<String> checkedIdList;

    /**
     * Keeps the caller's list object itself, so later changes to that list show here.
     */
    public CurrentOrder(List<String> checkedIdList) {
        this.checkedIdList = checkedIdList;
    }

    public List<String> getCheckedIdList() {
        return checkedIdList;
    }
}
