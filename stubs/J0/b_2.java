// Stand-in for ONE store's purchase client (see com.gaa.sdk.iap.e_2).
// Acknowledge params: the purchase to acknowledge.
package J0;

import com.gaa.sdk.iap.f_2;

public final class b_2 {
    public final f_2 purchase;

    private b_2(f_2 purchase) {
        this.purchase = purchase;
    }

    public static Builder e() {
        return new Builder();
    }

    public static final class Builder {
        private f_2 purchase;

        public Builder b(f_2 purchase) {
            this.purchase = purchase;
            return this;
        }

        public b_2 a() {
            return new b_2(purchase);
        }
    }
}
