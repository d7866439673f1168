/*
 * Shows the maintenance screen for one device. The title comes from the "value" extra, and the
 * cycle in months and the days left before cleaning come from VelnezaApplication state. A
 * recalculate button asks the server for a new value. onCreate sets up views and listeners first
 * and only then parses the "shebei" extra into did, pid and lid; this order works because did and
 * lid are read only when the recalculate button is tapped. A successful recalculation is stored in
 * VelnezaApplication.RE_ZHOUQI, which later openings of this screen prefer over the device's own
 * recommendation.
 */
package com.velneza.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.SheBei;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.TuiJianBaoYangParser;
import com.velneza.parser.UidParser;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ByglActivity extends BasicActivity implements View.OnClickListener {

    private Button back;
    private SharedPreferences dianQi = null;
    private RelativeLayout goMain;
    private TextView title;
    private String data;
    private SheBei sheBeis;
    private String did;
    private String pid;
    private String lid;
    private TextView qingJie;
    private TextView zhouQiTV;
    /**
     * Last server result, set only by a successful recalculation.
     */
    private String reJiSuan = null;
    private List<NameValuePair> list;
    private ZongHeTask task;
    private Button reCacuBtn;
    private CustomProgressDialog dialog2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bygl);
        initAllViews();
        initListener();
        data = getIntent().getStringExtra("shebei");
        // The "shebei" extra must be present and parseable, since its getters are called right
        // away.
        sheBeis = UidParser.getBei(data);
        did = sheBeis.getDid();
        pid = sheBeis.getPid();
        lid = sheBeis.getLid();
    }

    /**
     * Returns the "value" extra, or null when there is no intent or no such extra.
     */
    private String getNameOfDianQi() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("value") != null) {
                return getIntent().getStringExtra("value");
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so analytics sessions open and close with the
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    void initAllViews() {
        // The dialog is created once here and reused for every recalculation request.
        dialog2 = CustomProgressDialog.createDialog(this);
        back = (Button) findViewById(R.id.smail_logo_img);
        reCacuBtn = (Button) findViewById(R.id.rec);
        title = (TextView) findViewById(R.id.title_name);
        // Caps the title at two thirds of the screen width, for example 720 px on a 1080 px
        // screen.
        title.setMaxWidth(Utils.getScreenWidth(this) * 2 / 3);
        zhouQiTV = (TextView) findViewById(R.id.ti_value);
        qingJie = (TextView) findViewById(R.id.t2);
        dianQi = getSharedPreferences("dianqiming", Context.MODE_PRIVATE);
        goMain = (RelativeLayout) findViewById(R.id.arrow);
        back.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            // If the extra is missing, string concatenation turns the null into the text
            // "null-保养管理".
            title.setText(getIntent().getStringExtra("value") + "-保养管理");
        }
        // VelnezaApplication.DEV_STATUS must already be set when this screen opens.
        zhouQiTV.setText(VelnezaApplication.DEV_STATUS.getZhouQi() + "个月");
        // A value recalculated earlier in the app's run takes precedence over the device's
        // recommendation.
        if (VelnezaApplication.RE_ZHOUQI != null) {
            setZhouQi(VelnezaApplication.RE_ZHOUQI);
        } else {
            setZhouQi(VelnezaApplication.DEV_STATUS.getTuijian_baoyang());
        }
    }

    /**
     * "0" means no recommendation, and a remaining-days result of "0" means cleaning is due now.
     * data must be non-null. Otherwise the day count shown is computed from data.
     */
    public void setZhouQi(String data) {
        if (data.equals("0")) {
            qingJie.setText("暂无保养推荐时间");
        } else {
            if (Utils.getBYRemainDays(data).equals("0")) {
                qingJie.setText("马上需要清洗");
            } else {
                qingJie.setText(Utils.getBYRemainDays(data) + "天后需清洗");
            }
        }
    }

    @Override
    void initListener() {
        back.setOnClickListener(this);
        goMain.setOnClickListener(this);
        reCacuBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smail_logo_img:
                finish();
                break;
            case R.id.arrow:
                Intent gobaoxiuIntent = new Intent(this, BaoXiuActivity.class);
                // Forwards the incoming data and device extras. flag defaults to false when
                // absent, and qingxiflag is always true.
                gobaoxiuIntent.putExtra("data",getIntent().getStringExtra("data"));
                gobaoxiuIntent.putExtra("shebei", getIntent().getStringExtra("shebei"));
                gobaoxiuIntent.putExtra("flag", getIntent().getBooleanExtra("flag", false));
                gobaoxiuIntent.putExtra("qingxiflag",true);
                startActivity(gobaoxiuIntent);
                break;
            case  R.id.rec:
                // Without a network the request is skipped and only a toast is shown.
                if (Utils.isNetAvaliable(this)) {
                    // Parameters are rebuilt on each tap from the did and lid parsed in onCreate.
                    list = new ArrayList<>();
                    list.add(new BasicNameValuePair("did", did));
                    list.add(new BasicNameValuePair("lid", lid));
                    task = new ZongHeTask(new CallBackNet() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("ByglActivity","result is "+result);
                            dialog2.dismiss();
                            // The parser result must be non-null, because equals is called on it
                            // next.
                            reJiSuan = TuiJianBaoYangParser.getTuiJian(result);
                            // Stored application-wide so initAllViews prefers it next time. As in
                            // setZhouQi, the day count below is computed from this new value.
                            VelnezaApplication.RE_ZHOUQI = reJiSuan;
                            if (reJiSuan.equals("0")) {
                                qingJie.setText("暂无保养推荐时间");
                            } else {
                                if (Utils.getBYRemainDays(reJiSuan).equals("0")) {
                                    qingJie.setText("马上需要清洗");
                                } else {
                                    qingJie.setText(Utils.getBYRemainDays(reJiSuan) + "天后需清洗");
                                }
                            }
                            ToastUtil.showCenter(getApplicationContext(),"已重新计算成功！");
                        }

                        @Override
                        public void onFailed() {
                            dialog2.dismiss();
                            Toast.makeText(ByglActivity.this, getResources().getString(R.string.sub_fail), Toast.LENGTH_SHORT).show();
                        }
                    }, ByglActivity.this, list);
                    // The dialog is shown before the request starts, and both callbacks dismiss
                    // it, so it closes whether the call succeeds or fails.
                    dialog2.show();
                    task.execute("http://app.repairs.example/u/baoyang/reset");
                } else {
                    Toast.makeText(ByglActivity.this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
