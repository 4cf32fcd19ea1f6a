/*
 * Lets the user pick one of their coupons for a shop payment and returns it to the caller as an
 * activity result. init reads the shop code and consume amount from the intent and finds the list
 * and the empty-state layout. initData sends those values to ListUserCouponTask. A null result
 * shows the empty-state layout. Otherwise the JSON array is parsed with Gson into Coupon objects
 * and bound to the RecyclerView. A tap returns the chosen coupon's code, price and discount
 * percent and finishes this screen.
 */
package cn.talvonex.baomi.cust.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.talvonex.baomi.base.pojo.Coupon;
import cn.talvonex.baomi.base.utils.AppUtils;
import cn.talvonex.baomi.cust.R;
import cn.talvonex.baomi.cust.adapter.ShopPayCouponsAdapter;
import cn.talvonex.baomi.cust.model.ListUserCouponTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.List;

import net.minidev.json.JSONArray;

public class CouponsListActivity extends Activity {

    public static final String TAG = CouponsListActivity.class.getSimpleName();

    public static final String SHOP_CODE = "shop_code";
    public static final String SHOP_NAME = "shop_name";
    public static final String PAY_OBJ = "payobj";
    public static final String CONSUME_AMOUNT = "consume_amount";

    private String shopCode;
    private String consumeAmount;

    private RecyclerView couponsRecyclerView;
    private ShopPayCouponsAdapter couponsAdapter;
    private LinearLayout mLyNoData;

    private Gson gson;
    private List<Coupon> userCouponList;
    /**
     * The TypeToken subclass keeps the generic List<Coupon> type at runtime so Gson creates Coupon
     * elements.
     */
    private Type jsonType = new TypeToken<List<Coupon>>() {
    }.getType();

    private LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_detail_coupons);
        ViewUtils.inject(this);
        AppUtils.setActivity(this);
        init();
        // initData depends on init having set gson, the two views and the intent values first.
        initData();
    }

    private void initData() {
        new ListUserCouponTask(this, new ListUserCouponTask.Callback() {

            @Override
            public void getResult(JSONArray result) {
                // A null result is the only case that shows the empty-state layout. Any non-null
                // array, including an empty one, hides it and shows the list instead.
                if (result == null) {
                    mLyNoData.setVisibility(View.VISIBLE);
                    couponsRecyclerView.setVisibility(View.GONE);
                } else {
                    mLyNoData.setVisibility(View.GONE);
                    couponsRecyclerView.setVisibility(View.VISIBLE);
                    userCouponList = gson.fromJson(result.toJSONString(), jsonType);
                    couponsAdapter = new ShopPayCouponsAdapter(CouponsListActivity.this, userCouponList);
                    couponsAdapter.setOnItemClickLitener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The row view's tag must hold its Coupon, because the selection is
                            // taken from the tag and not from the position.
                            Coupon coupon = (Coupon) view.getTag();

                            Intent intent = new Intent(CouponsListActivity.this, ShopPayBillActivity.class);
                            intent.putExtra("coupons_code", coupon.getUserCouponCode());
                            intent.putExtra("coupons_price", coupon.getInsteadPrice());
                            // Both the fixed price (coupons_price) and the discount percent
                            // (coupon_ddt) are sent, so the caller receives both values whichever
                            // kind of coupon this is.
                            intent.putExtra("coupon_ddt", coupon.getDiscountPercent());
                            // Result code 101 identifies a coupon choice; BonusListActivity uses
                            // 201 for bonuses.
                            CouponsListActivity.this.setResult(101, intent);
                            CouponsListActivity.this.finish();
                        }
                    });
                    couponsRecyclerView.setAdapter(couponsAdapter);
                }

            }
        }).execute(shopCode, consumeAmount);
    }

    private void init() {
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        shopCode = getIntent().getStringExtra(SHOP_CODE);
        consumeAmount = getIntent().getStringExtra(CONSUME_AMOUNT);

        couponsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        couponsRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        couponsRecyclerView.setLayoutManager(layoutManager);

        //缺省页
        mLyNoData = (LinearLayout) findViewById(R.id.ly_nodate);
    }

    @OnClick({R.id.backup})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.backup:
                CouponsListActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.setActivity(this);
    }
}
