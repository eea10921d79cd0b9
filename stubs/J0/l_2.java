// Stand-in for ONE store's purchase client (see com.gaa.sdk.iap.e_2).
// Purchase flow params: product id, product type and developer payload.
package J0;

public final class l_2 {
    public final String productId;
    public final String payload;

    private l_2(String productId, String payload) {
        this.productId = productId;
        this.payload = payload;
    }

    public static Builder q() {
        return new Builder();
    }

    public static final class Builder {
        private String productId;
        private String payload;

        public Builder c(String productId) {
            this.productId = productId;
            return this;
        }

        /** The product type; this store sells one kind. */
        public Builder d(String type) {
            return this;
        }

        public Builder b(String payload) {
            this.payload = payload;
            return this;
        }

        public l_2 a() {
            return new l_2(productId, payload);
        }
    }
}
