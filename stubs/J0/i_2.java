// Stand-in for ONE store's purchase client (see com.gaa.sdk.iap.e_2).
// Product details query: the ids and the product type.
package J0;

import java.util.List;

public final class i_2 {
    public final List<String> ids;

    private i_2(List<String> ids) {
        this.ids = ids;
    }

    public static Builder e() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> ids;

        public Builder b(List<String> ids) {
            this.ids = ids;
            return this;
        }

        /** The product type; this store sells one kind. */
        public Builder c(String type) {
            return this;
        }

        public i_2 a() {
            return new i_2(ids);
        }
    }
}
