/*
 * Stand-in for an app store's billing service, which is not rebuilt here: no purchase is ever
 * made, so every plan asked for is answered unpaid.
 */
package billing;

import android.app.Activity;

public final class Billing {

    private Billing() {
    }

    /** Asks the store to sell product; true when it was paid for. */
    public static boolean purchase(Activity activity, String product) {
        return false;
    }
}
