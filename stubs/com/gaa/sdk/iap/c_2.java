// Stand-in for ONE store's purchase client (see e_2): the result of a store call.
package com.gaa.sdk.iap;

public final class c_2 {
    private final int code;
    private final String message;

    c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The response code. */
    public int d() {
        return code;
    }

    /** The message that goes with the code. */
    public String c() {
        return message;
    }

    /** True for success (code 0). */
    public boolean e() {
        return code == 0;
    }
}
