/*
 * Carries one product bought from its detail screen to the order confirmation screen, Serializable
 * so it fits in an Intent extra. The constructor sets every field and there are no setters, so a
 * changed choice needs a new Order.
 */
package com.galrotra.app.model;

import java.io.Serializable;

/**
 * One product bought straight from its detail screen, handed to the order confirmation.
 */
public class Order implements Serializable {
    private String name;
    private String price;
    private String shipping;
    private String variants;
    /**
     * Quantity is the one numeric field. Price and shipping stay strings, so any total needs them
     * parsed first.
     */
    private int quantity;
    private String productImage;
    private String variantId;

    public Order(String name, String price, String shipping, String variants, int quantity, String productImage,
                 String variantId) {
        this.name = name;
        this.price = price;
        this.shipping = shipping;
        this.variants = variants;
        this.quantity = quantity;
        this.productImage = productImage;
        this.variantId = variantId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getShipping() {
        return shipping;
    }

    public String getVariants() {
        return variants;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getVariantId() {
        return variantId;
    }
}
