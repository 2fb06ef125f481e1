/*
 * Immutable record of one liked variant: the constructor sets every field and only getters follow.
 * userId and email have no getters, so nothing here reads them back; a reflective serializer such
 * as Gson still writes them out.
 */
package com.galrotra.app.model;

/**
 * One liked product variant, as it is stored and listed.
 */
public class FavoriteDetail {
    private int userId;
    private String email;
    private String variantId;
    private String title;
    private String description;
    private String imageSrc;
    /**
     * Price is kept as text, so it is shown as received and not computed with.
     */
    private String price;
    private String productId;

    public FavoriteDetail(int userId, String email, String variantId, String title, String description,
                          String imageSrc, String price, String productId) {
        this.userId = userId;
        this.email = email;
        this.variantId = variantId;
        this.title = title;
        this.description = description;
        this.imageSrc = imageSrc;
        this.price = price;
        this.productId = productId;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }
}
