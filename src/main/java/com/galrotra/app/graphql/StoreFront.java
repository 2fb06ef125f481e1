/*
 * Builds Shopify Storefront GraphQL queries for a store front: a page of collections, a page of
 * products inside one collection, one product's detail, and a page of search results. Each method
 * only assembles and returns a Storefront.QueryRootQuery through nested lambdas that select the
 * fields to fetch; nothing is sent here, so the caller must execute it. No state is held between
 * calls. Paged lists take ten items at a time, resuming after the given cursor: the caller reads
 * each edge's cursor and pageInfo.hasNextPage from a response and passes the last cursor back for
 * the next page.
 */
package com.galrotra.app.graphql;

import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

/**
 * Holds no fields, so any instance can build any of these queries.
 */
public class StoreFront {
    public Storefront.QueryRootQuery getAllCollection(String collectionPageCursor) {
        // Asks the shop for ten collections after collectionPageCursor, each with its title,
        // description and image src and id; each edge also returns its cursor so the last one can
        // start the following page.
        return Storefront.query(rootQuery -> rootQuery.shop(shopQuery -> shopQuery.collections(arg -> arg.first(10).after(collectionPageCursor), connection -> connection
                        .pageInfo(page -> page
                                .hasNextPage())
                        .edges(edges -> edges
                                .cursor()
                                .node(node -> node
                                        .title()
                                        .description()
                                        .image(imageQuery -> imageQuery
                                                .src()
                                                .id()))
                        )
                )
        ));
    }

    /**
     * collectionId is wrapped in a Storefront ID, so it must be the collection's node id string
     * rather than its title.
     */
    public Storefront.QueryRootQuery getAllProducts(String collectionId, String productPageCursor) {
        // Resolves the id as a generic node, and the selection under onCollection applies only
        // when that node is a Collection. Each of the ten products after productPageCursor brings
        // only its first variant (price, title, availability) and first image, which is enough for
        // one row of a list.
        return Storefront.query(rootQuery -> rootQuery
                .node(new ID(collectionId), query -> query
                        .onCollection(innerQuery -> innerQuery
                                .title()
                                .description()
                                .products(arg -> arg.first(10).after(productPageCursor), connection -> connection
                                        .pageInfo(pageInfo -> pageInfo
                                                .hasNextPage())
                                        .edges(edges -> edges
                                                .cursor()
                                                .node(node -> node
                                                        .title()
                                                        .productType()
                                                        .description()
                                                        .variants(args -> args.first(1), v -> v
                                                                .edges(e -> e
                                                                        .node(a -> a
                                                                                .price()
                                                                                .title()
                                                                                .availableForSale())))
                                                        .images(args -> args.first(1), v -> v
                                                                .edges(e -> e
                                                                        .node(a -> a
                                                                                .src()))

                                                        )

                                                )
                                        )
                                ))
                )
        );
    }

    public Storefront.QueryRootQuery getProductDetail(String productId) {
        // Fetches one product by node id with up to ten images and ten variants. No cursors are
        // requested here, so an eleventh image or variant cannot be reached through this query.
        return Storefront.query(rootQuery -> rootQuery
                .node(new ID(productId), query -> query
                        .onProduct(innerQuery -> innerQuery
                                .title()
                                .description()
                                .images(args -> args.first(10), v -> v
                                        .edges(e -> e
                                                .node(a -> a
                                                        .src())))
                                .variants(args -> args.first(10), v -> v
                                        .edges(e -> e
                                                .node(a -> a
                                                        .price()
                                                        .title()
                                                        .availableForSale())))
                        )
                )
        );
    }
    public Storefront.QueryRootQuery getProductSearchList(String searchKey, String pageCursor){
        // Runs a shop-wide product search with searchKey as the query string, returning ten
        // results after pageCursor. Each result has its title, description, first image, and up to
        // ten variants with price, title and availability.
        return  Storefront.query(rootQuery -> rootQuery
                .shop(query->query
                .products(args->args.first(10).after(pageCursor).query(searchKey)
                        ,connection->connection
                        .pageInfo(pageInfo->pageInfo
                        .hasNextPage())
                        .edges(edges->edges
                        .cursor()
                        .node(node->node
                                .title()
                                .description()
                                .images(args->args.first(1),v->v
                                .edges(e->e
                                .node(a->a.src())))
                                .variants(args->args.first(10),v->v
                                        .edges(e->e
                                                .node(a->a
                                                        .price()
                                                        .title()
                                                        .available()
                                                        )))
                        )
                )
        )));
    }
}
