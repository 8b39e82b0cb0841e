package com.jalnodor.nobrokeradmin.interior;

import com.jalnodor.nobrokeradmin.houseplans.Home4Activity;

/**
 * Plan screen of the interior-design entry 4 of InteriaDesignActivity: the plan screen of
 * Home4Activity, with its banners (extra "bannerID").
 */
public class InteriaDesign4Activity extends Home4Activity {
}
