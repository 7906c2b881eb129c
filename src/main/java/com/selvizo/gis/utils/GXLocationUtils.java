/*
 * Holds two fixed lookup tables, reached through static fields, that map fourteen city names to
 * latitude and to longitude; INSTANCE is a singleton with no instance members.
 */
package com.selvizo.gis.utils;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public class GXLocationUtils {

    public static final GXLocationUtils INSTANCE;

    /**
     * Raw Map type: values come back as Object and must be cast to Double, and a name not in the
     * table returns null.
     */
    public static final Map local_Lat;

    public static final Map local_Lon;

    /**
     * Private, so INSTANCE, created in the static block, is the only object.
     */
    private GXLocationUtils() {
    }

    static {
        INSTANCE = new GXLocationUtils();
        // Both maps list the same fourteen names in the same order, so a name found in one is
        // found in the other; for example, 南宁 gives 22.82261 here and 108.37345 in the next map.
        local_Lat = MapsKt.mapOf(new Pair("梧州", Double.valueOf(23.48275d)), new Pair("贺州", Double.valueOf(24.40945d)), new Pair("桂林", Double.valueOf(25.2417d)), new Pair("南宁", Double.valueOf(22.82261d)), new Pair("崇左", Double.valueOf(22.38312d)), new Pair("来宾", Double.valueOf(23.75655d)), new Pair("柳州", Double.valueOf(24.33196d)), new Pair("河池", Double.valueOf(24.49172d)), new Pair("百色", Double.valueOf(23.90819d)), new Pair("钦州", Double.valueOf(21.98659d)), new Pair("玉林", Double.valueOf(22.65983d)), new Pair("贵港", Double.valueOf(23.11745d)), new Pair("防城港", Double.valueOf(21.69301d)), new Pair("北海", Double.valueOf(21.48684d)));
        local_Lon = MapsKt.mapOf(new Pair("梧州", Double.valueOf(111.28552d)), new Pair("贺州", Double.valueOf(111.57352d)), new Pair("桂林", Double.valueOf(110.1862d)), new Pair("南宁", Double.valueOf(108.37345d)), new Pair("崇左", Double.valueOf(107.37152d)), new Pair("来宾", Double.valueOf(109.22746d)), new Pair("柳州", Double.valueOf(109.43442d)), new Pair("河池", Double.valueOf(108.64311d)), new Pair("百色", Double.valueOf(106.62459d)), new Pair("钦州", Double.valueOf(108.66058d)), new Pair("玉林", Double.valueOf(110.18845d)), new Pair("贵港", Double.valueOf(109.60552d)), new Pair("防城港", Double.valueOf(108.36042d)), new Pair("北海", Double.valueOf(109.12653d)));
    }
}
