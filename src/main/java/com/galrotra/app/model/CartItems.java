/*
 * Maps one cart line to a row of a DBFlow table in FeelDatabase; the row holds only the chosen
 * variant's id, next to its own key.
 */
package com.galrotra.app.model;

import com.galrotra.app.persistence.FeelDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * A product variant in the local cart.
 */
@Table(database = FeelDatabase.class)
public class CartItems {
    /**
     * With autoincrement the database numbers new rows, so a new item can be saved with id left
     * unset.
     */
    @PrimaryKey(autoincrement = true)
    private Integer id;
    @Column
    private String variantId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }
}
