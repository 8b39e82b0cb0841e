package com.jalnodor.nobrokeradmin.fragments.filter;

/**
 * Lists farm houses for sale in one location, filtered by city, as RentFarmHouseFragment2 does for its list.
 */
public class BuyFarmHouseFragment2 extends RentFarmHouseFragment2 {

    public BuyFarmHouseFragment2() {
        forType = "For Sale";
    }
}
