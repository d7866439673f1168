/*
 * Shows the comments for one item named by intent extras, and lets the user post a new rated
 * comment and vote on existing ones. onCreate reads the extras, builds the list with a header
 * form, starts a background fetch of the comments and then creates a Handler. Network callbacks
 * post messages to that Handler, which either refills the adapter (what 2) or clears the form
 * after a successful post (what 1). The static nested adapter draws each comment and sends votes
 * itself, reading the static uid field. It routes vote replies through its own Handler so the
 * tapped row's counts and icons are refreshed in place.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.Comment;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener only for the back button; the submit button and the radio group get
 * anonymous listeners in initList.
 */
public class DidpActivity extends Activity implements OnClickListener {

    private ImageButton backButton;
    private TextView textView;
    private RadioGroup group;
    private RadioButton radioButton;
    private Button pingButton;
    private ListView listView;

    /**
     * Starts as "好评", which the radio listener maps to the same "2" that commentString starts
     * with, so label and code agree before any choice is made.
     */
    private String radioTextString = "好评";
    private EditText cbodyEditText;
    /**
     * Shown only while a comment post is in flight; both callbacks dismiss it if it is still
     * showing.
     */
    private CustomProgressDialog dialog2 = null;// 等待框

    private String did;
    private String pid;
    private String xid;
    private String lid;
    /**
     * Static so the static nested GoogleCardsAdapter can send it as "duid" when voting; it holds
     * the value from the intent of the most recently created instance.
     */
    private static String uid;

