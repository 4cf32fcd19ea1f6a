/*
 * Lets the user pick one of their bonuses for a shop payment and returns it to the caller as an
 * activity result. onCreate runs init, which builds the Gson parser, reads the shop code and
 * consume amount from the intent and sets up the list. It then runs initData, which sends those
 * two values to ListUserBonusTask. The task's callback parses the returned JSON array into Bonus
 * objects and binds them to the RecyclerView. Tapping a row returns that bonus and finishes; the
 * back button finishes without setting a result.
 */
package cn.talvonex.baomi.cust.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import cn.talvonex.baomi.base.pojo.Bonus;
import cn.talvonex.baomi.base.utils.AppUtils;
import cn.talvonex.baomi.cust.R;
import cn.talvonex.baomi.cust.adapter.ShopPayBonusAdapter;
import cn.talvonex.baomi.cust.model.ListUserBonusTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.List;

import net.minidev.json.JSONArray;

public class BonusListActivity extends Activity
{

	private static final String TAG = BonusListActivity.class.getSimpleName();

	public static final String USER_CODE = "user_code";
	public static final String SHOP_CODE = "shop_code";
	public static final String SHOP_NAME = "shop_name";
	public static final String CONSUME_AMOUNT = "consume_amount";
	private RecyclerView couponsRecyclerView;
	private ShopPayBonusAdapter bonusAdapter;
	private Gson gson;
	private List<Bonus> userBonusList;
	private String shopCode;
	private String consumeAmount;
	/**
	 * The anonymous TypeToken subclass keeps the generic List<Bonus> type at runtime, so Gson
	 * builds Bonus elements rather than generic maps.
	 */
	private Type jsonType = new TypeToken<List<Bonus>>(){}.getType();

	private LinearLayoutManager layoutManager;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppUtils.setActivity(this);
		setContentView(R.layout.shop_detail_bonus);
		ViewUtils.inject(this);
		// init must come first: the task reads shopCode and consumeAmount, and its callback uses
		// gson and couponsRecyclerView, which are all set there.
		init();
		initData();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Called again on resume so AppUtils is given this activity each time it returns to the
		// foreground, not only when it is created.
		AppUtils.setActivity(this);
	}

	private void initData()
	{
		new ListUserBonusTask(this,new ListUserBonusTask.Callback()
		{

			@Override
			public void getResult(JSONArray result)
			{
				userBonusList = gson.fromJson(result.toJSONString(), jsonType);

				bonusAdapter = new ShopPayBonusAdapter(userBonusList);
				bonusAdapter.setOnItemClickLitener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The Bonus is read from the tapped row view's tag rather than looked up
						// by position, so each row view must carry its Bonus as its tag.
						Bonus bonus = (Bonus) view.getTag();

						Intent intent = new Intent(BonusListActivity.this, ShopPayBillActivity.class);
						intent.putExtra("bonus_code", bonus.getUserBonusCode());
						intent.putExtra("bonus_price", bonus.getValue());
						// Result code 201 marks a bonus pick, with the extras bonus_code and
						// bonus_price; CouponsListActivity returns 101 for a coupon, so the
						// receiving screen can tell the two apart.
						BonusListActivity.this.setResult(201, intent);
						BonusListActivity.this.finish();
					}
				});
				couponsRecyclerView.setAdapter(bonusAdapter);
			}
		}).execute(shopCode,consumeAmount);
	}

	private void init()
	{
		gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		shopCode = getIntent().getStringExtra(SHOP_CODE);
		consumeAmount = getIntent().getStringExtra(CONSUME_AMOUNT);

		couponsRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
		couponsRecyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		couponsRecyclerView.setLayoutManager(layoutManager);
	}

	@OnClick({R.id.backup})
	private void click(View v)
	{
		switch (v.getId())
		{
			case R.id.backup:
				BonusListActivity.this.finish();
				break;

			default:
				break;
		}
	}
}
