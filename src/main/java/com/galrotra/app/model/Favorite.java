package com.galrotra.app.model;

import java.util.List;

/**
 * A user's favourites: the liked variant ids, or the full favourite records.
 */
public class Favorite {
    /**
     * Either list may be null when the answer leaves it out.
     */
    private List<String> variants;
    private List<FavoriteDetail> favorites;

    public List<String> getVariants() {
        return variants;
    }

    public List<FavoriteDetail> getFavorites() {
        return favorites;
    }
}
