/*
 * Shows one product's detail screen and its related items. onCreate reads item_id and src_uid from
 * the launching Intent, reads the login flag from the "userinfo" preferences, binds the views and
 * posts the item request. Each reply comes back through the callback built in chenkSuggest, which
 * stores the body and posts a message to the Handler. Message 1 fills the item and shop views and
 * then asks for related items, and message 3 fills the grid with them. The canclick flag is set
 * only when the item reply parses, and it gates every button except back. Pull-down overscroll
 * stretches the header image by shrinking its negative padding.
 */
package com.velneza.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.MyAboutGridAdapter;
import com.velneza.adapter.MyListAdapter;
import com.velneza.adapter.MyListtwoAdapter;
import com.velneza.cla.SPitem;
import com.velneza.cla.ShangPin;
import com.velneza.cla.Shop;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.MyLoader;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Umeng;
import com.velneza.utils.Utils;
import com.velneza.widget.CircleImageView;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.MyListView;
import com.velneza.widget.NoScrollGridView;
import com.velneza.widget.OverScrollView;
import com.velneza.widget.ShopDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RefreshActivityImg extends Activity implements OverScrollView.OverScrollListener,
        OverScrollView.OverScrollTinyListener, View.OnClickListener {
    /**
     * Found by the same R.id.img as headImageView; this reference is used only for the overscroll
     * padding, while headImageView receives the loaded picture.
     */
    private ImageView mHeaderImage;
    private LinearLayout xingxingLayout;
    /**
     * Resting padding of the header image, set by scrollLoosen; scrollDistance moves it toward 0
     * as the user pulls down.
     */
    private static final int PADDING = -100;
    private View view, darkView;
    private NoScrollGridView aboutGridView;
    /**
     * Raw body of the item reply, stored by the request callback just before message 1 is posted,
     * and parsed in handler case 1.
     */
    private String dataString = "";
    private TextView pinlunTextView;
    private Button allassessButton;
    private List<String> list, aboutList;
    private List<String> imageList;
    private MyListView myListView, imglListView;
    private Handler handler;
    public ImageLoadingListener listener;
    public DisplayImageOptions options;
    public ImageLoader imageLoader;
    private List<SPitem> sPitems;
    private TextView spmcTextView, spjsTextView, shopTextView, priceTextView, lableTextView, numtTextView;
    private ImageButton backButton, fenxiangButton, topgouwuButton;
    private RelativeLayout pinglunLayout, shoucangLayout, otheRelativeLayout;
    private ImageView xinButton;
    private CircleImageView shopCircleImageView;
    private ImageView headImageView;
    /**
     * Whether the current user has favorited the item; set from the reply in case 1, then toggled
     * locally on each tap of the bottom bar.
     */
    private boolean flag = false;
    /**
     * Favorite count shown next to the heart; case 1 sets it from the reply and the toggle adds or
     * subtracts 1.
     */
    private int num = 0;
    private String path;
    private Button buybButton, addcartButton, addButton, phoneButton;
    /**
     * item_id and src_uid come from the launching Intent; shopid is set only after the item reply
     * parses.
     */
    private String shopid, item_id = "", price, src_uid;
    private CustomProgressDialog dialog2 = null;
    private String imgUrl, nameString;
    private ShangPin shangPin;
    /**
     * Sent as the "type" parameter of every favorite add or delete request, together with id from
     * the reply.
     */
    public String type = "item", id;
    /**
     * Cached login flag read in initPre and again in onResume; addcart, buy and topgouwu read this
     * copy.
     */
    private boolean islogin = false;
    private TextView lableTextView2;
    private SharedPreferences preferences;
    private RelativeLayout bottomviewLayout;
    /**
     * Filter values sent with the related-items search; tid is replaced by the item's tid in case
     * 1.
     */
    private String tid = "";
    private String tuijian = "0";
    private String baoshouhou = "0";
    private String ershou = "0";
    private String sort = "1";
    /**
     * Stays false until an item reply parses in case 1, so a failed or missing load leaves the
     * buttons inert.
     */
    private boolean canclick = false;
    private String phoneString;

    @SuppressWarnings({"deprecation"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.producedetail);
        // Grid that case 3 fills with related items from the same shop.
        aboutGridView = (NoScrollGridView) findViewById(R.id.abloutgridview);
        darkView = (View) findViewById(R.id.dark);

        // Must run before getShopMess, because the item request sends item_id and src_uid.
        getIntentMess();
        initPre();
        lableTextView2 = (TextView) findViewById(R.id.lable2);
        initAbout();
        initUi();
        // Created before getShopMess because chenkSuggest shows and dismisses dialog2.
        dialog2 = CustomProgressDialog.createDialog(this);
        getShopMess();

        backButton = (ImageButton) findViewById(R.id.back);
        fenxiangButton = (ImageButton) findViewById(R.id.fenxiang);
        topgouwuButton = (ImageButton) findViewById(R.id.topgouwu);
        mHeaderImage = (ImageView) findViewById(R.id.img);
        shoucangLayout = (RelativeLayout) findViewById(R.id.bottomview);
        xinButton = (ImageView) findViewById(R.id.shoucang);
        numtTextView = (TextView) findViewById(R.id.num);
        // Neither the handler nor a click has run yet, so flag is still false and num 0 here, and
        // the bar shows "收藏（0）" until the reply arrives.
        if (!flag) {
            numtTextView.setText("收藏（" + num + "）");
            xinButton.setBackgroundResource(R.drawable.collection);
        } else {
            numtTextView.setText("已收藏（" + num + "）");
            xinButton.setBackgroundResource(R.drawable.press_collectionx);
        }
        shoucangLayout.setOnClickListener(this);

        OverScrollView scrollView = (OverScrollView) findViewById(R.id.dampview);
        view = findViewById(R.id.view);
        // The bar color starts at alpha 0, fully transparent, before it is handed to the scroll
        // view through setView.
        view.setBackgroundColor(Color.argb(0, 0xff, 0x62, 0x1d));

        scrollView.setOverScrollListener(this);
        scrollView.setOverScrollTinyListener(this);
        // Applies the resting padding of -100 before the first scroll event.
        scrollLoosen();
        scrollView.setView(view);
        setupView();
        scrollView.smoothScrollTo(0, 0);
        backButton.setOnClickListener(this);
        topgouwuButton.setOnClickListener(this);
        fenxiangButton.setOnClickListener(this);
        // Created on the UI thread, so handleMessage runs there and can touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The item is shown only if the reply parses as an item and contains "ok";
                        // any other reply gives a "商品已下架！" toast and closes the screen.
                        if (UidParser.isShangpin(dataString) && dataString.contains("ok")) {
                            canclick = true;
                            shangPin = UidParser.getShangPin(dataString);
                            Umeng.setData(shangPin.getName(), shangPin.getJieshao(),
                                    shangPin.getFirst_img_url());
                            spmcTextView.setText(shangPin.getName());
                            // Share address built from item_id; the fenxiang button logs it and
                            // Umeng.Umeng receives it here.
                            path = "http://mall.example/item/" + item_id;
                            LogUitl.sysLog("拼接的地址", path);
                            Umeng.Umeng(RefreshActivityImg.this, path);
                            // Same suffix that getUrl appends, applied to the first picture of the
                            // item.
                            String url = shangPin.getFirst_img_url() + "@400w_1l";
                            LogUitl.sysLog("内容", shangPin.getName() + url);
                            nameString = shangPin.getName();
                            imgUrl = url;
                            imageLoader.displayImage(url, headImageView, options, listener);
                            StringBuffer buffer = new StringBuffer();
                            spjsTextView.setText(shangPin.getJieshao());
                            flag = shangPin.is_shoucang;
                            List<String> list = shangPin.getLabel();
                            // Joins the labels with "-" and no trailing separator, e.g.
                            // ["a","b","c"] gives "a-b-c" and an empty list gives "".
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    buffer.append(list.get(i));
                                } else {
                                    buffer.append(list.get(i) + "-");
                                }
                            }
                            LogUitl.sysLog("看下label数据是否为空", buffer.toString());
                            lableTextView2.setText(buffer.toString());
                            // Equal bounds give one price, e.g. "¥10"; otherwise a range such as
                            // min 10 and max 20 gives "¥10-20".
                            if (shangPin.getJiage_min().equals(
                                    shangPin.getJiage_max())) {
                                price = "¥" + shangPin.getJiage_min();
                            } else {
                                price = "¥" + shangPin.getJiage_min() + "-" + shangPin.getJiage_max();
                            }
                            priceTextView.setText(price);
                            // parseInt throws NumberFormatException if the count is not a plain
                            // integer.
                            num = Integer.parseInt(shangPin.getShoucang_count());
                            id = shangPin.getItem_id();
                            tid = shangPin.getTid();
                            Shop shop = UidParser.getShop(dataString);
                            // The shop's weixin value, shown later by the phone button's dialog.
                            phoneString = shop.getWeixin();
                            if (flag) {
                                xinButton.setBackgroundResource(R.drawable.press_collectionx);
                                numtTextView.setText("已收藏（" + num + "）");
                            } else {
                                xinButton.setBackgroundResource(R.drawable.collection);
                                numtTextView.setText("收藏（" + num + "）");
                            }
                            getLayoutInflater().inflate(R.layout.xingxing, null);
                            // Adds one star image per rank point, e.g. rank 3 appends three
                            // images, and rank 0 or below adds none.
                            int rank = Integer.parseInt(shop.getRank());
                            for (int i = 0; i < rank; i++) {
                                ImageView imageView = new ImageView(getApplicationContext());
                                imageView.setBackgroundResource(R.drawable.levelx);
                                xingxingLayout.addView(imageView);
                            }
                            int pingjianum = Integer.parseInt(shangPin.getPingjia_count());
                            // With no reviews the review section and the all-reviews button are
                            // hidden, though the count text is still set.
                            if (pingjianum < 1) {
                                pinglunLayout.setVisibility(View.GONE);
                                allassessButton.setVisibility(View.GONE);
                            }
                            pinlunTextView.setText(pingjianum + "条评论");
                            myListView.setAdapter(new MyListAdapter(shangPin.getPingJias(), getApplicationContext()));
                            imglListView.setAdapter(new MyListtwoAdapter(shangPin.getImages(), getApplicationContext()));
                            shopTextView.setText(shop.getName());
                            MyLoader.loadShoplogo(shopCircleImageView, getUrl(shop.getLogo_img_url()));
                            LogUitl.sysLog("内容", shop.getName() + shop.getLogo_img_url());
                            shopid = shop.getShop_uid();
                            // Must come after shopid and tid are set above, since the
                            // related-items search sends both.
                            getShopAbout();
                        } else {
                            ToastUtil.showCenter(getApplicationContext(), "商品已下架！");
                            finish();
                        }
                        break;
                    case 3:
                        // drop the current item from the related-items list
                        int num = -1;
                        // The loop does not break, so num ends at the last index whose id equals
                        // item_id; only that one entry is removed.
                        for (int i = 0; i < sPitems.size(); i++) {
                            SPitem itemPitem = sPitems.get(i);
                            LogUitl.sysLog("这时候的iteid", itemPitem.getItem_id());
                            if (itemPitem.getItem_id().equals(item_id)) {
                                LogUitl.sysLog("这时候的相同", item_id);
                                num = i;
                            }
                        }
                        if (num != -1) {
                            sPitems.remove(num);
                        }
                        // An empty list, whether from the server or left after removing the
                        // current item, hides the whole related section.
                        if (sPitems.size() <= 0) {
                            otheRelativeLayout.setVisibility(View.GONE);
                        }
                        aboutGridView.setAdapter(new MyAboutGridAdapter(sPitems,
                                getApplicationContext(), RefreshActivityImg.this));
                        LogUitl.sysLog("相关产品的个数", sPitems.size() + "");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void scrollDistance(int tinyDistance, int totalDistance) {
        // Returns early for an upward pull, for no movement, or once the padding bottom has
        // already reached 0; after that only scrollLoosen brings back -100.
        if (totalDistance > 0 || tinyDistance == 0 || mHeaderImage.getPaddingBottom() == 0) {// 向上拉时不显示变形图片
            return;
        }
        // Half the pull distance is taken off the negative padding; e.g. totalDistance -80 gives
        // -100 + 40 = -60, and -240 gives +20, which is clamped to 0.
        int padding = PADDING - totalDistance / 2;
        if (padding > 0) {
            padding = 0;
        }
        mHeaderImage.setPadding(padding, 0, padding, padding);
    }

    @Override
    public void scrollLoosen() {
        // Puts back the resting stretch, with -100 on left, right and bottom and 0 on top.
        mHeaderImage.setPadding(PADDING, 0, PADDING, PADDING);
    }

    /**
     * The OverScrollListener interface requires these; header and footer scrolls trigger nothing
     * here.
     */
    @Override
    public void headerScroll() {

    }

    @Override
    public void footerScroll() {

    }

    public void initData() {
        bottomviewLayout = (RelativeLayout) findViewById(R.id.bottomview);
        // Alpha 180 of 255 makes the bottom bar background partly see-through.
        bottomviewLayout.getBackground().setAlpha(180);
        list = new ArrayList<String>();
        imageList = new ArrayList<String>();
        // Fills the lists with placeholder strings, three and six entries.
        for (int i = 0; i < 3; i++) {
            list.add("ssss");
        }
        for (int i = 0; i < 6; i++) {
            imageList.add("ssss");
        }
    }

    /**
     * Binds the buttons and lists that the handler and the click handlers use later, so it must
     * run before any reply is handled.
     */
    public void setupView()

    {
        allassessButton = (Button) findViewById(R.id.allassess);
        addButton = (Button) findViewById(R.id.addcart);
        buybButton = (Button) findViewById(R.id.buy);
        addButton.setOnClickListener(this);
        buybButton.setOnClickListener(this);
        phoneButton = (Button) findViewById(R.id.phone);
        allassessButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        // A goshop click reaches onClick, which passes it on to myclick.
        findViewById(R.id.goshop).setOnClickListener(this);
        initData();
        myListView = (MyListView) findViewById(R.id.mylist);
        imglListView = (MyListView) findViewById(R.id.imagelist);
    }

    /**
     * Handles buy, addcart and goshop when the item has loaded, otherwise it shows a "获取商品信息失败！"
     * toast.
     */
    public void myclick(View view) {
        if (canclick) {
            switch (view.getId()) {
                case R.id.buy:
                    // buy reads the login flag fresh from preferences, while addcart below uses
                    // the cached islogin.
                    if (preferences.getBoolean("islogin", false)) {
                        Intent addintent = new Intent(RefreshActivityImg.this, ShopCartListActivity.class);
                        addintent.putExtra("id", item_id);
                        startActivity(addintent);
                    } else {
                        Intent loginIntent = new Intent(RefreshActivityImg.this, LoginsActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
                case R.id.addcart:
                    if (islogin) {
                        Intent addintent = new Intent(RefreshActivityImg.this, ShopCartListActivity.class);
                        addintent.putExtra("id", item_id);
                        startActivity(addintent);
                    } else {
                        Intent loginIntent = new Intent(RefreshActivityImg.this, LoginsActivity.class);
                        startActivity(loginIntent);
                    }

                    break;

                case R.id.goshop:
                    // canclick being true means case 1 ran, so shopid holds the shop of the loaded
                    // item.
                    Intent intent = new Intent(RefreshActivityImg.this, ProductActivity.class);
                    intent.putExtra("id", shopid);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.showCenter(getApplicationContext(), "获取商品信息失败！");
        }
    }

    @Override
    public void onClick(View v) {
        // Back is checked before the canclick gate so the user can leave even when the item failed
        // to load.
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        if (canclick) {
            switch (v.getId()) {
                case R.id.phone:
                    // Opens a dialog showing the shop's weixin value taken from the reply.
                    new ShopDialog(RefreshActivityImg.this, "加微信详细咨询", phoneString).show();
                    break;
                case R.id.goshop:
                    myclick(v);
                    break;
                case R.id.bottomview:
                    // Reads login state fresh from preferences; a user who is not logged in is
                    // sent to LoginsActivity.
                    if (preferences.getBoolean("islogin", false)) {
                        // The count and icon change at once without waiting for the reply, which
                        // is only logged; e.g. favorited with num 5, a tap sends a delete and
                        // shows "收藏（4）".
                        if (flag) {
                            SaveShop(type, id, false);
                            flag = false;
                            num -= 1;
                            xinButton.setBackgroundResource(R.drawable.collection);
                            numtTextView.setText("收藏（" + num + "）");
                        } else {
                            SaveShop(type, id, true);
                            flag = true;
                            num += 1;
                            xinButton.setBackgroundResource(R.drawable.press_collectionx);
                            numtTextView.setText("已收藏（" + num + "）");
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(),
                                LoginsActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.allassess:
                    Intent assIntent = new Intent(getApplicationContext(), Card.class);
                    assIntent.putExtra("itemid", item_id);
                    startActivity(assIntent);
                    break;
                case R.id.back:
                    finish();
                    break;
                case R.id.addcart:
                    // Passes item, price, picture, name, source and shop to ShopCartsActivity;
                    // islogin is the copy refreshed in onResume.
                    if (islogin) {
                        Intent addIntent = new Intent(getApplicationContext(), ShopCartsActivity.class);
                        addIntent.putExtra("id", item_id);
                        addIntent.putExtra("price", price);
                        addIntent.putExtra("url", imgUrl);
                        addIntent.putExtra("name", nameString);
                        addIntent.putExtra("srcuid", src_uid);
                        addIntent.putExtra("shopid", shopid);
                        startActivity(addIntent);
                    } else {
                        Intent loginIntent = new Intent(RefreshActivityImg.this,
                                LoginsActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
                case R.id.buy:
                    if (islogin) {
                        Intent addIntent = new Intent(getApplicationContext(), ShopCartsActivity.class);
                        addIntent.putExtra("id", item_id);
                        addIntent.putExtra("price", price);
                        addIntent.putExtra("url", imgUrl);
                        addIntent.putExtra("name", nameString);
                        addIntent.putExtra("srcuid", src_uid);
                        addIntent.putExtra("shopid", shopid);
                        startActivity(addIntent);
                    } else {
                        Intent loginIntent = new Intent(RefreshActivityImg.this,
                                LoginsActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
                case R.id.fenxiang:
                    LogUitl.sysLog("友盟分享地址", path);
                    // Hands darkView to the share helper; path was built in case 1.
                    Umeng.postShare(this, darkView);
                    break;
                case R.id.topgouwu:
                    // Opens the cart list with the current item_id, or the login screen when the
                    // cached flag is false.
                    if (islogin) {
                        Intent addintent = new Intent(RefreshActivityImg.this, ShopCartListActivity.class);
                        addintent.putExtra("id", item_id);
                        startActivity(addintent);
                    } else {
                        Intent loginIntent = new Intent(RefreshActivityImg.this, LoginsActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onImgClick(View view) {

    }

    /**
     * Seven empty placeholder entries.
     */
    public void initAbout() {
        aboutList = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            aboutList.add("");
        }
    }

    /**
     * getStringExtra returns null for an extra that is absent, and that null is then sent in the
     * requests.
     */
    public void getIntentMess() {
        src_uid = getIntent().getStringExtra("src_uid");
        item_id = getIntent().getStringExtra("item_id");
    }


    /**
     * Runs one POST through LoginRightManager; what picks the handling of the reply, 1 for the
     * item, 2 for a favorite change, 3 for related items.
     */
    public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
                             final int flag, final int what) {
        // Without network, only a toast is shown; no request is made and the dialog is not shown.
        if (Utils.isNetAvaliable(RefreshActivityImg.this)) {
            // Skipped while the activity is finishing, since a dialog cannot be shown then.
            if (!RefreshActivityImg.this.isFinishing()) {
                dialog2.show();
            }
            // The field is overwritten on each call, but each callback keeps its own what, so
            // overlapping requests still reach the right branch.
            callBackNetRight2 = new CallBackNet() {
                @Override
                public void onSuccess(String str) {
                    // The dialog is dismissed on both success and failure, so a failure never
                    // leaves it stuck on screen.
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                    if (what == 1) {
                        LogUitl.sysLog("商品总数据", str);
                        dataString = str;
                        handler.sendEmptyMessage(what);
                    }
                    if (what == 2) {

                        LogUitl.sysLog("收藏是否成功", str);

                    }
                    if (what == 3) {
                        LogUitl.sysLog("获得相关产品", str);
                        // The list is assigned before message 3 is posted, so case 3 reads the
                        // parsed items.
                        sPitems = UidParser.getAbout(str);
                        handler.sendEmptyMessage(what);
                    }
                }

                @Override
                public void onFailed() {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                }
            };
            new LoginRightManager(nameValuePair, url, callBackNetRight2,
                    RefreshActivityImg.this, flag).login(RefreshActivityImg.this);
        } else {
            Toast.makeText(RefreshActivityImg.this,
                    getResources().getString(R.string.no_net), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private CallBackNet callBackNetRight2;

    /**
     * Item request; its reply goes to message 1.
     */
    public void getShopMess() {
        LogUitl.sysLog("专业", "爆款");
        List<NameValuePair> mess = new ArrayList<NameValuePair>();
        mess.add(new BasicNameValuePair("item_id", item_id));
        mess.add(new BasicNameValuePair("src_uid", src_uid));
        String url = "http://mall.example/u/item/get";
        chenkSuggest(mess, url, 2, 1);
    }

    /**
     * Asks for page 0 with page_count 10 of the shop's items sharing this tid, with name empty and
     * the filter fields at their defaults; the reply goes to message 3.
     */
    public void getShopAbout() {
        LogUitl.sysLog("专业", "爆款");
        List<NameValuePair> mess = new ArrayList<NameValuePair>();
        mess.add(new BasicNameValuePair("shop_uid", shopid));
        mess.add(new BasicNameValuePair("name", ""));
        mess.add(new BasicNameValuePair("tid", tid));
        mess.add(new BasicNameValuePair("tuijian", tuijian));
        mess.add(new BasicNameValuePair("baoshouhou", baoshouhou));
        mess.add(new BasicNameValuePair("ershou", ershou));
        mess.add(new BasicNameValuePair("sort", sort));
        mess.add(new BasicNameValuePair("page", "0"));
        mess.add(new BasicNameValuePair("page_count", "10"));
        String url = "http://mall.example/u/item/search/dianpu";
        chenkSuggest(mess, url, 2, 3);
    }

    @Override
    protected void onResume() {
        // Refreshed on each return so the cached flag follows a login done in LoginsActivity.
        islogin = preferences.getBoolean("islogin", false);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Umeng SSO handler for this requestCode, which completes share
        // authorization; null means no handler.
        UMSsoHandler ssoHandler = Umeng.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The flag parameter hides the field of the same name: true posts to the add URL, false to the
     * delete URL; the reply is only logged.
     */
    public void SaveShop(String type, String id, boolean flag) {
        String url;
        if (flag) {
            url = "http://mall.example/u/dianpu/shoucang/add";
        } else {
            url = "http://mall.example/u/dianpu/shoucang/delete";
        }
        LogUitl.sysLog("专业", "爆款");
        List<NameValuePair> mess = new ArrayList<NameValuePair>();
        mess.add(new BasicNameValuePair("type", type));
        mess.add(new BasicNameValuePair("id", id));
        chenkSuggest(mess, url, 2, 2);
    }

    public void initUi() {
        otheRelativeLayout = (RelativeLayout) findViewById(R.id.others);
        pinlunTextView = (TextView) findViewById(R.id.pinpai);
        pinglunLayout = (RelativeLayout) findViewById(R.id.pinglunlayout);
        xingxingLayout = (LinearLayout) findViewById(R.id.xingxing);
        spjsTextView = (TextView) findViewById(R.id.spjs);
        shopTextView = (TextView) findViewById(R.id.shopname);
        shopCircleImageView = (CircleImageView) findViewById(R.id.shopicon);
        priceTextView = (TextView) findViewById(R.id.price);
        lableTextView = (TextView) findViewById(R.id.lable);
        spmcTextView = (TextView) findViewById(R.id.spmc);
        headImageView = (ImageView) findViewById(R.id.img);
        // One placeholder drawable serves during loading, for an empty URI and on failure;
        // pictures are cached in memory and on disc and decoded as RGB_565, two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.pic2_03) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.pic2_03) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.pic2_03) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        // All four callbacks are empty, so the listener passed to displayImage has no effect.
        listener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {

            }
        };
        // The shared singleton; it must have been initialized with a configuration before
        // displayImage is called.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Adds the image suffix, e.g. "logo.jpg" becomes "logo.jpg@400w_1l".
     */
    public String getUrl(String url) {
        String urlString = url + "@400w_1l";
        return urlString;
    }

    public void initPre() {
        // Private "userinfo" preferences; the "islogin" key is read here and again in onResume,
        // buy and the favorite toggle.
        preferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        preferences.edit();
        islogin = preferences.getBoolean("islogin", false);
    }

    /**
     * Only passes to super; no requests or dialogs are released here.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
