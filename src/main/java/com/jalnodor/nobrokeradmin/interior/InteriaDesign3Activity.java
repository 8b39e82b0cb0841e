package com.jalnodor.nobrokeradmin.interior;

import com.jalnodor.nobrokeradmin.houseplans.Home3Activity;

/**
 * Plan screen of the interior-design entry 3 of InteriaDesignActivity: the plan screen of
 * Home3Activity, with its banners (extra "bannerID").
 */
public class InteriaDesign3Activity extends Home3Activity {
}
