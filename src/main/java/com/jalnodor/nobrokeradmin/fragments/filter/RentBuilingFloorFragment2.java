package com.jalnodor.nobrokeradmin.fragments.filter;

/**
 * Lists building floors for rent in one location, filtered by city, as BuyBuilingFloorFragment2 does for its list.
 */
public class RentBuilingFloorFragment2 extends BuyBuilingFloorFragment2 {

    public RentBuilingFloorFragment2() {
        forType = "For Rent";
    }
}
