/*
 * Shows a full-width dialog anchored to the bottom of the screen, where a shopper picks up to
 * three product attributes and then adds the product to the cart. Construction runs in a fixed
 * order: set the layout, bind the views, register a broadcast receiver, fill the product header
 * and attribute grids, then wire the buttons. initView and everything after it need the content
 * view set first. Each attribute broadcast stores the chosen id and calls getHttp, which posts all
 * current picks to the SKU endpoint and updates the shown price and title. The add-to-cart check
 * reads stored values under goodsColor, goodsSize and goodsPackage, and getHttp clears each of
 * those keys to null while its id has no selection.
 */
package com.ixranor.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.adapter.ShoppingCartColorAdapter;
import com.ixranor.adapter.ShoppingGoodsPackageAdapter;
import com.ixranor.adapter.ShoppingGoodsSizeAdapter;
import com.ixranor.bean.GetGoodsSkuBean;
import com.ixranor.bean.GoodsDetailsBean;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.util.HashMap;

/**
 * 用户选择商品规格的对话框
 */
public class ChooseSpecificationsDialog extends Dialog {

    /**
     * These three grids are filled from sku_attributes entries 0, 1 and 2. For one or two
     * attribute names, addData hides the rows that are not needed.
     */
    private GridView gv_attribute_color, gv_attribute_size, gv_attribute_package;
    private Button add_shop_cart;
    private ImageView iv_close_choose;
    /**
     * This is the caller's context, used for receiver registration, preferences, Glide and the
     * adapters, so unregisterReceiver in onStop runs on the same object that registered.
     */
    private Context context;

    private String sid;
    private TextView tv_package_type, tv_color_type, tv_size_type, tv_goods_price, tv_old_price, tv_goods_name;
    private ImageView iv_small_goods;
    private GoodsDetailsBean.GoodsDetailsData detailsData;
    private ShoppingCartColorAdapter attributeColorAdapter;
    private ShoppingGoodsSizeAdapter goodsSizeAdapter;
    private ShoppingGoodsPackageAdapter goodsPackageAdapter;
    /**
     * These hold the ids from the latest broadcast for each attribute and stay null until one
     * arrives. All three are sent with every SKU request, so a later pick keeps the earlier ones.
     */
    private String selectedColorId = null;
    private String selectedSizeId = null;
    private String selectedPackageId = null;
    /**
     * This holds the last parsed SKU response, or null before any response or when parsing yields
     * null. The add-to-cart click reads it to decide whether to show the no-stock toast.
     */
    private GetGoodsSkuBean goodsSkuBean;
    /**
     * This is non-null only while registered; onStart and onStop test it so the receiver is never
     * registered twice or unregistered when not registered.
     */
    private InnerBroadcastReceiver receiver;

    /**
     * Builds the whole dialog for one product. If details is null, addData skips the header and
     * hides the color and size rows.
     */
    public ChooseSpecificationsDialog(Context context, String sid, GoodsDetailsBean.GoodsDetailsData details) {
        // The theme constructor must run first because it sets the content view; the findViewById
        // calls in initView find nothing before that.
        this(context, R.style.comment_style);
        this.sid = sid;
        this.context = context;
        this.detailsData = details;
        initView();
        // The receiver is registered here, unregistered in onStop and registered again in onStart
        // when the dialog is shown after a stop.
        registerReceiver();
        //填充商品信息和规格
        addData();
        //设置按钮点击事件
        initData();
    }

