/*
 * Plain holder for a product-list reply: status and message at the top, with the order id,
 * activity fields and products nested under data.
 */
package com.ixranor.bean;

import java.util.ArrayList;

/**
 * 华为商品信息列表
 * 
 */
public class HuaweiProductBean {

	/**
	 * status : 2000
	 * data: { orderid: 2017022117202529,
	 * activity_url: "", activity_str: "活动" }
	 * 
	 */
	public String status;
	public String message;
	public HuaweiProductData data;

	public class HuaweiProductData {
		public String orderid;
		public String activity_url;
		public String activity_str;
		public ArrayList<ProductList> product;

		public class ProductList {
			public String productid;
			public String title;
			public String pic;
			public String perday;
			public String price;
			public String describe;
			/**
			 * Holds several material strings per product, unlike the other fields, which hold one
			 * value each.
			 */
			public ArrayList<String> material;
			public String slogan;
		}
	}
}
