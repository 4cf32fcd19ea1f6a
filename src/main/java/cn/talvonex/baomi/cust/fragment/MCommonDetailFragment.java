/*
 * Shows one merchant card's details and lets the user follow the shop, or unfollow it after
 * confirming a dialog, with the follow button starting in the follow state. The shop code and user
 * card code come from the host activity's intent, and the user, city list and token come from the
 * DB store. onCreateView binds the click handlers, then init binds the views and the follow
 * button, and only then does mycarddetail load the card, because it reads the intent field that
 * init sets. FocusCardListTask, CancelCardTask and MyMCardListTask do the network work, and their
 * callbacks touch the views only while the fragment is still added.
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

public class MCommonDetailFragment extends Fragment {

    private static final String TAG = "MCardDetailFragment";
    /**
     * Intent extra key for the shop code. It is read from the host activity's intent in init, not
     * from the fragment arguments.
     */
    public static final String SHOPCODE = "mShopCode";
    /**
     * Intent extra key for the user card code, which mycarddetail sends to MyMCardListTask
     * together with the token.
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
     * Shop code from the intent. It is sent to the follow and unfollow tasks and passed on to
     * ShopDetailActivity.
     */
    private String mShopCode;
    private UserToken mUserToken;
    private String mTokenCode;
    private String mUserCode;
    private CardDetail cdetail;
    private String mIsFolloWed;
    private Citys mCitys;
    /**
     * User loaded in init. Its name, code and mobile number fill every analytics map, so init must
     * run before any click is handled.
     */
    private User mUser;
    /**
     * Card area whose background mycarddetail chooses from the card name.
     */
    private RelativeLayout mRyCardType;
    private TextView mTvDiscount;

    /**
     * The argument bundle stays empty because this screen takes its data from the activity intent,
     * so callers pass nothing.
     */
    public static MCommonDetailFragment newInstance() {
        Bundle args = new Bundle();
        MCommonDetailFragment fragment = new MCommonDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mcommondetail, container,
                false);
        // Binds the @OnClick handler cardDetailClick to this view tree. It must run on the inflated
        // view before any click can arrive.
        ViewUtils.inject(this, v);
        Util.addActivity(getActivity());
        Util.addLoginActivity(getActivity());
        // init must come before mycarddetail, which reads the intent field that init assigns; in
        // the other order that field is still null and the call throws NullPointerException.
        init(v);
        mycarddetail();
        return v;
    }

    private void init(View v) {
        // 友盟
        mUser = DB.getObj("cust.user", User.class);
        mCitys = DB.getObj("citys", Citys.class);

        // The extras are taken from the hosting activity's intent using the SHOPCODE and
        // USER_CARD_CODE keys.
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
        mTvDiscountRequire = (TextView) v
                .findViewById(R.id.tv_common_discountRequire);
        mPoints = (TextView) v.findViewById(R.id.tv_points);
        mTvCardNo = (TextView) v.findViewById(R.id.tv_detail_cardno);
        mTvDiscount = (TextView) v.findViewById(R.id.tv_focus_mydiscount);
        // The localized follow label doubles as the button's state: the text it currently shows
        // decides whether a tap follows or unfollows.
        final String focusimm = getResources().getString(R.string.focus_imm);
        final TextView tvIsFocus = (TextView) v.findViewById(R.id.tv_add);
        tvIsFocus.setVisibility(View.VISIBLE);
        // Starting on the follow label means the first tap sends a follow request.
        tvIsFocus.setText(getResources().getString(R.string.focus_imm));
        tvIsFocus.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // The clicked view is this same button, and its label picks the branch below.
                TextView tvBtn = (TextView) v;

                // 关注
                if (focusimm.equals(tvBtn.getText())) {
                    // 友盟
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The analytics payload is the user's name, code and mobile number plus the
                    // shop code, logged under the follow event before the request is sent.
                    map.put("userName", mUser.getRealName());
                    map.put("userCode", mUser.getUserCode());
                    map.put("mobileNbr", mUser.getMobileNbr());
                    map.put("shopcode", mShopCode);
                    MobclickAgent.onEvent(getActivity(),
                            "common_carddeatl_focus", map);
                    
                    // Disabled so repeated taps can't queue duplicate follow requests. It is
                    // enabled again when the answer arrives, or when none does.
                    tvIsFocus.setEnabled(false);
                    // FocusCardListTask sends the follow for mShopCode and hands the JSON reply to
                    // this callback.
                    FocusCardListTask task = new FocusCardListTask(
                            getActivity(), new FocusCardListTask.Callback() {
                                @Override
                                public void getResult(JSONObject object) {
                                    // A reply that arrives after the fragment is detached is
                                    // dropped before getResources or any view is touched.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    tvIsFocus.setEnabled(true);
                                    // A null reply only re-enables the button and keeps the follow
                                    // label, so the user can tap again.
                                    if (object != null) {
                                        // 关注成功
                                        if ("50000".equals(
                                                String.valueOf(object
                                                        .get("code")))) {
                                            // String.valueOf lets a numeric 50000 and the string
                                            // "50000" match alike. On success the label flips to
                                            // unfollow, so the next tap takes the dialog branch.
                                            tvIsFocus.setText(getResources()
                                                    .getString(
                                                            R.string.focus_cancele));
                                        } else {
                                            // Any other code, including a missing one that
                                            // String.valueOf turns into "null", keeps the follow
                                            // label.
                                            tvIsFocus.setText(getResources()
                                                    .getString(
                                                            R.string.focus_imm));
                                        }
                                    }
                                }

                            });
                    task.execute(mShopCode);
                } else {
                    // Unfollowing asks first. The cancel button closes the dialog with no request
                    // and leaves the button enabled.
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
                                            // The button is disabled only once the user confirms.
                                            // -1 is passed where the task takes an item position,
                                            // and the itemPos handed back is not read here.
                                            CancelCardTask cancelCardListTask = new CancelCardTask(
                                                    getActivity(),
                                                    -1,
                                                    new CancelCardTask.Callback() {
                                                        @Override
                                                        public void getResult(
                                                                int result,
                                                                int itemPos) {
                                                            // The result is ignored if the fragment is no longer
                                                            // added.
                                                            if (!isAdded()) {
                                                                return;
                                                            }
                                                            tvIsFocus.setEnabled(true);
                                                            // A result of 0 leaves the label unchanged. Only
                                                            // 50000 switches the label
                                                            // back to follow; any other value restores the
                                                            // unfollow label.
                                                            if (result != 0) {
                                                                if (50000 == result) {
                                                                    tvIsFocus
                                                                            .setText(getResources()
                                                                                    .getString(
                                                                                            R.string.focus_imm));
                                                                } else {
                                                                    tvIsFocus
                                                                            .setText(getResources()
                                                                                    .getString(
                                                                                            R.string.focus_cancele));
                                                                }

                                                            }

                                                        }
                                                    });
                                            // The unfollow request carries only the shop code.
                                            cancelCardListTask
                                                    .execute(mShopCode);
                                        }
                                    }).setNegativeButton("取消", null).show();
                }

            }
        });

    }

    /**
     * 加载卡详情
     */
    public void mycarddetail() {
        // Reads the token from the store again instead of using mTokenCode cached in init.
        UserToken user = DB.getObj("Cust.UserToken", UserToken.class);
        final String tokenCode = user.getTokenCode();
        // The card code comes from the intent field, which is why init must run first.
        String userCardCode = intent.getStringExtra(USER_CARD_CODE);
        MyMCardListTask myMCardListTask = new MyMCardListTask(getActivity(),
                new MyMCardListTask.Callback() {
                    @Override
                    public void getResult(JSONObject jsonobject) {
                        // With no reply or a detached fragment the method stops here, and the
                        // views keep their layout defaults.
                        if (jsonobject == null || !isAdded()) {
                            return;
                        }
                        // The reply is turned back into a JSON string and mapped to CardDetail by
                        // Util.json2Obj.
                        CardDetail cdetail = Util.json2Obj(
                                jsonobject.toJSONString(),
                                CardDetail.class);
                        // 商家卡显示样式
                        if (getResources().getString(R.string.tv_goalcard)
                                .equals(cdetail.getCardName())) {
                            // The gold-card background is applied here, and silver and platinum
                            // follow below; a card name matching none of the three keeps the
                            // layout's own background.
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

                        // The shop logo loads from the URL in the reply through Util.showImage.
                        Util.showImage(getActivity(), cdetail.getLogoUrl(),
                                mIvShopLogo);
                        mTvShopName.setText(cdetail.getShopName());
                        mTvCardName.setText(cdetail.getCardName());
                        mTvDiscountRequire.setText(cdetail.getDiscountRequire());

                        mPoints.setText(cdetail.getPoint());

                        mTvDiscount.setText(cdetail.getDiscount());
                        // The card number gets a NO. prefix, so 8801 shows as NO.8801.
                        mTvCardNo.setText("NO." + cdetail.getCardNbr());
                    }
                });
        // The task takes the user card code first and the token second.
        myMCardListTask.execute(userCardCode, tokenCode);
    }

    /**
     * ViewUtils.inject in onCreateView routes clicks on just these two view ids here.
     */
    @OnClick({ R.id.ly_shopdetail, R.id.iv_turn_in })
    private void cardDetailClick(View v) {
        Intent intent;

        switch (v.getId()) {
        case R.id.ly_shopdetail:
            // The shop code is passed under the key shopCode, which is not the SHOPCODE key this
            // screen reads.
            intent = new Intent(getActivity(), ShopDetailActivity.class);
            intent.putExtra("shopCode", mShopCode);
            startActivity(intent);
            // 友盟
            HashMap<String, String> map = new HashMap<String, String>();
            // This event is logged after the activity starts, and unlike the follow event it
            // leaves out the shop code.
            map.put("userName", mUser.getRealName());
            map.put("userCode", mUser.getUserCode());
            map.put("mobileNbr", mUser.getMobileNbr());
            MobclickAgent.onEvent(getActivity(), "carddetail_cancel_shop", map);
            break;
        case R.id.iv_turn_in:
            // The back arrow finishes the whole host activity, not just this fragment.
            getActivity().finish();
            break;
        default:
            break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name, so each visible period is
        // recorded as one page view.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

}
