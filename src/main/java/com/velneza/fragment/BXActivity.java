/*
 * Collects a repair or inquiry request for a chosen appliance and submits it together with the
 * phone's current location. The user picks a device from the grid, which is filled from a cached
 * or refetched list held in VelnezaApplication statics, or through the category screen, and picks
 * a request type from the radio group. Tapping submit starts an AMap location request and a
 * 6-second timeout. The first non-null fix builds the form parameters and posts them; the timeout
 * shows a location hint if no fix came. A successful post marks the device list for refetch and
 * opens the detail screen.
 */
package com.velneza.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.R;
import com.velneza.adapter.DeleteGVAdapter1;
import com.velneza.db.DbService;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.DevParser;
import com.velneza.parser.DidParser;
import com.velneza.ui.DianQiDetailActivity;
import com.velneza.ui.VelnezaApplication;
import com.velneza.ui.LoginActivity;
import com.velneza.ui.SelectCategoryActivity;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomDialog;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.Dev;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*报修类的实现*/
public class BXActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AMapLocationListener, Runnable {
    private Button submit;
    private GridView gridView;
    /**
     * Shows the chosen appliance, and its text doubles as state: the placeholder "选择其它电器" means
     * nothing is selected. Submit checks for that placeholder, and a successful post restores it.
     */
    private TextView catTv;
    /**
     * Bound to LIST_NOADD; onItemClick reads devices from it by grid position.
     */
    private DeleteGVAdapter1 adapter;
    private RadioGroup group;
    private RadioButton rButton;
    /**
     * Text of the checked request-type button. onLocationChanged compares it to pick the type code
     * (11, 15 or 19), and submit sets it to "报修" when it is still null.
     */
    private String radio = null;
    private RelativeLayout category;
    private RadioButton qingXiBtn;
    /**
     * Builder for the hint asking the user to enable location; run() creates and shows it when no
     * fix arrives before the timeout.
     */
    private CustomDialog.Builder ibuilder;
    private EditText detail;
    private EditText phone;
    private Button code;
    private View CustomDialog;
    private ImageButton close;
    /**
     * Quick-login dialog shown on submit when not logged in; the close button in its layout
     * dismisses it through onClick.
     */
    private AlertDialog dialog = null;
    private ZongHeTask task;
    private ZongHeTask xunjiaTask;
    private List<NameValuePair> list;
    /**
     * Progress dialog shared by the list fetch and the submission. Network callbacks and the
     * timeout dismiss it, so it is created before a task executes or the timer fires.
     */
    private CustomProgressDialog dialog2 = null;
    private ZongHeTask getListTask;
    /**
     * Read only through returnFlag(), which decides whether initAllViews preselects qingXiBtn.
     */
    private boolean flag = false;
    private SharedPreferences preferences;
    private int radioId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_main2);
        // Views must be looked up first, because initListener attaches listeners to submit and
        // group.
        initAllViews();
        initListener();
    }


    private void initListener() {
        submit.setOnClickListener(this);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's text is stored rather than its id, because onLocationChanged
                // compares that text to choose the request type.
                radioId = group.getCheckedRadioButtonId();
                rButton = (RadioButton) findViewById(radioId);
                radio = rButton.getText().toString().trim();
            }
        });

    }

    private void initAllViews() {
        preferences = this.getSharedPreferences("dianqiming", Context.MODE_PRIVATE);
        gridView = (GridView) findViewById(R.id.grid);
        // The overscroll call is guarded by platform version; on newer devices the grid shows no
        // overscroll effect.
        if (Build.VERSION.SDK_INT > 9) {
            gridView.setOverScrollMode(gridView.OVER_SCROLL_NEVER);
        }
        submit = (Button) findViewById(R.id.submit);
        category = (RelativeLayout) findViewById(R.id.info);
        catTv = (TextView) findViewById(R.id.category);
        qingXiBtn = (RadioButton) findViewById(R.id.button3);
        // The group listener is attached later in initListener, so this preselection would not be
        // recorded by it; radio is therefore set here directly from the button's text.
        if (returnFlag()) {
            qingXiBtn.setChecked(true);
            radio = qingXiBtn.getText().toString().trim();
        }
        detail = (EditText) findViewById(R.id.detail);
        group = (RadioGroup) findViewById(R.id.group);
        category.setOnClickListener(this);
        ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle("提示");
        ibuilder.setMessage("报修需提交您的位置信息，请在手机应用权限管理中开启“定位”服务");
        ibuilder.setPositiveButton(R.string.confirm, null);

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Only logged-in users see the device grid. Logged-out users reach a device through the
        // category row, which sends them to login first.
        if (VelnezaApplication.isLogin) {
            gridView.setVisibility(View.VISIBLE);
            // The cache is used when LIST is non-empty and no refetch is pending. After any
            // successful fetch LIST holds at least the blank Dev appended in reGetData, so a user
            // with zero devices still has size 1 and is served from the cache. The grid is bound
            // to LIST_NOADD, which lacks that blank entry.
            if (VelnezaApplication.LIST.size() > 0 && !VelnezaApplication.IS_NEED_REGET) {
                adapter = new DeleteGVAdapter1(VelnezaApplication.LIST_NOADD, this);
                Log.e("BXActivity", "---adapter " + VelnezaApplication.LIST_NOADD.toString());
                Log.e("BXActivity", "---adapter " + VelnezaApplication.LIST.toString());
                if (adapter != null) {
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(this);
                }
            } else {
                // If LIST is empty and no refetch is flagged, nothing is fetched and the grid
                // keeps whatever adapter it had.
                if (VelnezaApplication.IS_NEED_REGET) {
                    reGetData();
                }
            }
        } else {
            gridView.setVisibility(View.GONE);
        }
        // Applies a selection passed through VelnezaApplication.result once, then clears result
        // and DID, so a device id left from an earlier grid tap is not sent with this selection.
        if (VelnezaApplication.result != null) {
            catTv.setText(VelnezaApplication.result.toString());
            VelnezaApplication.result = null;
            VelnezaApplication.DID = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending 6-second timeout so run() cannot touch the dialogs of a destroyed
        // activity.
        handler.removeCallbacks(this);
        super.onDestroy();
    }


    /**
     * Fetches the user's devices and rebuilds both shared lists: LIST gets the parsed devices plus
     * one blank Dev at the end, and LIST_NOADD gets the same devices without it. The grid is then
     * rebound to LIST_NOADD. Success clears IS_NEED_REGET so onResume stops refetching; on failure
     * the flag stays set, so the next resume tries again.
     */
    private void reGetData() {
        getListTask = new ZongHeTask(new CallBackNet() {

            @Override
            public void onSuccess(String result) {
                dialog2.dismiss();
                VelnezaApplication.LIST = DevParser.getDevList(result);
                if (VelnezaApplication.LIST_NOADD.size() > 0) {
                    VelnezaApplication.LIST_NOADD.clear();
                }

                // Fills the existing LIST_NOADD object in place instead of replacing it, so every
                // reference to that list sees the new devices.
                for (int i = 0; i < DevParser.getDevList(result).size(); i++) {
                    VelnezaApplication.LIST_NOADD.add(DevParser.getDevList(result).get(i));
                }

                VelnezaApplication.LIST.add(new Dev());
                VelnezaApplication.IS_NEED_REGET = false;
                adapter = new DeleteGVAdapter1(VelnezaApplication.LIST_NOADD, BXActivity.this);
                if (adapter != null) {
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    gridView.setOnItemClickListener(BXActivity.this);
                }
            }

            @Override
            public void onFailed() {
                dialog2.dismiss();
            }
        }, this, null);
        // dialog2 is assigned before execute, so the callbacks above dismiss this same dialog.
        // Without network nothing is fetched and IS_NEED_REGET keeps its value.
        if (Utils.isNetAvaliable(this)) {
            dialog2 = CustomProgressDialog.createDialog(this);
            dialog2.show();
            String url = "http://app.repairservice.example/u/device/list";
            getListTask.execute(url);
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info:

                if (VelnezaApplication.isLogin) {
                    startActivity(new Intent(this, SelectCategoryActivity.class));
                } else {
                    VelnezaApplication.IS_LOGIN = true;
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.customviewtvimgCancel:
                dialog.dismiss();
                break;
            case R.id.submit:

                // The placeholder means no appliance has been chosen; it is the same string
                // written back after a successful submission.
                if (catTv.getText().toString().equals("选择其它电器")) {
                    Toast.makeText(this, "请选择电器", Toast.LENGTH_SHORT).show();
                } else {
                    // With no radio checked the request is treated as a plain repair, which later
                    // sends type 15.
                    if (radio == null) {
                        radio = "报修";
                    }
                    if (VelnezaApplication.isLogin) {
                        if (Utils.isNetAvaliable(this)) {
                            dialog2 = CustomProgressDialog.createDialog(this);
                            dialog2.show();
                            // Clearing the previous fix lets run() tell whether this attempt
                            // produced one.
                            aMapLocation = null;
                            // 这里开始获取位置信息了
                            if (aMapLocManager == null) {
                                // stopLocation() nulls the proxy after each attempt, so each
                                // submission gets a fresh instance here.
                                aMapLocManager = LocationManagerProxy.getInstance(this);
                            }
                            // 注册定位监听器  注意这里监听的不再是原生的，而是高德的了
                            aMapLocManager.requestLocationUpdates(
                                    "lbs", -1, 10, this);
                            // 六秒后在回调解除注册的监听
                            handler.postDelayed(this, 6000);
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                        }
                    } else {//没有登陆，获得快捷登陆的消息模块
                        // Not logged in: shows the quick-login dialog built by myBuilder. Outside
                        // touches do not cancel it, so it is closed through its close button,
                        // which onClick handles.
                        AlertDialog.Builder builder = myBuilder(this);
                        dialog = builder.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {

        // The label is the pid name followed by the lid name. The three ids stored below are what
        // onLocationChanged later sends as lid, pid and did.
        catTv.setText(String.valueOf(adapter.getItem(location).getPid_name()) + adapter.getItem(location).getLid_name());
        adapter.setSelect_flag(location);
        adapter.notifyDataSetChanged();
        VelnezaApplication.LID = adapter.getItem(location).getLid();
        VelnezaApplication.PID = adapter.getItem(location).getPid();
        VelnezaApplication.DID = adapter.getItem(location).getDid();
    }

    /**
     * Inflates the quick-login layout and routes clicks from its phone field, code button and
     * close button to this activity's onClick. The returned builder has only this view set.
     */
    protected AlertDialog.Builder myBuilder(Context context) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CustomDialog = inflater.inflate(R.layout.customdialog, null);
        phone = (EditText) CustomDialog.findViewById(R.id.editText1);
        code = (Button) CustomDialog.findViewById(R.id.button1);
        close = (ImageButton) CustomDialog.findViewById(R.id.customviewtvimgCancel);
        phone.setOnClickListener(this);
        code.setOnClickListener(this);
        close.setOnClickListener(this);
        return builder.setView(CustomDialog);

    }

    public boolean returnFlag() {
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on both its down and up events, so default handling never finishes the
        // activity. Utils.dialogShow runs only on the down event, once per press.
        int key = event.getKeyCode();
        switch (key) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Utils.dialogShow(BXActivity.this);
                }
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The platform Location callbacks are required by the listener interface but do nothing; fixes
     * arrive through the AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Location state for one submission attempt. The proxy exists only while a request is active,
     * the handler runs the timeout on the main thread, and aMapLocation records whether a fix
     * arrived.
     */
    private LocationManagerProxy aMapLocManager = null;
    private Handler handler = new Handler();
    private AMapLocation aMapLocation;

    /**
     * Turns a fix into VelnezaApplication.ADDRESS via DbService.getAddress, builds the form and
     * posts it. It then stops location so later updates cannot submit again.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {


        if (location != null) {
            aMapLocation = location;
            VelnezaApplication.ADDRESS = DbService.getAddress(location.getProvince(),
                    location.getCityCode(), location.getCity(), location.getAdCode(),
                    location.getAddress());
            Log.e("BXActivity", "locationService is " + VelnezaApplication.ADDRESS.toString());
            // radio holds the checked button's text: "维修询价" sends type 11, "报修" sends 15, and any
            // other text, such as the qingXiBtn label, sends 19. Both branches post the same
            // fields to the same URL; only the type differs.
            if ((radio.equals("维修询价"))) {
                list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("type", String.valueOf(11)));
                list.add(new BasicNameValuePair("sheng_id", VelnezaApplication.ADDRESS
                        .getSheng().toString().trim()));
                list.add(new BasicNameValuePair("shi_id", VelnezaApplication.ADDRESS
                        .getShi().toString().trim()));
                list.add(new BasicNameValuePair("xian_id", VelnezaApplication.ADDRESS
                        .getXian().toString().trim()));
                list.add(new BasicNameValuePair("dizhi", VelnezaApplication.ADDRESS
                        .getAddress().toString().trim()));
                list.add(new BasicNameValuePair("lid", VelnezaApplication.LID));
                list.add(new BasicNameValuePair("pid", VelnezaApplication.PID));
                // did is sent only when a device id is known, for example after a grid tap; a
                // category-screen pick clears DID in onResume.
                if (VelnezaApplication.DID != null) {
                    list.add(new BasicNameValuePair("did", VelnezaApplication.DID));
                }
                // The optional description is sent only when it is non-empty.
                if (detail.getText().toString() != null
                        && !detail.getText().toString().equals("")) {
                    list.add(new BasicNameValuePair("shuoming", detail.getText().toString()));
                }
                xunjiaTask = new ZongHeTask(new CallBackNet() {

                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent(BXActivity.this, DianQiDetailActivity.class);
                        dialog2.dismiss();
                        // The post may have added a device, so the next onResume refetches the
                        // list. DID takes the id parsed from the response before the detail screen
                        // opens.
                        VelnezaApplication.IS_NEED_REGET = true;
                        VelnezaApplication.DID = DidParser.getDid(result);
                        // The title is read before the label is reset to the placeholder below, so
                        // these steps must stay in this order.
                        intent.putExtra("title", catTv.getText().toString());
                        startActivity(intent);
                        catTv.setText("选择其它电器");
                        detail.setText(null);
                    }

                    @Override
                    public void onFailed() {
                        dialog2.dismiss();
                        Toast.makeText(BXActivity.this, getResources().getString(R.string.sub_fail), Toast.LENGTH_SHORT).show();
                    }
                }, this, list);
                String xunjiaUrl = "http://app.repairservice.example/u/baoxiu/add";
                xunjiaTask.execute(xunjiaUrl);

            } else {//报修
                list = new ArrayList<NameValuePair>();
                if (radio.equals("报修")) {
                    list.add(new BasicNameValuePair("type", String.valueOf(15)));
                } else {
                    list.add(new BasicNameValuePair("type", String.valueOf(19)));
                }
                list.add(new BasicNameValuePair("sheng_id", VelnezaApplication.ADDRESS
                        .getSheng().toString().trim()));
                list.add(new BasicNameValuePair("shi_id", VelnezaApplication.ADDRESS
                        .getShi().toString().trim()));
                list.add(new BasicNameValuePair("xian_id", VelnezaApplication.ADDRESS
                        .getXian().toString().trim()));
                list.add(new BasicNameValuePair("dizhi", VelnezaApplication.ADDRESS
                        .getAddress().toString().trim()));
                list.add(new BasicNameValuePair("lid", VelnezaApplication.LID));
                list.add(new BasicNameValuePair("pid", VelnezaApplication.PID));
                if (VelnezaApplication.DID != null) {
                    list.add(new BasicNameValuePair("did", VelnezaApplication.DID));
                }
                if (detail.getText().toString() != null
                        && !detail.getText().toString().equals("")) {
                    list.add(new BasicNameValuePair("shuoming", detail.getText().toString()));
                }
                Log.e("Main2Fragment", "list is " + list.toString());
                task = new ZongHeTask(new CallBackNet() {

                    @Override
                    public void onSuccess(String result) {
                        dialog2.dismiss();
                        VelnezaApplication.IS_NEED_REGET = true;
                        VelnezaApplication.DID = DidParser.getDid(result);
                        Intent intent2 = new Intent(BXActivity.this, DianQiDetailActivity.class);
                        intent2.putExtra("title", catTv.getText().toString());
                        startActivity(intent2);
                        catTv.setText("选择其它电器");
                        detail.setText(null);
                    }

                    @Override
                    public void onFailed() {
                        dialog2.dismiss();
                        Toast.makeText(BXActivity.this, getResources().getString(R.string.sub_fail), Toast.LENGTH_SHORT).show();
                    }
                }, this, list);
                String baoxiuUrl = "http://app.repairservice.example/u/baoxiu/add";
                task.execute(baoxiuUrl);
            }
            // Stopping here keeps further fixes from the same request from posting again, and
            // nulls the proxy for the next submission.
            stopLocation();
        } else {
            // A null fix keeps the listener registered. If no real fix follows, run() later
            // dismisses the progress dialog and shows the location hint.
            Toast.makeText(this, "提交失败，请重新尝试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Timeout posted 6000 ms after submit. If no fix was stored, it dismisses the progress dialog,
     * shows the enable-location hint and stops updates. If a fix came, stopLocation has already
     * run and this does nothing.
     */
    @Override
    public void run() {
        // 超时仍未定位成功：提示开启定位并停止定位
        if (aMapLocation == null) {
            dialog2.dismiss();
            ibuilder.create().show();
            stopLocation();
        }
    }

    /**
     * Unregisters this listener and destroys the proxy, then nulls the field. A second call only
     * nulls it again, and the next submit asks for a new instance.
     */
    private void stopLocation() {
        if (aMapLocManager != null) {
            // 移除定位请求
            aMapLocManager.removeUpdates(this);
            // 销毁定位
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }
}
