/*
 * Lets a user pick a product specification and quantity, then either add it to the cart or buy it
 * at once, while a badge shows the cart's line count. Intent extras fill the header and id fields,
 * then one request fetches the specs and another fetches the cart list. Every network result goes
 * to the single handler under a message code. Adding posts to the cart, fetches the cart again,
 * flies a ball image into the cart icon and refreshes the badge when the ball lands. Buying also
 * posts to the cart, but the second fetch instead narrows the cart to the chosen line, updates its
 * count and opens the order confirmation screen. The fields cart, skuid, totalnum and buyNum carry
 * the current choice between the tag listener, the buttons and the requests.
 */
package com.velneza.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.CartItem;
import com.velneza.cla.Carts;
import com.velneza.cla.GuiGe;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.MyLoader;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.BadgeView;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.tagview.OnTagClickListener;
import com.velneza.widget.tagview.Tag;
import com.velneza.widget.tagview.TagListView;
import com.velneza.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopCartsActivity extends Activity implements View.OnClickListener {

	private TextView nameTextView;// 名字
	private TextView priceTextView;// 价格
	private TextView shuliang;// 购物车里商品数量
	private TextView buynumTextView;// 购买数量

	private Button gobuy;// 立即购买

	private RelativeLayout shopCart;// 购物车

	private List<Carts> carts;
	private List<CartItem> cartItems;
	private ImageButton buttonjia;
	private ImageButton buttonjian;
	Button button;
	private BadgeView badge1;
	private BadgeView buyNumView;
	private ImageView buyImg;
	private ViewGroup anim_mask_layout;// 动画层

	private String srcuid;
	/**
	 * Text of the selected spec tag; the empty string means no spec is chosen yet, which both the
	 * add and the buy button check before sending anything.
	 */
	private String cart="";

	
	private Carts myCarts;
	private CartItem myitem;
	private List<GuiGe>list;
	private GuiGe guiGe;

	private String myShopid;

	private String skuid;
	private CustomProgressDialog dialog2 = null;

	private String nameString;
	private String price;
	private String url;
	private String dataString="";
	private String gouwuString;
	private String gouwuurl="";
	private String shopid;
	private ImageButton back;
	private ImageView logoImageView;

	private Context mContext;
	
	private String[]titles;
	
	/**
	 * Quantity to add or buy; the minus button keeps it at 1 or more, and choosing a spec resets
	 * it to 1.
	 */
	private int buyNum = 1;
	
	private RegisterTask registerTask2;
	private CallBackNet callBackNetRight2;
	private final List<Tag> mTags = new ArrayList<Tag>();
	private  OnTagClickListener onTagClickListener;
	private TagListView mTagListView;
	private ListView mListView;
	private int positon=-1;
	/**
	 * The tag currently highlighted, so that a new choice can restore its normal look; null until
	 * the user taps a tag.
	 */
	private TagView mytagTagView=null;
	private int num=0;
	private boolean  flag=true;
	/**
	 * Upper bound for the plus button; it is 10 until a spec is chosen, then that spec's stock.
	 */
	private int totalnum=10;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopcart);
		mContext = this;
		initView();
		// Must run after initView because it writes into the views, and before getGouwu because it
		// creates dialog2, which the cart callback dismisses.
		getIntentMess();
		gouwuurl="http://app.cartservice.example/u/cart/list";
		getGouwu(gouwuurl);
		

	};

	@SuppressWarnings("deprecation")
	private void initView() {

		nameTextView = (TextView) findViewById(R.id.name);
		logoImageView = (ImageView) findViewById(R.id.image);
		priceTextView = (TextView) findViewById(R.id.price);
		back = (ImageButton) findViewById(R.id.back);
		gobuy = (Button) findViewById(R.id.gobuy);
		gobuy.setOnClickListener(this);
		shuliang = (TextView) findViewById(R.id.xiaoqiu);
	
		buttonjia = (ImageButton) findViewById(R.id.jia);
		buttonjian = (ImageButton) findViewById(R.id.jian);
		buynumTextView = (TextView) findViewById(R.id.buynum);
		buynumTextView.setText(buyNum + "");

		back.setOnClickListener(this);
		buttonjia.setOnClickListener(this);
		buttonjian.setOnClickListener(this);
		button = (Button) findViewById(R.id.add);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// With no spec chosen only a toast is shown; otherwise the ball's start point is
				// saved and the add request runs, and the ball flies once the cart has been
				// fetched again.
				if(cart.equals("")||buyNum<=0){
					getShopMess();
				}else{
					// Clearing the flag makes the later cart fetch (handler code 4) animate and
					// update the badge instead of going to checkout.
					whereFlag=false;

					int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
					start_locations = new int[2];// 一个整型数组，用来存储动画开始的X、Y坐标
					paramView.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
					buyImg = new ImageView(mContext);// buyImg是动画的小球图片（R.drawable.sign）
					buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
					// The start point is the button's centre in window coordinates; for example, a
					// 200x80 button at (100, 1200) gives (200, 1240).
					start_locations[0]=start_location[0]+paramView.getWidth()/2;
					start_locations[1]=start_location[1]+paramView.getHeight()/2;
					AddChat();
				}

			}
		});
		shopCart = (RelativeLayout) findViewById(R.id.cart);
		shopCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ShopCartListActivity.class);
				startActivity(intent);
			}

		});
	

	}
	/**
	 * @Description: 创建动画层
	 * @return ViewGroup
	 */
	private ViewGroup createAnimLayout() {
		// Each call adds a new full-screen transparent layer to the decor view, so the ball can
		// move over all other views.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * @Description: 设置View在动画层中的位置
	 * @param parent
	 * @param view
	 * @param location
	 * @return View
	 */
	private View addViewToAnimLayout(final ViewGroup parent, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins place the ball's top-left corner at the given point inside the overlay.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 
	 * @Description: 小球飞入购物车的动画
	 * @param v
	 * @param start_location
	 * @return void
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		shopCart.getLocationInWindow(end_location);// shopCart是那个购物车

		// 计算位移
		int endX = end_location[0] - start_location[0] + 40;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		
		// X moves linearly while Y accelerates, so together the ball follows a curve that drops
		// faster near the end.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// false lets each child keep its own interpolator; the 800 ms duration set on the set
		// applies to both moves.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		
		// 动画监听事件 
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the ball and only then sending code 0 makes the badge count change just
				// as the ball reaches the cart.
				v.setVisibility(View.GONE);

				handler.sendEmptyMessage(0);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

	} 
	/**
	 * Created on the main thread, it receives every request result: 1 means specs loaded, 3 item
	 * added, 4 cart list fetched, 0 animation finished, and 8 cart line updated for checkout.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			
			// Tag titles come from each spec's model string, in the order the server returned
			// them.
			titles=new String[list.size()];
				for(int i=0;i<list.size();i++){
					
					titles[i]=list.get(i).getXinghao();
				}
			initTag();
			// 只有一个规格时默认选中
			if(titles.length==1){
				TagView tagView=mTagListView.getTagviews().get(0);
				skuid=list.get(0).getSku_id();
				cart=tagView.getText().toString();
				// Integer.parseInt throws if the stock text is not a whole number; the stock
				// becomes the plus button's limit.
				totalnum=Integer.parseInt(list.get(0).getKucun());
				priceTextView.setText("¥"+list.get(0).getJiage());
				tagView.setBackgroundResource(R.drawable.shadowred);
				tagView.setTextColor(0xFFFF621D); 
			}
			
				break;
			case 0:
				shuliang.setVisibility(View.VISIBLE);
				// The badge shows the number of cart lines, not units; see getNum.
				num=getNum(carts);
				shuliang.setText(num+"");
				break;
			case 2:
				break;
			case 4:
				String result2=(String)msg.obj;
				carts = UidParser.getCarts(result2);
				// The same cart response serves three cases: the first load from onCreate only
				// sets or hides the badge, a later load after adding starts the ball flight, and a
				// load after buying goes to checkout.
				if(!whereFlag){
					shuliang.setVisibility(View.VISIBLE);
					if(isFirst){
						if(getNum(carts)>0){
							shuliang.setText(getNum(carts)+"");
						}else{
							shuliang.setVisibility(View.INVISIBLE);
						}
						isFirst=false;
					}else{
						// buyImg and start_locations were set by the add button's click before the
						// request.
						setAnim(buyImg, start_locations);
					}
				}else{
					// getUid must run before updateChat, which reads the cart that getUid stores.
					getUid(myShopid,shopid,skuid);
					updateChat();
				}
				
				break;
			case 3:
				// After a successful add the cart is fetched again, so the badge and the checkout
				// path work on the server's current list.
				getGouwu(gouwuurl);
			break;
			case 8:
				Intent goIntent=new Intent(getApplicationContext(),SureDingdanActivity.class);
				startActivity(goIntent);
				break;
			}
			
			super.handleMessage(msg);

		}

	};

	public void initTag() {
		

		
		onTagClickListener = new OnTagClickListener() {
			
			@SuppressLint("ResourceAsColor") @Override
			public void onTagClick(TagView tagView, Tag tag) {
				// Tapping the tag that is already selected does nothing, so a choice cannot be
				// cleared by tapping it.
				if(tagView!=mytagTagView){
					mTagListView.getTagviews().get(tag.getId()).setTextColor(R.color.textcolor_red);
					priceTextView.setText("¥"+tag.getPrice());
					skuid=tag.getSku_id();
					// Switching spec copies that spec's id, price and stock into the fields that
					// the buttons and requests read.
					totalnum=tag.getTotalNum();
					cart=tagView.getText().toString();
					tagView.setBackgroundResource(R.drawable.shadowred);
					tagView.setTextColor(0xFFFF621D); 
					
					if(mytagTagView!=null){
						mytagTagView.setBackgroundResource(R.drawable.shadow);
						mytagTagView.setTextColor(0xFF666666); 
						}
					 mytagTagView=tagView;
					 
					positon=tag.getId();
					// The quantity picked for the previous spec is not carried over to the new
					// one.
					buyNum=1;
					buynumTextView.setText(""+buyNum);
				}
				
				
			}
		};
		mTagListView=(TagListView) findViewById(R.id.tagview);
		setUpData();
		mTagListView.setTags(mTags);
		mTagListView.setOnTagClickListener(onTagClickListener);
	}

	private void setUpData() {
		
		// One tag is made per spec, and its id is the list index, so the listener can find the
		// matching TagView.
		for (int i = 0; i < titles.length; i++) {
			Tag tag = new Tag();
			tag.setTotalNum(Integer.parseInt(list.get(i).getKucun()));
			tag.setId(i);
			tag.setChecked(true);
			tag.setPrice(list.get(i).getJiage());
			tag.setTitle(titles[i]);
			tag.setSku_id(list.get(i).getSku_id());
			mTags.add(tag);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		// Minus acts only above 1, so the quantity stays at least 1; its icon switches when the
		// quantity reaches 1.
		case R.id.jian:
			buttonjia.setBackgroundResource(R.drawable.jia);
			if (buyNum > 1) {
				buyNum = buyNum - 1;
				buynumTextView.setText(buyNum + "");
				if (buyNum > 1) {
					buttonjian.setBackgroundResource(R.drawable.jian2);
				} else {
					buttonjian.setBackgroundResource(R.drawable.jian);
				}
			}
			break;
		case R.id.jia:
			buttonjian.setBackgroundResource(R.drawable.jian2);
			
			// Plus stops at totalnum; for example, with stock 3, going from 2 to 3 switches to the
			// jia2 icon, and further taps do nothing.
			if (buyNum  < totalnum) {
				buyNum = buyNum + 1;
				buynumTextView.setText(buyNum + "");
				if (buyNum < totalnum) {
					buttonjia.setBackgroundResource(R.drawable.jia);
				} else {
					buttonjia.setBackgroundResource(R.drawable.jia2);
				}
			} 
			break;
		case R.id.gobuy:
			if(cart.equals("")||buyNum<=0){
				getShopMess();
			}else{
				// The flag is set after the request starts, but handler messages are queued, so it
				// is already true when code 4 is handled and the buy path is taken.
				AddChat();
				whereFlag=true;
			}
			break;
		default:
			break;
	
		}
	}
	int[] start_locations;
	/**
	 * True until the first cart list is handled, so the load started in onCreate sets the badge
	 * without animating.
	 */
	private boolean isFirst=true;
	private boolean whereFlag=false;// 这个地方用来判断是点击添加还是点击购买后判断获得小球的数值
	
	public void getShopMess(){
		if(cart.equals("")){
			ToastUtil.showCenter(getApplicationContext(), "请选择商品规格");
		}else if(buyNum < 1){
			ToastUtil.showCenter(getApplicationContext(), "请选择购买数量");
		}
	}
	/**
	 * 发送请求，成功后把 what 发给 handler
	 * 
	 * @param nameValuePair
	 * @param url
	 * @param flag
	 * @param what
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			final int flag, final int what) {
		if (Utils.isNetAvaliable(this)) {
			if (what != 4) {
				dialog2.show();
			}
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					// For an add (code 3) the dialog stays up through the cart fetch that follows,
					// and that fetch's callback in getGouwu dismisses it.
					if (dialog2.isShowing()&&what!=3) {
						dialog2.dismiss();
					}

					// The spec list is parsed here, before the message is sent, so it is ready
					// when code 1 is handled.
					if (what == 1) {
						LogUitl.sysLog("商品总数据", result);
						dataString=result;
						list=UidParser.getGuiGe(result);
					}
					if (what == 3) {
						LogUitl.sysLog("获得相关产品", result);
					}
					handler.sendEmptyMessage(what);
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				}

			};

			// The callback ends in handler.sendEmptyMessage(what), so each caller picks its next
			// step by the code it passes.
			new LoginRightManager(nameValuePair, url, callBackNetRight2, this,
					flag).login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT)
					.show();
		}

	}

	public void getMess() {
		LogUitl.sysLog("专业", "爆款");
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
				// Asks for the specs of the item given by the id extra; the result is handled
				// under code 1.
				mess.add(new BasicNameValuePair("item_id", shopid));
		String url = "http://app.cartservice.example/u/item/xinghao/get";
		chenkSuggest(mess, url, 2, 1);
	}
	public void AddChat() {
		LogUitl.sysLog("专业", "爆款");
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
				// Adds the chosen spec with the current quantity, tagged with the srcuid extra;
				// the result is handled under code 3.
				mess.add(new BasicNameValuePair("sku_id", skuid));
				mess.add(new BasicNameValuePair("count", buyNum+""));
		mess.add(new BasicNameValuePair("src_uid", srcuid));
		String url = "http://app.cartservice.example/u/cart/add";
		chenkSuggest(mess, url, 2, 3);
	}
	public void getGouwu(String url){
		
		registerTask2 = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				
				// Dismisses the dialog that an add request left open; the raw response text is
				// passed on as the message object for code 4.
				dialog2.dismiss();
				gouwuString=result;
				Message message=Message.obtain();
				message.obj=result;
				message.what=4;
				handler.sendMessage(message);
			}
			@Override
			public void onFailed() {
				LogUitl.sysLog("获取失败", "");
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
			}
		}, ShopCartsActivity.this, 1);
		registerTask2.execute(url);


	}
	/**
	 * Counts cart lines across all shops, not quantities; two shops holding 2 and 1 lines give 3,
	 * whatever each line's count is.
	 */
	public int getNum(List<Carts>carts){
		int num=0;
		for(int i=0;i<carts.size();i++){
			num=num+carts.get(i).getItems().size();
		}
		return num;
	}
	public void getIntentMess(){
		// The shopid extra is the shop uid matched in getUid, while id is the item id sent with
		// the spec request and also matched there.
		myShopid=getIntent().getStringExtra("shopid");
	    shopid=getIntent().getStringExtra("id");
		srcuid=getIntent().getStringExtra("srcuid");
		price=getIntent().getStringExtra("price");
		url=getIntent().getStringExtra("url");
		nameString=getIntent().getStringExtra("name");
		LogUitl.sysLog("itemid是", shopid);
		MyLoader.LoadImg(logoImageView, url);
		priceTextView.setText(price);
		nameTextView.setText(nameString);
			dialog2 = CustomProgressDialog.createDialog(ShopCartsActivity.this);
			dialog2.setCancelable(false);
			getMess();
	}
	public void getItems(List<Carts>carts){
		cartItems=new ArrayList<CartItem>();
		for(int i=0;i<carts.size();i++){
		cartItems.addAll(carts.get(i).getItems());
		}
	}
	public void updateChat() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		// Index 0 is the single line that getUid just stored, so this updates the row being
		// bought.
		mess.add(new BasicNameValuePair("cid", com.velneza.utils.Message.getCarts().getItems().get(0).getCid()));
		mess.add(new BasicNameValuePair("count", buyNum+""));
		
		String url = "http://app.cartservice.example/u/cart/update";
		LogUitl.sysLog("更新", url);
		chenkSuggest(mess, url, 2, 8);
	}
	public void getUid(String shopid,String itemid,String stuid){
		// Finds the cart group whose shop uid matches the shopid extra, then the line with the
		// same item id and spec id; both are expected to be in the list fetched after the add.
		for(int i=0;i<carts.size();i++){
			Carts carts1=carts.get(i);
			if(carts1.getShop_uid().equals(shopid)){
				myCarts=carts1;
				break;}
		}
		for(int i=0;i<myCarts.getItems().size();i++){
			CartItem item=myCarts.getItems().get(i);
			if(item.getItem_id().equals(itemid)&&item.getSku_id().equals(stuid)){
				myitem=item;
				break;
			}
		}
		List<CartItem>list=new ArrayList<CartItem>();
		myitem.setFlag(true);
		// 立即购买只买这次选的数量（updateChat 把购物车里这一行也改成这个数）
		myitem.setCount(buyNum+"");
		list.add(myitem);
		LogUitl.sysLog("搜索到的店铺", myCarts.getShop_name()+""+myitem.getCount());
		// The cart stored with com.velneza.utils.Message.setCarts keeps only this line, so later
		// readers such as updateChat see one row.
		myCarts.setItems(list);
		com.velneza.utils.Message.setCarts(myCarts);
		
	}
	

}