    /**
     * The three action strings here must match the strings compared in
     * InnerBroadcastReceiver.onReceive, or picks are never received.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("SHOPPINGCART_COLORADAPTER_SEND_SHOPPINGCART_RECORD_COLOR");
        filter.addAction("SHOPPINGCART_SIZEADAPTER_SEND_SHOPPINGCART_RECORD_SIZE");
        filter.addAction("SHOPPINGCART_COLORADAPTER_SEND_SHOPPINGCART_RECORD_PACKAGE");
        receiver = new InnerBroadcastReceiver();
        context.registerReceiver(receiver, filter);
    }

    /**
     * Sets the layout, bottom gravity and display-wide width only. Used on its own, this
     * constructor binds no views, registers no receiver and sets no click listeners.
     */
    public ChooseSpecificationsDialog(Context context, int themeResId) {

        super(context, themeResId);
        setContentView(R.layout.add_goods_dialog);// 设置自定义Dialog布局
        setCanceledOnTouchOutside(true);// 触摸dialog外，窗口消失

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);// 显示在底部
        // 获得窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        /* 设置窗口宽度为充满全屏 */
        Display d = window.getWindowManager().getDefaultDisplay();
        // The width is taken from the default display's width in pixels, so the dialog spans the
        // whole screen width.
        lp.width = d.getWidth();// 设置宽度
        window.setAttributes(lp);

    }


    /**
     * Fills the header, then chooses a layout by the number of attribute names. One name shows
     * only the color grid, two show color and size, and three show all three; zero names or more
     * than three build no grid. Each adapter receives the whole sku_attributes list plus its own
     * grid. It is created only when its own attribute list is non-empty.
     */
    private void addData() {
        if (detailsData != null) {

            tv_goods_price.setText(detailsData.price);
            tv_goods_name.setText(detailsData.title);
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_old_price.setText("原价：" + detailsData.cost_price + "同币");
            // Loads the first cover image, so cover_img must hold at least one entry. The
            // placeholder image is shown while loading and also on error.
            Glide.with(context)
                    .load(detailsData.cover_img.get(0))
                    .placeholder(R.drawable.photo)
                    .error(R.drawable.photo)
                    .crossFade()
                    .into(iv_small_goods);

        }

        // sku_attributes must have at least as many entries as sku_attributes_name, because entry
        // i is read for each name i below.
        if (detailsData != null && detailsData.sku_attributes != null && detailsData.sku_attributes_name != null) {
            if (detailsData.sku_attributes_name.size() > 1) {
                if (detailsData.sku_attributes_name.size() == 2) {
                    tv_package_type.setVisibility(View.GONE);
                    gv_attribute_package.setVisibility(View.GONE);

                    tv_color_type.setText(detailsData.sku_attributes_name.get(0));
                    tv_size_type.setText(detailsData.sku_attributes_name.get(1));

                    if (detailsData.sku_attributes.get(0) != null && detailsData.sku_attributes.get(0).size() > 0) {

                        // The adapter is created and attached once; a later pass only calls
                        // notifyDataSetChanged on the existing adapter.
                        if (attributeColorAdapter == null) {
                            attributeColorAdapter = new ShoppingCartColorAdapter(context, detailsData.sku_attributes, gv_attribute_color);
                            gv_attribute_color.setAdapter(attributeColorAdapter);
                        } else {
                            attributeColorAdapter.notifyDataSetChanged();
                        }

                    }
                    if (detailsData.sku_attributes.get(1) != null && detailsData.sku_attributes.get(1).size() > 0) {
                        if (goodsSizeAdapter == null) {
                            goodsSizeAdapter = new ShoppingGoodsSizeAdapter(context, detailsData.sku_attributes, gv_attribute_size);
                            gv_attribute_size.setAdapter(goodsSizeAdapter);
                        } else {
                            goodsSizeAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (detailsData.sku_attributes_name.size() == 3) {
                        tv_color_type.setText(detailsData.sku_attributes_name.get(0));
                        tv_size_type.setText(detailsData.sku_attributes_name.get(1));
                        tv_package_type.setText(detailsData.sku_attributes_name.get(2));

                        if (detailsData.sku_attributes.get(0) != null && detailsData.sku_attributes.get(0).size() > 0) {

                            if (attributeColorAdapter == null) {
                                attributeColorAdapter = new ShoppingCartColorAdapter(context, detailsData.sku_attributes, gv_attribute_color);
                                gv_attribute_color.setAdapter(attributeColorAdapter);
                            } else {
                                attributeColorAdapter.notifyDataSetChanged();
                            }

                        }
                        if (detailsData.sku_attributes.get(1) != null && detailsData.sku_attributes.get(1).size() > 0) {
                            if (goodsSizeAdapter == null) {
                                goodsSizeAdapter = new ShoppingGoodsSizeAdapter(context, detailsData.sku_attributes, gv_attribute_size);
                                gv_attribute_size.setAdapter(goodsSizeAdapter);
                            } else {
                                goodsSizeAdapter.notifyDataSetChanged();
                            }
                        }

                        if (detailsData.sku_attributes.get(2) != null && detailsData.sku_attributes.get(2).size() > 0) {

                            if (goodsPackageAdapter == null) {
                                goodsPackageAdapter = new ShoppingGoodsPackageAdapter(context, detailsData.sku_attributes, gv_attribute_package);
                                gv_attribute_package.setAdapter(goodsPackageAdapter);
                            } else {
                                goodsPackageAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }

            } else if (detailsData.sku_attributes_name.size() == 1) {
                tv_size_type.setVisibility(View.GONE);
                gv_attribute_size.setVisibility(View.GONE);

                tv_package_type.setVisibility(View.GONE);
                gv_attribute_package.setVisibility(View.GONE);
                tv_color_type.setText(detailsData.sku_attributes_name.get(0));
                if (detailsData.sku_attributes.get(0) != null && detailsData.sku_attributes.get(0).size() > 0) {
                    if (attributeColorAdapter == null) {
                        attributeColorAdapter = new ShoppingCartColorAdapter(context, detailsData.sku_attributes, gv_attribute_color);
                        gv_attribute_color.setAdapter(attributeColorAdapter);
                    } else {
                        attributeColorAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // This branch also runs when detailsData is null.
            tv_size_type.setVisibility(View.GONE);
            gv_attribute_size.setVisibility(View.GONE);

            tv_color_type.setVisibility(View.GONE);
            gv_attribute_color.setVisibility(View.GONE);

        }

    }

    private void initView() {
        gv_attribute_color = (GridView) findViewById(R.id.gv_attribute_color);//颜色
        gv_attribute_size = (GridView) findViewById(R.id.gv_attribute_size);//尺码
        gv_attribute_package = (GridView) findViewById(R.id.gv_attribute_package);//包装

        add_shop_cart = (Button) findViewById(R.id.add_shop_cart);
        iv_close_choose = (ImageView) findViewById(R.id.iv_close_choose);
        tv_color_type = (TextView) findViewById(R.id.tv_color_type);
        tv_size_type = (TextView) findViewById(R.id.tv_size_type);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_package_type = (TextView) findViewById(R.id.tv_package_type);
        iv_small_goods = (ImageView) findViewById(R.id.iv_small_goods);
    }


    /**
     * 设置按钮点击事件
     */
    private void initData() {
        // The check requires a non-empty stored value for each attribute name shown. For example,
        // with two names, goodsColor and goodsSize must both be set and goodsPackage is ignored.
        // When the check passes, the dialog closes first and no request is made here. The no-stock
        // toast then shows only if a SKU response has already arrived with null data. When
        // sku_info is non-null, or the name count is not 1 to 3, the click does nothing.
        add_shop_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //没有sku信息时，按规格类型数量检查是否已选择完整
                String goodsColor = (String) SPUtil.getStringData(context, "goodsColor", "");
                String goodsSize = (String) SPUtil.getStringData(context, "goodsSize", "");
                String goodsPackage = (String) SPUtil.getStringData(context, "goodsPackage", "");
                if (detailsData.sku_info == null) {
                    if (detailsData.sku_attributes_name.size() == 1) {
                        if (!TextUtils.isEmpty(goodsColor)) {
                            dismiss();
                            if (goodsSkuBean != null) {
                                if (goodsSkuBean.data == null) {
                                    EToastUtils.showLongToast("您选择的类型没有库存");

                                }

                            }
                        } else {
                            EToastUtils.showLongToast("请选择商品类型");
                        }
                    } else {
                        if (detailsData.sku_attributes_name.size() == 2) {

                            if (!TextUtils.isEmpty(goodsColor) && goodsColor.length() > 0 && !TextUtils.isEmpty(goodsSize)) {
                                dismiss();
                                if (goodsSkuBean != null) {
                                    if (goodsSkuBean.data == null) {
                                        EToastUtils.showLongToast("您选择的类型没有库存");

                                    }

                                }
                            } else {
                                EToastUtils.showLongToast("请选择商品类型");
                            }
                        } else {
                            if (detailsData.sku_attributes_name.size() == 3) {

                                if (!TextUtils.isEmpty(goodsColor) && goodsColor.length() > 0 && !TextUtils.isEmpty(goodsSize) && !TextUtils.isEmpty(goodsPackage)) {
                                    dismiss();
                                    if (goodsSkuBean != null) {
                                        if (goodsSkuBean.data == null) {
                                            EToastUtils.showLongToast("您选择的类型没有库存");

                                        }

                                    }
                                } else {
                                    EToastUtils.showLongToast("请选择商品类型");
                                }
                            }
                        }
                    }
                }
            }
        });

        // Closing only dismisses the dialog; onStop then unregisters the receiver.
        iv_close_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Sends pid plus each non-null attribute as attr_1 to attr_3; a null attribute is left out of
     * the request and its preference key is cleared. For example, after picking only a color with
     * id 12, the map holds pid and attr_1=12, and goodsSize and goodsPackage are saved as null.
     */
    private void getHttp(String pid, String attr_1, String attr_2, String attr_3) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", pid);
        if (attr_1 != null) {
            map.put("attr_1", attr_1);
        } else {
            SPUtil.saveStringData(context, "goodsColor", null);
        }
        if (attr_2 != null) {
            map.put("attr_2", attr_2);
        } else {
            SPUtil.saveStringData(context, "goodsSize", null);
        }
        if (attr_3 != null) {
            map.put("attr_3", attr_3);
        } else {
            SPUtil.saveStringData(context, "goodsPackage", null);
        }

        Xutils.getInstance().post2("https://shop.example/api/shop/get_sku.php", map, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                // Each response replaces goodsSkuBean, so the add-to-cart check sees the last
                // response received. When data is present, the first SKU entry's price and title
                // overwrite the product header; otherwise the server's chinese_message is shown.
                goodsSkuBean = JsonUtil.parseJsonToBean(result, GetGoodsSkuBean.class);
                if (goodsSkuBean != null) {
                    if (goodsSkuBean.data != null) {
                        tv_goods_price.setText(goodsSkuBean.data.get(0).price);
                        tv_goods_name.setText(goodsSkuBean.data.get(0).title);
                    } else {
                        EToastUtils.showToast(goodsSkuBean.chinese_message);

                    }

                }
            }

            // A failed request leaves the header and goodsSkuBean unchanged.
            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The constructor has already registered the receiver, so the first show skips this. It
        // registers again only after onStop has cleared the field.
        if (receiver == null) {
            registerReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration done in the constructor or in onStart.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Each action reads one id from its own extra key, then requests the SKU with all three
     * current ids. Any pick therefore refreshes price and title for the combined selection, e.g. a
     * size pick after color 12 sends both attr_1 and attr_2.
     */
    class InnerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("SHOPPINGCART_COLORADAPTER_SEND_SHOPPINGCART_RECORD_COLOR".equals(action)) {
                selectedColorId = intent.getStringExtra("currentPositionColor");
                getHttp(detailsData.id, selectedColorId, selectedSizeId, selectedPackageId);
            } else if ("SHOPPINGCART_SIZEADAPTER_SEND_SHOPPINGCART_RECORD_SIZE".equals(action)) {
                selectedSizeId = intent.getStringExtra("currentPositionSize");
                getHttp(detailsData.id, selectedColorId, selectedSizeId, selectedPackageId);
            } else if ("SHOPPINGCART_COLORADAPTER_SEND_SHOPPINGCART_RECORD_PACKAGE".equals(action)) {
                selectedPackageId = intent.getStringExtra("currentPositionPackage");
                getHttp(detailsData.id, selectedColorId, selectedSizeId, selectedPackageId);
            }
        }

    }
}
