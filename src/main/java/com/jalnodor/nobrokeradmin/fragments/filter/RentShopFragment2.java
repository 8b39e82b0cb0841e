package com.jalnodor.nobrokeradmin.fragments.filter;

/**
 * Lists shops for rent in one location, filtered by city, as BuyShopFragment2 does for its list.
 */
public class RentShopFragment2 extends BuyShopFragment2 {

    public RentShopFragment2() {
        forType = "For Rent";
    }
}
