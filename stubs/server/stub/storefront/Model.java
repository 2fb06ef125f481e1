// Stand-in data of the Shopify storefront, written from this project's callers: the objects that the
// schema stubs/data/storefront.graphqls reads. graphql-java's default fetchers read their public
// fields and getters by the schema's field names; the class names are the schema's type names.
package stub.storefront;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public final class Model {
    private Model() {
    }

    /** An opaque id as the storefront gives them: base64 of gid://shopify/Type/n. */
    static String gid(String type, long n) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + n).getBytes(StandardCharsets.UTF_8));
    }

    public static class Image {
        public String id;
        public String src;
    }

    public static class Collection {
        public String id, title, description;
        public Image image;
        public final List<Product> products = new ArrayList<>();
    }

    public static class Product {
        public String id, title, productType, description;
        public final List<ProductVariant> variants = new ArrayList<>();
        public final List<Image> images = new ArrayList<>();
    }

    public static class ProductVariant {
        public String id, title;
        public BigDecimal price;
        public boolean availableForSale;
        public Boolean available;
        public Image image;
        public Product product;
    }

    public static class CheckoutLineItem {
        public String id, title;
        public int quantity;
        public ProductVariant variant;
    }

    public static class Checkout {
        public String id, email, webUrl;
        public String completedAt;
        public final List<CheckoutLineItem> lineItems = new ArrayList<>();
        public Map<String, Object> shippingAddress;

        public BigDecimal getSubtotalPrice() {
            BigDecimal sum = new BigDecimal("0.00");
            for (CheckoutLineItem line : lineItems) {
                sum = sum.add(line.variant.price.multiply(BigDecimal.valueOf(line.quantity)));
            }
            return sum;
        }

        /** No taxes or shipping here: the same as the subtotal. */
        public BigDecimal getTotalPrice() {
            return getSubtotalPrice();
        }
    }

    public static class Customer {
        public String id, email, firstName, lastName;
        String password;
        boolean acceptsMarketing;
    }

    public static class CustomerAccessToken {
        public String accessToken;
        public String expiresAt;
        Customer customer;
    }

    public static class Order {
        public String id, email, processedAt;
        public int orderNumber;
        public BigDecimal totalPrice;
        public final List<OrderLineItem> lineItems = new ArrayList<>();
    }

    public static class OrderLineItem {
        public String title;
        public int quantity;
        public ProductVariant variant;
    }
}
