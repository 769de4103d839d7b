/*
 * Collects a cash-on-delivery order for the card passed in the launching Intent: quantity,
 * recipient name, phone, a province/city/district chosen on three cascading wheels in a dialog,
 * and a street address. The quantity lives only as the text of tv_order_number. The plus, minus
 * and quick-pick controls rewrite that text, and countPrice re-reads it to show the amount due
 * after subtracting coinNum and promo_num. Submit checks the fields in order, copies them into the
 * OrderDataBean from getInstance and starts OrderNewsActivity for a result. A result code of 1001
 * from that screen closes this one as well.
 */
package com.ixranor.ui.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.CardBean;
import com.ixranor.bean.OrderDataBean;
import com.ixranor.lib.kankan.wheel.widget.OnWheelChangedListener;
import com.ixranor.lib.kankan.wheel.widget.WheelView;
import com.ixranor.lib.kankan.wheel.widget.adapters.ArrayWheelAdapter;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.EditTextWatcherUtils;

public class OrderDetailActivity extends BaseActivity implements
        OnWheelChangedListener, View.OnClickListener {

    private TextView tv_title;
    private ImageView bt_classify_leftaa_bar;

    private TextView tv_order_province;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private Button mBtnConfirm;

    private Button btn_order_add;
    private TextView tv_order_number;
    private Button btn_order_reduce;
    private TextView tv_number_one;
    private TextView tv_number_two;
    private TextView tv_number_three;
    private TextView tv_number_four;
    private TextView tv_number_five;
    private TextView tv_number_ten;

    private Button btn_submit;
    private TextView tv_order_card;
    private TextView tv_all_price;

    private EditText et_order_name;
    private EditText et_order_phone;
    private TextView tv_phone_des;
    private EditText et_order_detail;

    private OrderDataBean orderDataBean;


    /**
     * True only while the trimmed phone text is exactly 11 characters long. Et_OrderphoneWatcher
     * keeps it up to date, and submit checks it.
     */
    private boolean et_orderphone;//电话

    /**
     * Undiscounted total, quantity times card price, as last computed by countPrice; the
     * discounted amount exists only as the text of tv_all_price.
     */
    private int AllPrice;

    private CardBean cardBean;
    /**
     * coinNum and promo_num are numeric strings from the Intent that countPrice subtracts from the
     * total. coinNum and promo_code are forwarded to the confirmation screen; promo_num is not.
     */
    private String coinNum;
    private String promo_code;
    private String promo_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_detail);

        // Order fields are written into this instance step by step, and the whole object is later
        // sent as an Intent extra.
        orderDataBean = OrderDataBean.getInstance();

        // findID must run first because initView and initEvent use the views it looks up.
        findID();
        initView();
        initEvent();
    }

    private void findID() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("货到付款");
        bt_classify_leftaa_bar = (ImageView) findViewById(R.id.iv_title_return);
        tv_order_province = (TextView) findViewById(R.id.tv_order_province);

        btn_order_add = (Button) findViewById(R.id.btn_order_add);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        btn_order_reduce = (Button) findViewById(R.id.btn_order_reduce);
        tv_number_one = (TextView) findViewById(R.id.tv_number_one);
        tv_number_two = (TextView) findViewById(R.id.tv_number_two);
        tv_number_three = (TextView) findViewById(R.id.tv_number_three);
        tv_number_four = (TextView) findViewById(R.id.tv_number_four);
        tv_number_five = (TextView) findViewById(R.id.tv_number_five);
        tv_number_ten = (TextView) findViewById(R.id.tv_number_ten);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_order_card = (TextView) findViewById(R.id.tv_order_card);
        et_order_name = (EditText) findViewById(R.id.et_order_name);
        et_order_phone = (EditText) findViewById(R.id.et_order_phone);
        tv_phone_des = (TextView) findViewById(R.id.tv_phone_des);
        et_order_detail = (EditText) findViewById(R.id.et_order_detail);
        tv_all_price = (TextView) findViewById(R.id.tv_all_price);
    }


    private void initView() {
        Intent intent = getIntent();
        // The card supplies the title, the card class and the unit price. countPrice parses
        // cardBean.price on every recalculation.
        cardBean = (CardBean) intent.getSerializableExtra("cardBean");
        coinNum = intent.getStringExtra("coinNum");
        promo_code = intent.getStringExtra("promo_code");
        promo_num = intent.getStringExtra("promo_num");
        if (cardBean != null) {
            orderDataBean.title = cardBean.title;
            orderDataBean.cardType = cardBean.card_class;
            tv_order_card.setText(cardBean.title);
        }
        // Shows the first amount using whatever quantity text the layout starts with.
        countPrice();
    }

    private void initEvent() {
        bt_classify_leftaa_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_order_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker dialog and its wheels are rebuilt on every tap, so the wheel fields
                // always point at the views of the dialog being shown.
                final Dialog builder = new Dialog(OrderDetailActivity.this, R.style.theme_transparent);
                View view2 = View.inflate(OrderDetailActivity.this, R.layout.dialog_selector_province, null);

                mViewProvince = (WheelView) view2.findViewById(R.id.id_province);
                mViewCity = (WheelView) view2.findViewById(R.id.id_city);
                mViewDistrict = (WheelView) view2.findViewById(R.id.id_district);
                mBtnConfirm = (Button) view2.findViewById(R.id.btn_confirm);

                // Makes this activity the changing listener of all three wheels before setUpData
                // fills them.
                setUpListener();

                mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the current selection as province,city,district; submit checks
                        // this text and stores it as cardProvince.
                        tv_order_province.setText(mCurrentProviceName + "," + mCurrentCityName + "," + mCurrentDistrictName);
                        builder.dismiss();
                    }
                });

                setUpData();

                builder.setContentView(view2);
                builder.show();

            }
        });

        btn_order_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count exists only as TextView text, so it is parsed, changed and written
                // back before the price is recalculated.
                int number = Integer.parseInt(tv_order_number.getText().toString().trim());
                ++number;
                tv_order_number.setText(number + "");
                countPrice();
            }
        });

        btn_order_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = Integer.parseInt(tv_order_number.getText().toString().trim());
                // Keeps the quantity at 1 or more: when the count is 1, a tap only shows a toast.
                if (number < 2) {
                    EToastUtils.showToast("亲，不能再减了 ");
                    return;
                }
                --number;
                tv_order_number.setText(number + "");
                countPrice();
            }
        });

        // The quick-pick labels and submit share the activity's onClick below.
        tv_number_one.setOnClickListener(this);
        tv_number_two.setOnClickListener(this);
        tv_number_three.setOnClickListener(this);
        tv_number_four.setOnClickListener(this);
        tv_number_five.setOnClickListener(this);
        tv_number_ten.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        et_order_phone.addTextChangedListener(new Et_OrderphoneWatcher());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground, including when
        // OrderNewsActivity opens on top.
        hindKey();
    }

    /**
     * 隐藏软键盘
     */
    private void hindKey() {
        // Any exception here is swallowed, so when no view has focus the keyboard is simply left
        // as it is.
        try {
            // 拿到InputMethodManager
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getWindow() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    private void setUpData() {
        // Loads the province list, along with the city, district and zip code maps that the wheel
        // methods below read.
        initProvinceDatas();
        ArrayWheelAdapter<String> provAdapter = new ArrayWheelAdapter<String>(
                this, mProvinceDatas);
        mViewProvince.setViewAdapter(provAdapter);

        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already ends by calling updateAreas, so both lower wheels are filled from
        // the first province.
        updateCities();
        updateAreas();
    }

    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Selection cascades downward. A new province reloads the cities and, through them, the
        // districts; a new city reloads the districts; a new district only updates the current
        // district name and zip code.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // newValue indexes the district list of the current city, which is the list
            // updateAreas loaded into this wheel.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province with no city entry gets a single empty item, so the wheel still has one row
        // to show.
        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(this, cities);
        mViewCity.setViewAdapter(cityAdapter);
        // Resets to the first city because the old index may not exist in the new list;
        // updateAreas then follows that city.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        // Same fallback as for cities: one empty district, which also makes mCurrentDistrictName
        // an empty string.
        if (areas == null) {
            areas = new String[]{""};
        }
        ArrayWheelAdapter<String> areaAdapter = new ArrayWheelAdapter<String>(this, areas);
        mViewDistrict.setViewAdapter(areaAdapter);
        mViewDistrict.setCurrentItem(0);
        // After a city change the first district is taken until the user scrolls the district
        // wheel, which updates the name in onChanged.
        mCurrentDistrictName = areas[0];
    }

    @Override
    public void onClick(View v) {
        // Each quick-pick label replaces the quantity outright, and the countPrice call at the end
        // of this method prices it.
        if (v.getId() == R.id.tv_number_one) {
            tv_order_number.setText("1");
        } else if (v.getId() == R.id.tv_number_two) {
            tv_order_number.setText("2");
        } else if (v.getId() == R.id.tv_number_three) {
            tv_order_number.setText("3");
        } else if (v.getId() == R.id.tv_number_four) {
            tv_order_number.setText("4");
        } else if (v.getId() == R.id.tv_number_five) {
            tv_order_number.setText("5");
        } else if (v.getId() == R.id.tv_number_ten) {
            tv_order_number.setText("10");
        } else if (v.getId() == R.id.btn_submit) {
            //首先拿到数量
            String order_number = tv_order_number.getText().toString().trim();
            // The quantity is stored before any check, so it is written even when a later check
            // stops the submit.
            orderDataBean.cardNumber = order_number;
            String order_name = et_order_name.getText().toString().trim();
            // Fields are checked in screen order. The first empty or invalid one shows a toast and
            // returns, leaving the bean with the values stored so far.
            if (TextUtils.isEmpty(order_name)) {
                EToastUtils.showToast("请输入收货人姓名");
                return;
            }
            orderDataBean.cardName = order_name;
            String order_phone = et_order_phone.getText().toString().trim();
            if (TextUtils.isEmpty(order_phone)) {
                EToastUtils.showToast("请输入收货人手机号");
                return;
            }
            // The phone must also pass the watcher's length check; for example, a ten-digit number
            // is refused here.
            if (!et_orderphone) {
                EToastUtils.showToast("请输入11位有效手机号");
                return;
            }

            orderDataBean.cardPhone = order_phone;
            String order_province = tv_order_province.getText().toString().trim();
            if (TextUtils.isEmpty(order_province)) {
                EToastUtils.showToast("请输入省市");
                return;
            }
            orderDataBean.cardProvince = order_province;
            String order_detail = et_order_detail.getText().toString().trim();
            if (TextUtils.isEmpty(order_detail)) {
                EToastUtils.showToast("请输入详细地址");
                return;
            }
            orderDataBean.cardDetail = order_detail;
            //最后计算价格
            countPrice();
            // The amount due is passed as the formatted display text. Request code 0 lets
            // onActivityResult receive the confirmation screen's result.
            Intent intent = new Intent(this, OrderNewsActivity.class);
            //放入数据
            intent.putExtra("order_data", orderDataBean);
            intent.putExtra("coinNum", coinNum);
            intent.putExtra("promo_code", promo_code);
            intent.putExtra("price", tv_all_price.getText().toString().trim());
            this.startActivityForResult(intent, 0);

        }
        // Runs after every click handled here. Submit therefore recalculates twice, and the
        // quick-pick values get priced.
        countPrice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OrderNewsActivity sets 1001 only after the server accepts the order, so this form closes
        // once the order is placed; pressing back there leaves it open.
        if (resultCode == 1001) {
            finish();
        }
    }

    private void countPrice() {
        // Example: quantity 3 and price "20" give 60.
        AllPrice = Integer.parseInt(tv_order_number.getText().toString().trim()) * Integer.parseInt(cardBean.price);
        // The bean keeps the full total; discounts affect only the displayed text.
        orderDataBean.cardAllPrice = AllPrice;
        // With coins present and not "0", coinNum plus promo_num is subtracted: 60 with coins 10
        // and promo 5 shows 45. A deduction larger than the total displays 0.
        if (!TextUtils.isEmpty(coinNum) && !"0".equals(coinNum)) {
            int i = Integer.parseInt(coinNum) + (TextUtils.isEmpty(promo_num) ? 0 : Integer.parseInt(promo_num));
            if (AllPrice < i) {
                tv_all_price.setText("应付 0 元");
            } else {
                tv_all_price.setText("应付" + (AllPrice - i) + "元");
            }
        } else {
            // Without coins, only promo_num is subtracted, with the same floor at 0; for example,
            // 60 minus 70 shows 0.
            if (TextUtils.isEmpty(promo_num)) {
                tv_all_price.setText("应付" + AllPrice + "元");
            } else {
                int a = Integer.parseInt(promo_num);
                if (AllPrice < a) {
                    tv_all_price.setText("应付 0 元");
                } else {
                    tv_all_price.setText("应付" + (AllPrice - a) + "元");
                }
            }
        }
    }

    /**
     * Runs after each edit of the phone field. Only the ends are trimmed, so spaces inside the
     * number count toward the 11.
     */
    private class Et_OrderphoneWatcher extends EditTextWatcherUtils {

        @Override
        protected void eafterTextChanged(Editable s) {
            if (s.toString().trim().length() != 11) {
                // The hint is shown while the length is wrong. At 11 it becomes INVISIBLE, which
                // keeps its layout space.
                tv_phone_des.setVisibility(View.VISIBLE);
                et_orderphone = false;
            } else {
                tv_phone_des.setVisibility(View.INVISIBLE);
                et_orderphone = true;
            }
        }
    }
}
