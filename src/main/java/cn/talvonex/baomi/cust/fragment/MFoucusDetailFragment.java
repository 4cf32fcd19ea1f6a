/*
 * Shows a card's details for a shop the user already follows, with the same view binding, loading
 * and navigation as MCommonDetailFragment, but with the button starting in the unfollow state. The
 * shop and user card codes come from the host activity's intent, and the user, city list and token
 * come from the DB store. onCreateView binds the clicks, runs init to bind the views and button,
 * then mycarddetail to load the card; this order is required because mycarddetail reads the intent
 * field set in init. The button's label is its state: unfollow confirms and sends CancelCardTask,
 * follow sends FocusCardListTask, and each reply sets the label for the next tap.
 */
package cn.talvonex.baomi.cust.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvonex.baomi.base.Util;
import cn.talvonex.baomi.base.data.DB;
import cn.talvonex.baomi.base.pojo.CardDetail;
import cn.talvonex.baomi.base.pojo.Citys;
import cn.talvonex.baomi.base.pojo.User;
import cn.talvonex.baomi.base.pojo.UserToken;
import cn.talvonex.baomi.cust.R;
import cn.talvonex.baomi.cust.activity.ShopDetailActivity;
import cn.talvonex.baomi.cust.model.CancelCardTask;
import cn.talvonex.baomi.cust.model.FocusCardListTask;
import cn.talvonex.baomi.cust.model.MyMCardListTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.minidev.json.JSONObject;

public class MFoucusDetailFragment extends Fragment {
    private static final String TAG = "MCardDetailFragment";
    /**
     * Intent extra key for the shop code, read from the host activity's intent rather than from
     * fragment arguments.
     */
    public static final String SHOPCODE = "mShopCode";
    /**
     * Intent extra key for the user card code that mycarddetail sends with the token.
     */
    public static final String USER_CARD_CODE = "userCardCode";
    private TextView mTvShopName;
    private ImageView mIvShopLogo;
    private TextView mTvCardName;
    private TextView mTvDiscountRequire;
    private TextView mPoints;
    private TextView mTvCardNo;
    private TextView tvIsFocus;
    private Intent intent;
    /**
     * Shop code from the intent, used by both tasks and passed on to ShopDetailActivity.
     */
    private String mShopCode;
    private UserToken mUserToken;
    private String mTokenCode;
    private String mUserCode;
    private CardDetail cdetail;
    private String mIsFolloWed;
    private Citys mCitys;
    /**
     * User loaded in init, whose name, code and mobile number go into every analytics map.
     */
    private User mUser;
    private RelativeLayout mRyCardType;
    private TextView mTvDiscount;