    private Handler handler;
    /**
     * Rating code sent as "comment": "2" by default, or "1" or "0" according to the radio choice
     * in initList.
     */
    private String commentString = "2";
    private String cbody = "";
    private RegisterTask registerTask2;
    private CallBackNet callBackNetRight2;// 回调
    private String commentUrl;// 评价
    private GoogleCardsAdapter googleCardsAdapter;
    /**
     * Starts as the list handed to the adapter; after a load this field points to the parsed list
     * instead, while the adapter keeps its own instance and receives copies through addItems.
     */
    private List<Comment> comments;
    private String getcommentUrl;
    /**
     * Holds the raw reply of the last successful post; the what 1 branch does not read it.
     */
    private String data = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dianqipingjia);
        backButton = (ImageButton) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.dianpinglist);

        // Extras must be read before getPingjia, which puts xid in the request URL, and before the
        // submit button can send them.
        getIntentMess();
        initList();
        getPingjia();
        backButton.setOnClickListener(this);
        dialog2 = CustomProgressDialog.createDialog(this);

        // A Handler created with no arguments uses the looper of the thread running onCreate, so
        // network callbacks post here and the list and form are updated on that thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                case 1:

                    // what 1 comes from chenkSuggest with id 1 after a successful post; the form
                    // is cleared but the comment list is not reloaded.
                    cbodyEditText.setText("");
                    ToastUtil.showCenter(getApplicationContext(), "已提交审核！");

                    break;
                case 2:
                    // what 2 carries the raw reply from getPingjia in obj; the adapter's contents
                    // are cleared and replaced in full, so a repeated load does not duplicate
                    // rows.
                    comments.clear();
                    String resultString = (String) msg.obj;
                    comments = UidParser.getComments(resultString);
                    LogUitl.sysLog("数据的长度", comments.size() + "");
                    googleCardsAdapter.clearData();
                    googleCardsAdapter.addItems(comments);
                    break;

                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void getIntentMess() {

        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        pid = intent.getStringExtra("pid");
        xid = intent.getStringExtra("xid");
        lid = intent.getStringExtra("lid");
        uid = intent.getStringExtra("uid");

    }

    /**
     * The form is added as a list header so it scrolls with the comments; this is why adapter
     * position p is list position p+1 in updateView.
     */
    private void initList() {
        comments = new ArrayList<Comment>();

        commentUrl = "http://app.repairs.example/app/comment";
        LogUitl.sysLog("点评信息", "list");
        final View headView = LayoutInflater.from(this).inflate(
                R.layout.dqdp, null);
        listView.addHeaderView(headView);
        cbodyEditText = (EditText) findViewById(R.id.message);
        group = (RadioGroup) headView.findViewById(R.id.group);
        pingButton = (Button) headView.findViewById(R.id.submit);

        group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioId = group.getCheckedRadioButtonId();
                radioButton = (RadioButton) findViewById(radioId);
                radioTextString = radioButton.getText().toString().trim();
                // For example, checking "差评" gives "0"; any label other than "中评" or "差评" gives
                // "2".
                if (radioTextString.equals("中评")) {
                    commentString = "1";
                } else if (radioTextString.equals("差评")) {
                    commentString = "0";
                } else {
                    commentString = "2";
                }
            }
        });

        pingButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cbody = cbodyEditText.getText().toString().trim();
                // Text is trimmed first, so whitespace-only input counts as empty and only shows a
                // toast; nothing is sent.
                if (!cbody.equals("")) {
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("did", did));
                    list.add(new BasicNameValuePair("uid", uid));
                    list.add(new BasicNameValuePair("pid", pid));
                    list.add(new BasicNameValuePair("lid", lid));
                    list.add(new BasicNameValuePair("xid", xid));
                    list.add(new BasicNameValuePair("comment", commentString));
                    list.add(new BasicNameValuePair("cbody", cbody));
                    // id 1 makes a success post handler message 1, and it is also the only id for
                    // which a failure shows a toast.
                    chenkSuggest(list, commentUrl, 1);
                } else {
                    ToastUtil.showCenter(getApplicationContext(), "评论内容为空！");
                }
            }
        });

        // The adapter keeps the ListView so updateView can find the on-screen row for a position.
        googleCardsAdapter = new GoogleCardsAdapter(comments,
                getApplicationContext(), listView);

        listView.setAdapter(googleCardsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        default:
            break;
        }
    }

    public void getPingjia() {

        // xid is concatenated without encoding; a missing extra makes the query read "xid=null".
        String url = "http://app.repairs.example/app/getcomments?xid=" + xid;

        registerTask2 = new RegisterTask(new CallBackNet() {

            @Override
            public void onSuccess(String result) {

                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message message = Message.obtain();
                message.obj = result;
                message.what = 2;
                LogUitl.sysLog("获取成功", result);
                handler.sendMessage(message);
            }

            @Override
            public void onFailed() {
                // On failure the current list is left as it is and no retry is made.
                ToastUtil.showCenter(getApplicationContext(), "点评数据获取失败！");
                LogUitl.sysLog("获取失败", "");
            }
        }, this, 1);
        registerTask2.execute(new String[] { url });

    }

    /**
     * Without network only a toast is shown and no dialog opens; otherwise the pairs are sent
     * through LoginRightManager with flag 2 and the dialog stays up until a callback fires.
     */
    public void chenkSuggest(List<NameValuePair> list, String url, final int id) {
        if (Utils.isNetAvaliable(this)) {
            dialog2.show();
            callBackNetRight2 = new CallBackNet() {

                @Override
                public void onSuccess(String result) {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                    LogUitl.sysLog("点评反馈", result);
                    data = result;
                    // The reply is not put in the message; it is left in the data field, and id
                    // selects the handler branch.
                    DidpActivity.this.handler.sendEmptyMessage(id);

                }

                @Override
                public void onFailed() {

                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }

                    if (id == 1) {
                        ToastUtil.showCenter(getApplicationContext(), "提交失败！");
                    }

                }
            };
            new LoginRightManager(list, url, callBackNetRight2, this, 2)
                    .login(this);
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_net),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Being static, it reaches no activity state except the static uid; it keeps its own list,
     * Handler and callback.
     */
    static class GoogleCardsAdapter extends ArrayAdapter<Integer> {

        List<Comment> list;
        Context context;
        /**
         * Receives vote replies. what 2 means an up vote ("1" sent) succeeded and marks the row
         * "2", what 3 means a down vote ("0" sent) succeeded and marks it "1", and arg1 holds the
         * adapter position.
         */
        Handler myhandle;
        CustomProgressDialog dialog = null;// 等待框
        private CallBackNet callBackNetRight2;
        /**
         * Position of the row last tapped for voting; chenkSuggests copies it when a request is
         * sent.
         */
        int nowPosition = -1;
        private ListView myListView;
        // 赞
        private Drawable zan;
        private Drawable zanpress;
        // 踩
        private Drawable cai;
        private Drawable caipress;

        public class ViewHolder {
            TextView caiTextView;
            TextView zanTextView;
            TextView name, date, message;

        }

        public GoogleCardsAdapter(List<Comment> lists, Context context,
                ListView listView) {
            this.myListView = listView;
            this.list = lists;
            this.context = context;

            Resources res = context.getResources();
            zan = res.getDrawable(R.drawable.zan);
            zanpress = res.getDrawable(R.drawable.zan_press);
            cai = res.getDrawable(R.drawable.cai);
            caipress = res.getDrawable(R.drawable.cai_press);
            dialog = new CustomProgressDialog(context);
            myhandle = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {

                    case 1:
                        // Only logged; dianZan never produces this code, since it passes 2 or 3.
                        String data = (String) msg.obj;
                        LogUitl.sysLog("shuju", data);

                        break;
                    case 2:
                        String upDateMess = (String) msg.obj;
                        // Vote state changes only after the server answers, so the icon stays
                        // unpressed until the reply arrives.
                        list.get(msg.arg1).setIsdz("2");
                        updateView(msg.arg1, upDateMess);
                        break;
                    case 3:
                        String data1 = (String) msg.obj;

                        list.get(msg.arg1).setIsdz("1");
                        updateView(msg.arg1, data1);
                        break;

                    default:
                        break;
                    }
                    super.handleMessage(msg);
                }
            };
        }

        @Override
        public int getCount() {
            // The count comes from this adapter's own list, not from ArrayAdapter's storage.
            return list.size();
        }

        @Override
        public Integer getItem(int location) {
            return super.getItem(location);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Does not notify by itself; the activity follows it directly with addItems, which does.
         */
        public void clearData() {
            list.clear();
        }

        public void addItems(List<Comment> itme) {
            list.addAll(itme);
            LogUitl.sysLog("数据的长度", list.size() + "");
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            ViewHolder viewHolder;
            // Row views are inflated once and then recycled, with the holder kept as the view's
            // tag so updateView can reach the same TextViews later.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.pinglunitemdetail, null);
                viewHolder.message = (TextView) convertView
                        .findViewById(R.id.message);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.name);

                viewHolder.date = (TextView) convertView
                        .findViewById(R.id.time);

                viewHolder.zanTextView = (TextView) convertView
                        .findViewById(R.id.zan);
                viewHolder.caiTextView = (TextView) convertView
                        .findViewById(R.id.cai);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Comment pingJia = list.get(position);
            // isdz为0时未点评，为1时已经点踩，为2时已经点赞
            String isdz = pingJia.getIsdz();

            // Counts are shown as the strings held by Comment; updateView replaces them after a
            // vote.
            viewHolder.zanTextView.setText(pingJia.getDzcou());
            viewHolder.caiTextView.setText(pingJia.getDccou());

            viewHolder.message.setText(pingJia.getCbody());
            viewHolder.date.setText(Utils.getQX(pingJia.getTimestamp()));
            final String mingziString = pingJia.getName();
            // Names that Utils.isMobile accepts are shown in the form returned by Utils.getHideMo;
            // any other name is shown unchanged.
            boolean isPhone = Utils.isMobile(mingziString);
            if (isPhone) {
                viewHolder.name.setText(Utils.getHideMo(mingziString));
            } else {
                viewHolder.name.setText(mingziString);
            }

            // Any isdz other than "0" or "1" falls to the last branch and shows the pressed
            // up-vote icon.
            if (isdz.equals("0")) {

                setDrawable(zan, viewHolder.zanTextView);
                setDrawable(cai, viewHolder.caiTextView);

            } else if (isdz.equals("1")) {

                setDrawable(zan, viewHolder.zanTextView);
                setDrawable(caipress, viewHolder.caiTextView);
            } else {
                setDrawable(zanpress, viewHolder.zanTextView);
                setDrawable(cai, viewHolder.caiTextView);
            }

            // Listeners are set again on every bind, so a recycled row always votes for the
            // position it currently shows.
            viewHolder.zanTextView.setOnClickListener((new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Checks the current list entry, not the captured pingJia, and acts only on an
                    // unvoted comment ("0"); after a successful vote both buttons stop responding
                    // for that row.
                    if (list.get(position).getIsdz().equals("0")) {
                        nowPosition = position;
                        dianZan(pingJia, "1", 2, position);

                    }
                }
            }));

            viewHolder.caiTextView.setOnClickListener((new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (list.get(position).getIsdz().equals("0")) {
                        nowPosition = position;
                        dianZan(pingJia, "0", 3, position);

                    }

                }
            }));

            return convertView;
        }

        public void setDrawable(Drawable drawable, TextView textView) {
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
            // with the width widened by 3 pixels. All rows share the same Drawable objects, so the
            // bounds are reset on every call.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() + 3,
                    drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);

        }

        /**
         * Updates the model from the reply, then redraws only that row in place if it is on
         * screen, instead of rebinding the whole list.
         */
        public void updateView(int position, String data) {
            int firstPostion = myListView.getFirstVisiblePosition();
            try {
                // Expects a "data" object holding "dzcou" and "dccou"; if parsing fails the counts
                // keep their old values, but the icon still changes because the handler already
                // set isdz.
                JSONObject dataObject = new JSONObject(data)
                        .getJSONObject("data");
                list.get(position).setDzcou(dataObject.getString("dzcou"));
                list.get(position).setDccou(dataObject.getString("dccou"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            int lastPostion = myListView.getLastVisiblePosition();

            // exclude scroll exceed limit
            if (position + 1 < firstPostion || position + 1 > lastPostion) {
                return;
            }
            // The header takes list position 0, so comment p is list position p+1. For example,
            // with the first visible position at 2 and p=4, the child index is 5-2=3. Rows off
            // screen returned above and will be drawn from the updated list by getView.
            View view = myListView.getChildAt(position + 1 - firstPostion);

            ViewHolder viewHolder;
            Object tag = view.getTag();
            // Only rows inflated by getView carry a ViewHolder tag.
            if (tag instanceof ViewHolder) {
                viewHolder = (ViewHolder) tag;
                String isdz = list.get(position).getIsdz();
                LogUitl.sysLog("点赞的地方", isdz);

                if (isdz.equals("0")) {
                    setDrawable(zan, viewHolder.zanTextView);
                    setDrawable(cai, viewHolder.caiTextView);
                } else if (isdz.equals("1")) {
                    setDrawable(zan, viewHolder.zanTextView);
                    setDrawable(caipress, viewHolder.caiTextView);

                } else {
                    setDrawable(zanpress, viewHolder.zanTextView);
                    setDrawable(cai, viewHolder.caiTextView);

                }
                viewHolder.zanTextView.setText(list.get(position).getDzcou());
                viewHolder.caiTextView.setText(list.get(position).getDccou());
            }
        }

        /**
         * type "1" is paired with what 2 for an up vote, and "0" with what 3 for a down vote; flag
         * 1 is passed on to LoginRightManager.
         */
        public void dianZan(Comment comment, String type, int what, int position) {
            List<NameValuePair> mess = new ArrayList<NameValuePair>();
            mess.add(new BasicNameValuePair("duid", uid));
            mess.add(new BasicNameValuePair("cid", comment.getId()));
            mess.add(new BasicNameValuePair("cdz", type));
            mess.add(new BasicNameValuePair("timestamp ", Utils.getTimestamp()));
            String url = "http://app.repairs.example/app/commentdz";
            chenkSuggests(mess, url, 1, what);
        }

        public void chenkSuggests(List<NameValuePair> nameValuePair, String url,
                int flag, final int what) {

            // Captured when the request is sent, so the reply updates the row that was tapped even
            // if another vote starts before it returns.
            final int pos = nowPosition;
            // Without network nothing is sent and no message is shown.
            if (Utils.isNetAvaliable(context)) {
                callBackNetRight2 = new CallBackNet() {

                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        Message message = Message.obtain();
                        message.obj = result;
                        message.what = what;
                        message.arg1 = pos;
                        myhandle.sendMessage(message);

                    }

                    @Override
                    public void onFailed() {
                        dialog.dismiss();
                        // A failure leaves isdz at "0", so the row can be voted on again.
                        ToastUtil.showCenter(context, "操作失败！");

                    }
                };
                new LoginRightManager(nameValuePair, url, callBackNetRight2,
                        context, flag).login(context);
            }

        }

    }
}
