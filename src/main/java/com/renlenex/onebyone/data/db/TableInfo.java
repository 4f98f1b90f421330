/*
 * Names the tables that the database classes query, for city tours, regions, spots, itineraries,
 * messages and zip records.
 */
package com.renlenex.onebyone.data.db;

public final class TableInfo {
	
    /**
     * Compile-time constants are copied into the classes that use them, so a changed value takes
     * effect only once those classes are recompiled; ScenicRegionDatabase reads
     * TABLE_CITYTOUR_MAINITEM, and the region, slave and spot classes use TABLE_SCENIC_REGION.
     */
    public static final String TABLE_CITYTOUR_MAINITEM = "hk_citytour_mainitem";
    public static final String TABLE_CITYTOUR_PLAY = "hk_citytour_play";
    public static final String TABLE_CITYTOUR_CATESHOP = "hk_citytour_cateshop";
    public static final String TABLE_CITYTOUR_SUBITEM = "hk_citytour_subitem";
    public static final String TABLE_SCENIC_REGION_PROVINCE = "hk_scenic_region_province";
    public static final String TABLE_SCENIC_REGION_CITY = "hk_scenic_region_city";
    public static final String TABLE_SCENIC_REGION = "hk_scenic_region";
    public static final String TABLE_SCENIC_REGION_SLAVE = "hk_scenic_region_slave";
    public static final String TABLE_CITYTOUR_ITEMTYPE = "cs_citytour_itemtype";
    public static final String TABLE_VERSION_CONTROL = "cs_version_control";
    public static final String TABLE_CITY = "cs_city";

    /**
     * Apart from hk_rating, these values equal the table names created by OneByOneTableInfo's
     * scripts, so both must change together.
     */
    public final static String TABLE_SCENIC_MAP_LAYER = "hk_scenic_map_layer";
    public final static String TABLE_SCENIC_SPOT = "hk_scenic_spot";
    public final static String TABLE_SPECIAL_POINT = "hk_special_point";
    public final static String TABLE_RATING = "hk_rating";
    public final static String TABLE_BEST_ROUTE = "hk_best_route";
    public final static String TABLE_VECTOR_PARAM = "hk_vector_param";
    public final static String TABLE_BROADCAST_POINT = "hk_broadcast_point";
    

    public final static String TABLE_ITNERARY = "hk_itinerary";
    /**
     * The value hk_itenarary_item must match the table name in the database exactly, whatever the
     * spelling of the constant.
     */
    public final static String TABLE_ITNERARY_ITEM = "hk_itenarary_item";

    public final static String TABLE_MESSAGE = "hk_message";

	public static final String TABLE_DATA_ZIP = "hk_data_zip";
	public static final String TABLE_ITNERARY_ZIP = "hk_itinerary_zip";
}
