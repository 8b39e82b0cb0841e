package com.jalnodor.nobrokeradmin.interior;

import com.jalnodor.nobrokeradmin.houseplans.Home1Activity;

/**
 * Plan screen of the interior-design entry 1 of InteriaDesignActivity: the plan screen of
 * Home1Activity, with its banners (extra "bannerID").
 */
public class InteriaDesign1Activity extends Home1Activity {
}
