/*
 * Product detail reply with status texts and one GoodsDetailsData. That data holds prices, image
 * lists, a SkuInfo and SKU attributes. sku_attributes is a list of lists of ColorSizeData id/value
 * pairs.
 */
package com.ixranor.bean;

import java.util.List;

public class GoodsDetailsBean {

    public GoodsDetailsData data;
    public String message;
    public String status;
    public String chinese_message;

    /**
     * GoodsDetailsData and ColorSizeData are static, so they can be created without a
     * GoodsDetailsBean; SkuInfo is not static and needs an outer instance.
     */
    public static class GoodsDetailsData {

        public String id;
        public String status;
        public String title;
        public String description;
        public String cost_price;
        public String price;
        public List<String> app_img;
        public List<String> cover_img;
        public SkuInfo sku_info;
        public List<String> sku_attributes_name;
        public List<List<ColorSizeData>> sku_attributes;
    }

    public class SkuInfo {

        public String id;
        public String stock;
        public String price;
        public String title;
    }

    public static class ColorSizeData {

        public String attr_id;
        public String attr_val;
    }
    public class GoodsDetailsSku{

    }
}