    /**
     * The bundle stays empty, since all of this screen's data comes from the activity intent.
     */
    public static MFoucusDetailFragment newInstance() {
        Bundle args = new Bundle();
        MFoucusDetailFragment fragment = new MFoucusDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mcarddetail, container,
                false);
        // Binds cardDetailClick through its @OnClick annotation. This needs the inflated view before
        // any click arrives.
        ViewUtils.inject(this, v);
        Util.addActivity(getActivity());
        Util.addLoginActivity(getActivity());
        // init must run before mycarddetail because it assigns the intent field that mycarddetail
        // reads.
        init(v);
        mycarddetail();
        return v;
    }

    private void init(View v) {
        // 友盟
        mUser = DB.getObj("cust.user", User.class);
        mCitys = DB.getObj("citys", Citys.class);

        // The extras are taken from the hosting activity's intent, not from getArguments.
        intent = getActivity().getIntent();
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_mid_content);
        tvTitle.setText(getResources().getString(R.string.tv_carddetail_card));

        mUserToken = DB.getObj("Cust.UserToken", UserToken.class);
        mShopCode = intent.getStringExtra(SHOPCODE);
        mTokenCode = mUserToken.getTokenCode();
        mUserCode = mUserToken.getUserCode();
        mRyCardType = (RelativeLayout) v.findViewById(R.id.ly_detai_card_style);
        mTvShopName = (TextView) v.findViewById(R.id.tv_detail_shopname);
        mIvShopLogo = (ImageView) v.findViewById(R.id.iv_detail_shoplogo);
        mTvCardName = (TextView) v.findViewById(R.id.tv_detail_cardname);
        // This layout uses its own discount-requirement view id, unlike the common detail screen.
        mTvDiscountRequire = (TextView) v
                .findViewById(R.id.tv_focus_discountRequire);
        mPoints = (TextView) v.findViewById(R.id.tv_points);
        mTvCardNo = (TextView) v.findViewById(R.id.tv_detail_cardno);
        mTvDiscount = (TextView) v.findViewById(R.id.tv_focus_mydiscount);

        // The unfollow label is compared against the button text to tell which action a tap means.
        final String focusCancel = getResources().getString(
                R.string.focus_cancele);
        final TextView tvIsFocus = (TextView) v.findViewById(R.id.tv_add);
        tvIsFocus.setVisibility(View.VISIBLE);
        // Starting on the unfollow label means the first tap opens the confirmation dialog.
        tvIsFocus.setText(getResources().getString(R.string.focus_cancele));
        tvIsFocus.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                TextView tvBtn = (TextView) v;
                // 取消关注
                if (focusCancel.equals(tvBtn.getText())) {

                    // 友盟
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The unfollow event is logged before the dialog appears, so it is counted
                    // even when the user then cancels.
                    map.put("userName", mUser.getRealName());
                    map.put("userCode", mUser.getUserCode());
                    map.put("mobileNbr", mUser.getMobileNbr());
                    map.put("shopcode", mShopCode);
                    MobclickAgent.onEvent(getActivity(),
                            "focus_carddeatl_cancel", map);

                    // Cancel dismisses with no request and leaves the button enabled. The button
                    // is disabled only after confirming.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("温馨提示")
                            .setMessage("您确定不再关注该商家?")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // 取消关注请求
                                            tvIsFocus.setEnabled(false);
                                            // -1 is passed where the task takes an item position,
                                            // and the itemPos returned to the callback is not
                                            // read.
                                            CancelCardTask cancelCardListTask = new CancelCardTask(
                                                    getActivity(),
                                                    -1,
                                                    new CancelCardTask.Callback() {

                                                        @Override
                                                        public void getResult(
                                                                int result,
                                                                int itemPos) {
                                                            // A result arriving after detachment is dropped
                                                            // before any resource or view access.
                                                            if (!isAdded()) {
                                                                return;
                                                            }
                                                            tvIsFocus.setEnabled(true);
                                                            // A result of 0 leaves the label unchanged. 50000
                                                            // switches to the follow
                                                            // label; any other nonzero value restores the
                                                            // unfollow label.
                                                            if (result != 0) {
                                                                // 成功
                                                                if (50000 == result) {
                                                                    tvIsFocus
                                                                            .setText(getResources()
                                                                                    .getString(
                                                                                            R.string.focus_imm));

                                                                    // 失败
                                                                } else {
                                                                    tvIsFocus
                                                                            .setText(getResources()
                                                                                    .getString(
                                                                                            R.string.focus_cancele));
                                                                }

                                                            }

                                                        }
                                                    });
                                            // Only the shop code is sent to unfollow.
                                            cancelCardListTask
                                                    .execute(mShopCode);
                                        }
                                    }).setNegativeButton("取消", null).show();
                    // 关注请求
                } else {
                    // The follow branch sends no analytics event. The button is enabled again
                    // when the answer arrives, or when none does.
                    tvIsFocus.setEnabled(false);
                    // FocusCardListTask sends the follow request and returns its JSON reply to the
                    // callback.
                    FocusCardListTask task = new FocusCardListTask(
                            getActivity(), new FocusCardListTask.Callback() {
                                @Override
                                public void getResult(JSONObject object) {
                                    // Late replies after detachment are discarded.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    tvIsFocus.setEnabled(true);
                                    // A null reply re-enables the button and leaves the follow
                                    // label, so another tap retries.
                                    if (object != null) {
                                        // 关注成功
                                        if ("50000".equals(
                                                String.valueOf(object
                                                        .get("code")))) {
                                            // The code check matches a numeric 50000 or the string
                                            // "50000" through String.valueOf. On success the label
                                            // returns to unfollow.
                                            tvIsFocus.setText(getResources()
                                                    .getString(
                                                            R.string.focus_cancele));
                                            // 关注失败
                                        } else {
                                            // Any other code, including a missing one that becomes
                                            // "null", keeps the follow label.
                                            tvIsFocus.setText(getResources()
                                                    .getString(
                                                            R.string.focus_imm));
                                        }
                                    }
                                }

                            });
                    task.execute(mShopCode);
                }

            }
        });

    }

    /**
     * 加载关注卡详情
     */
    public void mycarddetail() {
        // The token is re-read from the store here instead of using the value cached in init.
        UserToken user = DB.getObj("Cust.UserToken", UserToken.class);
        final String tokenCode = user.getTokenCode();
        // Reads the card code from the intent field that init set.
        String userCardCode = intent.getStringExtra(USER_CARD_CODE);

        MyMCardListTask myMCardListTask = new MyMCardListTask(getActivity(),
                new MyMCardListTask.Callback() {

                    @Override
                    public void getResult(JSONObject jsonobject) {
                        // With no reply or a detached fragment the method ends here, and the views
                        // keep their layout defaults.
                        if (jsonobject == null || !isAdded()) {
                            return;
                        }
                        // The reply is serialized to a string and mapped to CardDetail by
                        // Util.json2Obj.
                        CardDetail cdetail = Util.json2Obj(
                                jsonobject.toJSONString(),
                                CardDetail.class);
                        // 商家卡显示样式
                        if (getResources().getString(R.string.tv_goalcard)
                                .equals(cdetail.getCardName())) {
                            // The gold, silver and platinum names each pick a background; a name
                            // matching none leaves the layout's own background.
                            mRyCardType
                                    .setBackgroundResource(R.drawable.set_goalcard);
                        } else if (getResources().getString(
                                R.string.tv_silvercard).equals(
                                cdetail.getCardName())) {
                            mRyCardType
                                    .setBackgroundResource(R.drawable.set_silvercard);
                        } else if (getResources().getString(
                                R.string.tv_platinumcard).equals(
                                cdetail.getCardName())) {
                            mRyCardType
                                    .setBackgroundResource(R.drawable.set_platinumcard);
                        }

                        // The logo loads from the reply's URL through Util.showImage.
                        Util.showImage(getActivity(), cdetail.getLogoUrl(),
                                mIvShopLogo);
                        mTvShopName.setText(cdetail.getShopName());
                        mTvCardName.setText(cdetail.getCardName());
                        mTvDiscountRequire.setText(cdetail.getDiscountRequire());

                        mPoints.setText(cdetail.getPoint());

                        mTvDiscount.setText(cdetail.getDiscount());
                        // Prefixed with NO., so card number 8801 reads NO.8801.
                        mTvCardNo.setText("NO." + cdetail.getCardNbr());
                    }
                });
        // The card code goes first and the token second.
        myMCardListTask.execute(userCardCode, tokenCode);
    }

    /**
     * Wired by ViewUtils.inject in onCreateView for just these two ids.
     */
    @OnClick({ R.id.ly_shopdetail, R.id.iv_turn_in })
    private void cardDetailClick(View v) {
        Intent intent;

        switch (v.getId()) {
        case R.id.ly_shopdetail:
            // The shop code is passed under the key shopCode, a different key from SHOPCODE.
            intent = new Intent(getActivity(), ShopDetailActivity.class);
            intent.putExtra("shopCode", mShopCode);
            startActivity(intent);
            // 友盟
            HashMap<String, String> map = new HashMap<String, String>();
            // Logged after starting the shop screen, without the shop code.
            map.put("userName", mUser.getRealName());
            map.put("userCode", mUser.getUserCode());
            map.put("mobileNbr", mUser.getMobileNbr());
            MobclickAgent.onEvent(getActivity(), "carddetail_focus_shop", map);
            break;
        case R.id.iv_turn_in:
            // Finishes the whole host activity.
            getActivity().finish();
            break;
        default:
            break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name to mark this page's visible
        // time.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }
}
