// Stand-in for ONE store's purchase client (see com.gaa.sdk.iap.e_2).
// Consume params: the purchase to consume.
package J0;

import com.gaa.sdk.iap.f_2;

public final class d_2 {
    public final f_2 purchase;

    private d_2(f_2 purchase) {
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

        public d_2 a() {
            return new d_2(purchase);
        }
    }
}
