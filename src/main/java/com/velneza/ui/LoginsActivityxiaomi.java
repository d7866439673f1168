/*
 * Login screen with two pages in a ViewPager: phone number plus SMS code at index 0, and account
 * plus password at index 1. onCreate clears stored cookies, opens the "userinfo" preferences,
 * wires both pages through initView2 and initHead, and creates the Handler that drives the
 * resend-code countdown. Every button click goes through the single onClick switch. Each login
 * path checks its input and the network, shows a progress dialog, and on a successful callback
 * registers the user for push, writes uid and login flags to preferences, sets
 * VelnezaApplication.isLogin and finishes. The countdown Timer posts message 0 to mHandler so that
 * updateTime changes the button on the main thread.
 */
package com.velneza.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginPhoneManager;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.CustomViewPager;
import com.zenlaren.domain.CookieDBManager;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录页面
 */
public class LoginsActivityxiaomi extends Activity implements View.OnClickListener {
    /** 手机输入框 */
    private EditText phoneEditText;
    /** 账号输入框 */
    private EditText accountEditText;
    /** 密码 */
    private EditText passwordEditText;
    /** 验证码输入框 */
    private EditText codeEditText;
    /** 获取验证码 */
    private Button getButton;
    /** 左边登录按钮 */
    private Button loginButton;
    /** 右边登录按钮 */
    private Button loginRight;
    /** 获取验证码的请求 */
    private RegisterTask registerTask;
    /** 计时器 */
    private Timer timerCount;
    /** 计数 */
    private int number = 60;
    /**
     * Offset and current page index for MyOnPageChangeListener; nothing in this class reassigns
     * offset, so it stays 0.
     */
    private int offset = 0;
    private int currIndex = 0;
    /**
     * offset2 is set by InitCursor. currIndex2 records the last selected page so that the next
     * cursor animation starts where the previous one ended.
     */
    private int offset2 = 0;
    private int currIndex2 = 0;
    /**
     * bmpW2 becomes half the screen width, the width of one tab, in InitCursor; bmpW is never
     * assigned here and keeps its default of 0.
     */
    private int bmpW;
    private int bmpW2;
    /** 标题栏 */
    private ImageView back;
    ImageButton goback;
    TextView regristTextView;
    /** 下划线 */
    private ImageView imageView;
    private ImageView tab_line;
    private TextView yiJie;
    private TextView suoYou;
    private ViewPager pager;
    CustomViewPager viewPager;
    private ArrayList<View> views;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private ListView lv;
    private GridView mygridview;
    private List<String> list;
    /**
     * The two page views in page order; initView2 replaces this list with a new one.
     */
    private ArrayList<View> views2 = new ArrayList<View>();
    /**
     * The countdown task of the current request; Task() builds a new one before each countdown
     * because a java.util.TimerTask can be scheduled only once.
     */
    private TimerTask task;
    /**
     * Created on the main thread in onCreate; it receives what=0 messages sent from the Timer's
     * background thread.
     */
    private Handler mHandler;
    /** 忘记密码 */
    private RelativeLayout forgectRelativeLayout;
    /** 左边指引 */
    private ImageView leftLine;
    /** 右边指引 */
    private ImageView rightLine;
    /** 标题栏 */
    TextView title;
    /**
     * Endpoint for password login, set in initView2 and passed to LoginRightManager.
     */
    private String rightUrl;
    /**
     * Form fields for password login, rebuilt on every loginRight click.
     */
    private List<NameValuePair> rightList;
    private CallBackNet callBackNet;
    private CallBackNet callBackNetRight;
    private CallBackNet callBackNetRight2;
    private SharedPreferences preferences;
    /**
     * Number used for the last code request; null until a number passes Utils.isMobileNO.
     */
    private String phoneNum = null;
    /**
     * Code text captured when the phone login button is pressed.
     */
    private String phonecode = "";
    /**
     * One shared progress dialog; each login callback dismisses it on both success and failure.
     */
    private CustomProgressDialog dialog2=null;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loginregister);
        //进入登录页面先清空cookid
        CookieDBManager manager = CookieDBManager.getInstance(this);
        // Clears cookies on entry so that no earlier session is sent along with the new login.
        manager.clear();
        manager.deleteCookid();
        preferences = getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        VelnezaApplication.getInstance().addActivity(this);
        dialog2 = CustomProgressDialog.createDialog(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflates a separate copy of the layout into view2; it is not attached to the window, and
        // the widgets wired below are looked up on the activity's own content view.
        view2 = inflater.inflate(R.layout.loginregister, null);
        // Both init calls need setContentView to have run, because they use findViewById on the
        // activity.
        initView2();
        initHead();
        // Because the Handler is built on the main thread, handleMessage runs there, so updateTime
        // may touch getButton safely.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    updateTime();
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /** 初始化动画选项 */
    private void InitCursor() {
        // Sizes the tab underline to one tab. On a 1080 px wide screen bmpW2 is 540, and the
        // height is 3 dp converted to pixels.
        tab_line = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        bmpW2 = screenW / 2;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                bmpW2, Utils.dip2px(this, 3));
        tab_line.setLayoutParams(mParams);
        // (540 - 540) / 2 is 0, so offset2 is always 0 and the cursor starts at the left edge.
        offset2 = (bmpW2 - bmpW2) / 2;
        // imgageview设置平移，使下划线平移到初始位置（平移一个offset）
        Matrix matrix = new Matrix();
        // Translates the underline image by offset2, here 0, to its starting position.
        matrix.postTranslate(offset2, 0);
        tab_line.setImageMatrix(matrix);
    }

    /** 初始化手机登录和账号登录两个页卡 */
    private void initView2() {
        // Sets the password-login endpoint that the loginRight branch uses.
        rightUrl = "https://app.service.example/u/login/pass";
        pager = (ViewPager) findViewById(R.id.vPager);
        LayoutInflater inflater = getLayoutInflater();
        leftLine = (ImageView) findViewById(R.id.lineleft);
        rightLine = (ImageView) findViewById(R.id.lineright);
        // view4 (phone login) is added first and view5 (account login) second. That order fixes
        // the page indexes 0 and 1 used by YkOnClickListener and onPageSelected.
        view4 = inflater.inflate(R.layout.phonelogin, null);
        view5 = inflater.inflate(R.layout.zhanghaologin, null);
        views2 = new ArrayList<View>();
        views2.add(view4);
        views2.add(view5);
        // The page widgets must be wired before any click, because onClick reads the fields these
        // calls fill.
        this.initView5(view5);
        this.initLeft(view4);
        // InitCursor must run before YkOnPageChangeListener is created below, because that
        // listener reads offset2 and bmpW2 once, in its field initializers.
        InitCursor();
        InitTextView2();
        pager.setAdapter(new MyViewPagerAdapter(views2));
        // Opens on the phone-login page, which matches the starting cursor position of 0.
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new YkOnPageChangeListener());

    }

    /**
     * Wires the back button and makes tab labels text1 and text2 jump to pages 0 and 1.
     */
    private void InitTextView2() {
        this.initBack();
        yiJie = (TextView) findViewById(R.id.text1);
        suoYou = (TextView) findViewById(R.id.text2);
        yiJie.setOnClickListener(new YkOnClickListener(0));
        suoYou.setOnClickListener(new YkOnClickListener(1));

    }

    public void initBack() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    /**
     * Computes its step once at construction as offset * 2 + bmpW, which is 0 here. onPageSelected
     * then slides imageView from one * currIndex to one * arg0 and records the new index.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = new TranslateAnimation(one * currIndex, one
                    * arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(100);
            imageView.startAnimation(animation);
        }
    }

    /**
     * 页卡切换监听
     */
    public class YkOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The step is computed once when the listener is constructed. With a 540 px tab and
         * offset2 of 0 it is 540; two is not read.
         */
        int one = offset2 * 2 + bmpW2;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Moving from page 0 to page 1 with one = 540 animates from x = 0 to x = 540.
            // setFillAfter keeps the cursor at the end, so currIndex2 is updated to make the next
            // animation start from there.
            Animation animation = new TranslateAnimation(one * currIndex2, one
                    * arg0, 0, 0);
            currIndex2 = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(100);
            // On page 1 suoYou takes deepcleantab and yiJie takes deepcleantabpress, and only the
            // right guide line shows; page 0 gets the reverse.
            if (arg0 == 1) {
                suoYou.setTextColor(getResources().getColor(
                        R.color.deepcleantab));
                yiJie.setTextColor(getResources().getColor(
                        R.color.deepcleantabpress));
                rightLine.setVisibility(View.VISIBLE);
                leftLine.setVisibility(View.INVISIBLE);
            } else {
                suoYou.setTextColor(getResources().getColor(
                        R.color.deepcleantabpress));
                yiJie.setTextColor(getResources().getColor(
                        R.color.deepcleantab));
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
            }
            // Starts the underline slide after the colors and guide lines are switched.
            tab_line.startAnimation(animation);

        }

    }

    /**
     * Tab label click handler that holds the page index to show, 0 or 1.
     */
    private class YkOnClickListener implements View.OnClickListener {

        private int index = 0;

        public YkOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Switches the page and applies the same label colors that onPageSelected uses for
            // that index.
            pager.setCurrentItem(index);
            if (index == 1) {
                suoYou.setTextColor(getResources().getColor(
                        R.color.deepcleantab));
                yiJie.setTextColor(getResources().getColor(
                        R.color.deepcleantabpress));
            } else {
                suoYou.setTextColor(getResources().getColor(
                        R.color.deepcleantabpress));
                yiJie.setTextColor(getResources().getColor(
                        R.color.deepcleantab));
            }

        }
    };

    /**
     * 页卡适配器
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * The adapter keeps the page views rather than creating new ones, so a page re-added later
         * is the same View instance and still holds any text typed into it.
         */
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            // Removes the view at this position from the container; the view stays in mListViews
            // for reuse.
            container.removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
            // Adds the view at child index 0 and returns the view itself as the page key, so
            // isViewFromObject can compare by identity.
            container.addView(mListViews.get(position), 0);// 添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Single click handler for back, code request, register, both login buttons and
        // forgot-password, chosen by view id.
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        // Checks run in order: hide the keyboard, then network, then an empty number, then the
        // number format.
        case R.id.reget:
            Utils.hideWin(this);
            if (!Utils.isNetAvaliable(this)) {
                Toast.makeText(this, getResources().getString(R.string.no_net),
                        Toast.LENGTH_SHORT).show();
            } else if (Utils.isEditextEmpty(phoneEditText)) {
                Toast.makeText(this, getResources().getString(R.string.phonemiss),
                        Toast.LENGTH_SHORT).show();
            } else {
                // For a valid number, stores it in phoneNum and builds a RegisterTask whose
                // callbacks only show a success or failure toast.
                if(Utils.isMobileNO(phoneEditText.getText().toString().trim())){
                    phoneNum = phoneEditText.getText().toString().trim();
                    registerTask = new RegisterTask(new CallBackNet() {

                        @Override
                        public void onSuccess(String result) {
                            Toast.makeText(LoginsActivityxiaomi.this,
                                    R.string.codesuccess, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed() {
                            Toast.makeText(LoginsActivityxiaomi.this, R.string.codefail,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, this, 1);
                    // A new Timer is created for each request, because a cancelled java.util.Timer
                    // cannot schedule tasks again.
                    timerCount = new Timer();
                    // Resets the count to 60 and builds a fresh task. The first tick comes after 1
                    // s and then every 1 s, so the button is re-enabled about 60 s later.
                    this.number = 60;
                    Task();
                    timerCount.schedule(task, 1000, 1000);
                    // Disables the button so that no second code request can start while the
                    // countdown runs.
                    getButton.setClickable(false);
                    // Sends the code request with the trimmed number appended as the mobile query
                    // parameter.
                    registerTask.execute("http://app.service.example/a/getsmscode?type=guanjia&mobile="
                            + phoneNum);
                }else {
                    ToastUtil.show(getApplicationContext(),"手机号不合法！");
                }

            }
            break;
        // Opens RegisterActivity without finishing this screen.
        case R.id.regist:

            Intent intentregist = new Intent(getApplicationContext(),
                    RegisterActivity.class);
            startActivity(intentregist);
            break;
        // Phone-code login: the code is captured first, then the phone and code fields are checked
        // for emptiness, phone first.
        case R.id.loginleft:
            phonecode = codeEditText.getText().toString();
            loginButton.setClickable(true);
            Utils.hideWin(this);
            if (Utils.isEditextEmpty(phoneEditText)
                    || Utils.isEditextEmpty(codeEditText)) {
                loginButton.setClickable(true);
                if (Utils.isEditextEmpty(phoneEditText)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The number format is checked before the network, so an invalid number gets a
                // format toast even when offline.
                if(Utils.isPhoneValid(phoneEditText)){
                    if (!Utils.isNetAvaliable(this)) {
                        Toast.makeText(this, getResources().getString(R.string.no_net),
                                Toast.LENGTH_SHORT).show();
                    } else {
                    // Shown until one of the callbacks below dismisses it.
                    dialog2.show();
                    callBackNet = new CallBackNet() {

                        @Override
                        public void onSuccess(String result) {
                            SharedPreferences.Editor editor = preferences.edit();
                            // getMUid gives the push tag and getUid the user id. When getPhoneMess
                            // returns "android", XGPush is registered with the uid and tagged;
                            // otherwise MiPush gets the tag as user account and the uid as alias.
                            final String tag = UidParser.getMUid(result);
                            LogUitl.sysLog("登录成功", tag);

                            if (Utils.getPhoneMess().equals("android")) {
                                XGPushManager.registerPush(getApplicationContext(),
                                        UidParser.getUid(result));
                                XGPushManager.setTag(getApplicationContext(), tag);
                                LogUitl.sysLog("信鸽推送注册", "");
                            } else {
                                MiPushClient.setUserAccount(LoginsActivityxiaomi.this,
                                        tag, null);
                                MiPushClient.setAlias(LoginsActivityxiaomi.this,
                                        UidParser.getUid(result), null);
                            }

                            // Stores uid, phone number and islogin with a synchronous commit
                            // before the screen closes.
                            editor.putString("uid", UidParser.getUid(result));
                            editor.putString("phoneNum", phoneEditText
                                    .getText().toString().trim());
                            editor.putBoolean("islogin", true);
                            editor.commit();
                            VelnezaApplication.isLogin = true;
                            dialog2.dismiss();
                            loginButton.setClickable(true);
                            Toast.makeText(LoginsActivityxiaomi.this, "登录成功",
                                    Toast.LENGTH_SHORT).show();
                            boolean yuyin = getIntent().getBooleanExtra(
                                    "gowhere", false);
                            // If no password has been recorded yet, chenkPass asks the server to
                            // set a generated one; its result arrives asynchronously.
                            if (!preferences.getBoolean("havepass", false)) {
                                chenkPass();
                            }

                            // When the caller passed the "dingdan" extra, result code 1 is set
                            // before finish so the caller receives it.
                            if (getIntent().getBooleanExtra("dingdan", false)) {
                                LogUitl.sysLog("denglu", "22222222");
                                Intent data = new Intent();
                                LoginsActivityxiaomi.this.setResult(1, data);
                            }
                            finish();
                            // Runs right after finish to replace the default exit transition with
                            // activity_close.
                            overridePendingTransition(0, R.anim.activity_close);
                        }

                        @Override
                        public void onFailed() {
                            dialog2.dismiss();
                            loginButton.setClickable(true);
                        }
                    };
                    // Starts the phone login request; the result arrives later through
                    // callBackNet.
                    new LoginPhoneManager(phoneEditText.getText().toString(),
                            codeEditText.getText().toString(), callBackNet, this)
                            .login(this);

                    // Setting number to 1 makes the next countdown tick decrement it to 0. That
                    // tick cancels the timer, restores the button text and resets the count to 60.
                    number = 1;
                    // isFirstIn is set to false as soon as the request is sent, whatever the login
                    // result.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isFirstIn", false);
                    editor.commit();
                    }
                }else {
                    ToastUtil.showToast("手机号格式错误" , getApplicationContext());
                }

            }
            break;
        // Password login: clears cookies again, then builds the platform, mobile and pass fields
        // before the emptiness checks.
        case R.id.loginRight:
            CookieDBManager manager = CookieDBManager.getInstance(this);
            manager.clear();
            manager.deleteCookid();
            rightList = new ArrayList<NameValuePair>();
            // The platform value follows the same getPhoneMess test as the push provider chosen on
            // success.
            if (Utils.getPhoneMess().equals("android")) {
                rightList.add(new BasicNameValuePair("platform",
                        "android_xinge"));
            } else {
                rightList.add(new BasicNameValuePair("platform", "android"));
            }
            rightList.add(new BasicNameValuePair("mobile", accountEditText
                    .getText().toString().trim()));
            rightList.add(new BasicNameValuePair("pass", passwordEditText
                    .getText().toString().trim()));
            Utils.hideWin(this);
            // The three messages cover both fields empty, only the password empty and only the
            // account empty.
            if (Utils.isEditextEmpty(accountEditText)
                    || Utils.isEditextEmpty(passwordEditText)) {

                loginButton.setClickable(true);
                if (Utils.isEditextEmpty(accountEditText)
                        && Utils.isEditextEmpty(passwordEditText)) {
                    Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isEditextEmpty(accountEditText)
                        && Utils.isEditextEmpty(passwordEditText)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (Utils.isEditextEmpty(accountEditText)
                        && !Utils.isEditextEmpty(passwordEditText)) {
                    Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                }
            } else {
                // 密码登录
                if (!Utils.isNetAvaliable(this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_net),
                            Toast.LENGTH_SHORT).show();
                } else {
                    dialog2.show();
                    callBackNetRight = new CallBackNet() {

                        // Success stores havepass = true together with the trimmed password, so
                        // chenkPass is not needed on this path.
                        @Override
                        public void onSuccess(String result) {
                            final String tag = UidParser.getMUid(result);
                            LogUitl.sysLog("登录成功", tag);
                            if (Utils.getPhoneMess().equals("android")) {
                                XGPushManager.registerPush(getApplicationContext(),
                                        UidParser.getUid(result));
                                XGPushManager.setTag(getApplicationContext(), tag);
                            } else {
                                MiPushClient.setUserAccount(LoginsActivityxiaomi.this,
                                        tag, null);
                                MiPushClient.setAlias(LoginsActivityxiaomi.this,
                                        UidParser.getUid(result), null);
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("uid", UidParser.getUid(result));
                            editor.putBoolean("havepass", true);
                            editor.putString("phoneNum", accountEditText
                                    .getText().toString().trim());
                            editor.putString("password", passwordEditText
                                    .getText().toString().trim());
                            editor.putBoolean("islogin", true);
                            editor.commit();
                            VelnezaApplication.isLogin = true;
                            dialog2.dismiss();
                            loginRight.setClickable(true);
                            Toast.makeText(LoginsActivityxiaomi.this, "登录成功",
                                    Toast.LENGTH_SHORT).show();
                            boolean yuyin = getIntent().getBooleanExtra(
                                    "gowhere", false);
                            if (getIntent().getBooleanExtra("dingdan", false)) {
                                LogUitl.sysLog("denglu", "22222222");
                                Intent data = new Intent();
                                LoginsActivityxiaomi.this.setResult(1, data);
                            }
                            finish();
                            overridePendingTransition(0, R.anim.activity_close);
                        }

                        @Override
                        public void onFailed() {
                            dialog2.dismiss();
                            loginRight.setClickable(true);
                        }
                    };
                    // Starts the password login against rightUrl; the result arrives later through
                    // callBackNetRight.
                    new LoginRightManager(rightList, rightUrl, callBackNetRight,
                            this, 11).login(this);
                }
            }

            break;
        // Adds this activity to the application list again, then opens ForgetPassActivity without
        // finishing.
        case R.id.forgect:
            VelnezaApplication.getInstance().addActivity(this);
            Intent intent = new Intent(getApplicationContext(),
                    ForgetPassActivity.class);
            startActivity(intent);
            break;
        }

    }

    /**
     * Looks up the account-page widgets on the page view itself, because that page is not yet
     * attached to the activity window.
     */
    public void initView5(View view) {

        accountEditText = (EditText) view.findViewById(R.id.account);
        passwordEditText = (EditText) view.findViewById(R.id.password);
        loginRight = (Button) view.findViewById(R.id.loginRight);
        loginRight.setOnClickListener(this);
        forgectRelativeLayout = (RelativeLayout) view
                .findViewById(R.id.forgect);
        forgectRelativeLayout.setOnClickListener(this);
    }

    /**
     * 标题栏初始化
     */
    public void initHead() {
        regristTextView = (TextView) findViewById(R.id.regist);
        regristTextView.setOnClickListener(this);
    }

    /**
     * Same for the phone page: fields and buttons come from the page view, and both buttons report
     * to onClick.
     */
    public void initLeft(View view1) {
        phoneEditText = (EditText) view1.findViewById(R.id.phone);
        codeEditText = (EditText) view1.findViewById(R.id.code);
        getButton = (Button) view1.findViewById(R.id.reget);
        loginButton = (Button) view1.findViewById(R.id.loginleft);
        getButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

    }

    /**
     * 验证码倒计时任务，每次向 mHandler 发送消息
     */
    private void Task() {
        // run executes on the Timer thread, so it only posts message 0 and leaves view changes to
        // mHandler.
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        };
    }

    /** 更新时间显示 */
    private void updateTime() {

        // Runs once per tick on the main thread. From 60 the first tick shows "(59)", and the 60th
        // tick reaches 0 and takes the reset branch.
        number--;
        if (this.number == 0) {
            getButton.setClickable(true);
            getButton.setText("重发验证码");
            // Cancels both timer and task and sets timerCount to null so that onDestroy skips it;
            // the count goes back to 60 for the next request.
            timerCount.cancel();
            task.cancel();
            timerCount = null;
            this.number = 60;
        } else {
            getButton.setClickable(false);
            getButton.setText("重发验证码" + "(" + number + ")");
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the queued ticks are removed, so no new message can arrive
        // after removeMessages(0) runs.
        if (timerCount != null) {
            timerCount.cancel();
            timerCount = null;
        }
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; the onResume and onPause calls are paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Asks the server to set a password made by Utils.getPass. On success it records havepass and
     * that password; failure does nothing, so havepass stays false and the next phone login tries
     * again.
     */
    public void chenkPass() {
        String url = "https://app.service.example/u/setpass";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        final String pass = Utils.getPass();
        list.add(new BasicNameValuePair("pass", pass));
        // Without a network this only shows a toast and havepass stays unset.
        if (!Utils.isNetAvaliable(this)) {
            Toast.makeText(this, getResources().getString(R.string.no_net),
                    Toast.LENGTH_SHORT).show();
        } else {
            callBackNetRight2 = new CallBackNet() {

                @Override
                public void onSuccess(String result) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("havepass", true);
                    editor.putString("password", pass);
                    editor.commit();

                }

                @Override
                public void onFailed() {
                }
            };
            new LoginRightManager(list, url, callBackNetRight2, this, 1)
                    .login(this);
        }
    }

}
