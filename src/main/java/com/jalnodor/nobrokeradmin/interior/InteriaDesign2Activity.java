package com.jalnodor.nobrokeradmin.interior;

import com.jalnodor.nobrokeradmin.houseplans.Home2Activity;

/**
 * Plan screen of the interior-design entry 2 of InteriaDesignActivity: the plan screen of
 * Home2Activity, with its banners (extra "bannerID").
 */
public class InteriaDesign2Activity extends Home2Activity {
}
