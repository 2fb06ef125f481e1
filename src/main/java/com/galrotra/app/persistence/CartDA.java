/*
 * Cart storage on the CartItems table through DBFlow. Saving and deleting are wrapped in RxJava
 * Singles that run only when subscribed and emit either "Successful" or the caught exception,
 * while the count check runs at once on the caller's thread.
 */
package com.galrotra.app.persistence;

import com.galrotra.app.model.CartItems;
import com.galrotra.app.model.CartItems_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.List;

public class CartDA {
    /* save the given cart item to the carts table */
    public Single<String> saveVariant(final CartItems currentCart) {
        // Single.create defers the work, so nothing is saved until a subscriber arrives; the save
        // then runs on that subscriber's thread.
        return Single.create(emitter -> {
            try {
                FlowManager.getModelAdapter(CartItems.class).save(currentCart);
                emitter.onSuccess("Successful");
            } catch (Exception error) {
                emitter.onError(error);
            }
        });
    }

    /* count how often the given variant is stored in the carts table */
    public int checkVariant(String variantId) {
        double count = SQLite.selectCountOf()
                .from(CartItems.class)
                .where(CartItems_Table.variantId.eq(variantId))
                .count();
        // The count is held as a double and truncated to int; zero means the variant is not
        // stored.
        return (int) count;
    }

    /* delete the selected variants from the carts table */
    public Single<String> deleteSelectedProducts(List<String> variantIds) {
        return Single.create(emitter -> {
            try {
                SQLite.delete()
                        .from(CartItems.class)
                        .where(CartItems_Table.variantId.in(variantIds))
                        .async()
                        .execute();
                emitter.onSuccess("Successful");
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /* delete all the items from the carts table */
    public Single<String> deleteAllVariants() {
        return Single.create(emitter -> {
            try {
                // The same hand-off as above, with no where clause, so every row is removed.
                SQLite.delete().from(CartItems.class).async().execute();
                emitter.onSuccess("Successful");
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

}
