package com.jalnodor.nobrokeradmin.fragments.filter;

/**
 * Lists spaces for rent in one location, filtered by city, as BuySpaceFragment2 does for its list.
 */
public class RentSpaceFragment2 extends BuySpaceFragment2 {

    public RentSpaceFragment2() {
        forType = "For Rent";
    }
}
