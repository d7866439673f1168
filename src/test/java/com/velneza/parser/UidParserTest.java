/*
 * Checks UidParser against canned JSON answers: login ids, a failed login and its toast, find-page
 * ads and articles, recommendation groups, the "my" tab and unread counts. It also holds the json
 * helper that DeviceParsersTest imports, so answers in both test classes can be written with
 * single quotes. Robolectric supplies the application context and lets the test read the toast
 * back through ShadowToast.
 */
package com.velneza.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velneza.cla.GuangGao;
import com.velneza.cla.MyPerson;
import com.velneza.cla.ShengHuo;
import com.velneza.cla.TuiJian;
import com.velneza.cla.WeiDu;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * UidParser 读取 server-api.md 所给形状的应答
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UidParserTest {

	/** 用单引号写 JSON，便于阅读 */
	static String json(String s) {
		// Every single quote becomes a double quote, so a value in test text can't hold an
		// apostrophe; "{'a':'b'}" becomes {"a":"b"}.
		return s.replace('\'', '"');
	}

	@Test
	public void loginAnswerGivesUidAndMUid() {
		String answer = json("{'status':'ok','uid':'1024','m_uid':'77'}");
		assertEquals("1024", UidParser.getUid(answer));
		assertEquals("77", UidParser.getMUid(answer));
	}

	@Test
	public void failedPasswordLoginShowsToastOfItsErrcode() {
		String answer = json("{'status':'fail','errcode':'502'}");
		// The same failure answer gives null from getUid but "" from getMUid, so callers must
		// check each one differently.
		assertNull(UidParser.getUid(answer));
		assertEquals("", UidParser.getMUid(answer));
		// With errcode 502 and 11 as the last argument, the latest toast is expected to read 密码错误.
		UidParser.showMessage(answer, RuntimeEnvironment.getApplication(), 11);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adsAndArticlesOfTheFindPage() {
		List<GuangGao> ads = UidParser.getGaos(json("{'status':'ok','list':[{'click_url':'http://a.example/p.html','image_url':'http://a.example/ad.jpg'}]}"));
		assertEquals(1, ads.size());
		assertEquals("http://a.example/ad.jpg", ads.get(0).getImage_url());
		assertEquals("http://a.example/p.html", ads.get(0).getClick_url());

		// Here image_url is an array, unlike the ads' single string; getImage_url keeps its order.
		List<ShengHuo> articles = UidParser.getSh(json("{'status':'ok','list':[{'click_url':'/article/15.html','buju':'2','biaoqian':'活动',"
				+ "'title':'夏季空调清洗','zhiding':'1','timestamp':'1438387200','jianjie':'简介','image_url':['http://a.example/1.jpg','http://a.example/2.jpg']}]}"));
		ShengHuo article = articles.get(0);
		assertEquals("夏季空调清洗", article.getTitle());
		assertEquals("2", article.getBuju());
		assertEquals(2, article.getImage_url().size());
		assertEquals("http://a.example/2.jpg", article.getImage_url().get(1));
	}

	@Test
	public void recommendationsPutBaoShouHouFirstAndDropEmptyGroups() {
		// One item text is reused in every list; only src_uid is checked.
		String item = "{'item_id':'9','item_name':'滤网','image_url':'u','shop_name':'店','tuijianyu':'好','src_uid':'12'}";
		// Three groups go in: the baoshouhou list and two dalei groups. The baoshouhou list must
		// come out first as dlid "-1" named 包售后, and the group with empty items must be dropped,
		// which leaves 2.
		List<TuiJian> groups = UidParser.getTuiJians(json("{'status':'ok','baoshouhou_list':[" + item + "],'dalei_list':["
				+ "{'name':'厨房电器','dlid':'2','items':[" + item + "," + item + "]},{'name':'空','dlid':'3','items':[]}]}"));
		assertEquals(2, groups.size());
		assertEquals("-1", groups.get(0).getDlid());
		assertEquals("包售后", groups.get(0).getName());
		assertEquals("2", groups.get(1).getDlid());
		assertEquals(2, groups.get(1).getList().size());
		assertEquals("12", groups.get(1).getList().get(0).getSrc_uid());
	}

	@Test
	public void myTabReadsMyInfoAndUnreadCounts() {
		// baoxiu has two records, and the asserted bid and lid_name come from the first. Cart
		// img_url is read back by getImage_url, and fav_shop shop_uid is read back by getItem_id.
		MyPerson me = UidParser.getMyPerson(json("{'status':'ok','info':{'uid':'1024','picture_url':'p.jpg','nice':'小王','username':'13800138000',"
				+ "'baoxiu':[{'bid':'880','did':'3001','pid':'12','lid':'3','pid_name':'海尔','lid_name':'挂式空调','status':'已提交','date':'2015-08-01'},"
				+ "{'bid':'870','did':'3000','pid':'1','lid':'1','pid_name':'x','lid_name':'y','status':'z','date':'d'}],"
				+ "'order_count':{'daifahuo':'1','daifukuan':'2','daishouhuo':'3'},'cart_total_count':'4',"
				+ "'cart':[{'item_id':'9','img_url':'c.jpg'}],'fav_item':[{'img_url':'f.jpg','item_id':'9'}],'fav_shop':[{'img_url':'s.jpg','shop_uid':'77'}]}}"));
		assertEquals("小王", me.getNice());
		assertEquals("880", me.getBid());
		assertEquals("挂式空调", me.getLid_name());
		assertEquals("2", me.getCount().getDaifukuan());
		assertEquals("4", me.getCart_total_count());
		assertEquals("c.jpg", me.getCartItems().get(0).getImage_url());
		assertEquals("9", me.getShouCangs().get(0).getItem_id());
		assertEquals("77", me.getShopshouCangs().get(0).getItem_id());

		// Unread counts sit under info as strings.
		WeiDu unread = UidParser.getWeiDu(json("{'status':'ok','info':{'system':'2','user':'5'}}"));
		assertEquals("2", unread.getSystem());
		assertEquals("5", unread.getUser());
	}
}
