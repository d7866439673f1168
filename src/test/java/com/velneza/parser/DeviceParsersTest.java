/*
 * Feeds canned JSON answers to the device, repair, category, warranty, version, worker, position
 * and banner parsers, and checks the fields they pick out. The answers are written with single
 * quotes through UidParserTest.json. Three tests hand one answer string to two parsers, so both
 * must read the same shape: DevParser with UidParser.getSheBeis, DevStatusParser with
 * UidParser.getBei, and UidParser.getWorkInfo with WorkerInfoParser. A shared failure answer pins
 * the empty list, null or "0" that each parser gives back.
 */
package com.velneza.parser;

import static com.velneza.parser.UidParserTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velneza.cla.SheBei;
import com.zenlaren.domain.Dev;
import com.zenlaren.domain.DevStatus;
import com.zenlaren.domain.PinLei;
import com.zenlaren.domain.ShouHou;
import com.zenlaren.domain.UpDateVersion;
import com.zenlaren.domain.WorkerLocation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 电器、报修、品类品牌等解析器读取 server-api.md 所给形状的应答
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceParsersTest {

	/**
	 * A run of object fields without braces, so tests can splice it into a list item or an info
	 * object and add more fields after a comma; its values (did "3001", lid_name, wx_state) are
	 * what the assertions compare against.
	 */
	static final String DEVICE = "'beizhu_name':'客厅空调','did':'3001','pid':'12','lid':'4','xid':'501','pid_name':'海尔','lid_name':'挂式空调',"
			+ "'xid_name':'KFR-35GW','goumai':'1420041600','last_weixiu':'0','wxbx_jiezhi':'1451577600','is_baoyang':'1','last_baoyang':'0',"
			+ "'tuijian_baoyang':'1438387200','is_weixiu':'1','allow_weizhi':'1','bid':'880','wx_state':'维修工已出发'";

	/**
	 * Only status "fail" and an errcode, with no data fields.
	 */
	static final String FAIL = json("{'status':'fail','errcode':'501'}");

	@Test
	public void deviceListServesDevParserAndSheBeis() {
		// The second item is DEVICE with did changed to "3002" by replace; it has is_video_book
		// '0' and no video_book object, and the last assertion still expects its SheBei to give a
		// video whose url is the empty string.
		String answer = json("{'status':'ok','list':[{" + DEVICE + ",'tip_tianshu':'180','tip_xiangmu':'整机','is_ebook':'0','ebook_url':'',"
				+ "'is_video_book':'1','video_book':{'body':'说明','title':'安装','url':'http://v.example/v.mp4'}},"
				+ "{" + DEVICE.replace("3001", "3002") + ",'tip_tianshu':'0','tip_xiangmu':'','is_ebook':'0','ebook_url':'','is_video_book':'0'}]}");
		// Flags such as is_baoyang and is_weixiu are asserted as int 1, while ids and names stay
		// strings.
		List<Dev> devs = DevParser.getDevList(answer);
		assertEquals(2, devs.size());
		Dev dev = devs.get(0);
		assertEquals("3001", dev.getDid());
		assertEquals("挂式空调", dev.getLid_name());
		assertEquals(1, dev.getIs_baoyang());
		assertEquals(1, dev.getIs_weixiu());
		assertEquals("维修工已出发", dev.getWx_state());
		assertEquals("3002", devs.get(1).getDid());

		// The same answer string, read again as SheBei items; the count must match DevParser's
		// two.
		List<SheBei> sheBeis = UidParser.getSheBeis(answer);
		assertEquals(2, sheBeis.size());
		assertEquals("http://v.example/v.mp4", sheBeis.get(0).getVedio().getUrl());
		assertEquals("", sheBeis.get(1).getVedio().getUrl());
	}

	@Test
	public void deviceStatusServesGetBeiAndDevStatusParser() {
		// The info object is DEVICE plus status fields; g_uids is a JSON array of two ids, and
		// stamp_wancheng is an empty string.
		String answer = json("{'status':'ok','info':{" + DEVICE + ",'is_ebook':'1','ebook_url':'e.html','fapiao_url':'f.jpg','allow_online_pay':'1',"
				+ "'online_pay_jiage':'120.00','mingpai_url':'','zhouqi':'6','zhuangtai':'维修工已出发','issupplies':'1','isexpire':'0',"
				+ "'g_uids':['5001','5002'],'stamp_wancheng':'','weixiu_cuoshi':'换电容','bx_riqi':'1438387200','bx_fanwei':'整机'}}");
		// Returns a single DevStatus rather than a list, despite the method name; the getters
		// below read weixiu_cuoshi, stamp_wancheng, zhouqi and g_uids under other names, as the
		// asserted values show.
		DevStatus status = DevStatusParser.getDevList(answer);
		assertEquals("3001", status.getDid());
		assertEquals(2, status.getG_uid().size());
		assertEquals("5002", status.getG_uid().get(1));
		assertEquals("换电容", status.getCuoshi());
		// An empty value is expected to stay "" rather than become null.
		assertEquals("", status.getWancheng());
		assertEquals("6", status.getZhouQi());
		assertEquals("1438387200", status.getTuijian_baoyang());

		SheBei sheBei = UidParser.getBei(answer);
		assertEquals("6", sheBei.getZhouqi());
		assertEquals("0", sheBei.getIsexpire());
	}

	@Test
	public void failAnswersGiveTheValuesCallersCheckFor() {
		// On failure DevParser, ShouHouParser and PinLeiParser give empty lists, DevStatusParser
		// and UpVersionParser give null, and TuiJianBaoYangParser gives the string "0".
		assertEquals(0, DevParser.getDevList(FAIL).size());
		assertNull(DevStatusParser.getDevList(FAIL));
		assertEquals(0, ShouHouParser.getList(FAIL).size());
		assertEquals(0, PinLeiParser.getList(FAIL).size());
		assertNull(UpVersionParser.getVersionInfo(FAIL));
		assertEquals("0", TuiJianBaoYangParser.getTuiJian(FAIL));
	}

	@Test
	public void categoriesAndBrandsReadIdAndName() {
		// Categories carry lid and brands carry pid beside id, yet both become PinLei and only id
		// and name are checked.
		List<PinLei> categories = PinLeiParser.getList(json("{'status':'ok','list':[{'id':'1','lid':'1','name':'冰箱'},{'id':'4','lid':'4','name':'挂式空调'}]}"));
		assertEquals(2, categories.size());
		assertEquals("4", categories.get(1).getId());
		assertEquals("挂式空调", categories.get(1).getName());

		List<PinLei> brands = PinPaiParser.getList(json("{'status':'ok','list':[{'id':'1','pid':'1','name':'海尔'}]}"));
		assertEquals("1", brands.get(0).getId());
		assertEquals("海尔", brands.get(0).getName());
	}

	@Test
	public void warrantyRowsKeepTheirOrder() {
		// Rows must come back in answer order, leibie "15" before "11", with no sorting.
		List<ShouHou> rows = ShouHouParser.getList(json("{'status':'ok','list':[{'leibie':'15','name':'服务热线','shijian':'0','shuoming':'400-000-0000'},"
				+ "{'leibie':'11','name':'整机','shijian':'12','shuoming':'整机保修'}]}"));
		assertEquals(2, rows.size());
		assertEquals("400-000-0000", rows.get(0).getShuoming());
		assertEquals("11", rows.get(1).getLeibie());
		assertEquals("12", rows.get(1).getShijian());
	}

	@Test
	public void singleValueAnswers() {
		// One answer gives both ids through two separate DidParser calls.
		String added = json("{'status':'ok','did':'3001','bid':'880'}");
		assertEquals("3001", DidParser.getDid(added));
		assertEquals("880", DidParser.getBid(added));
		assertEquals("1446336000", TuiJianBaoYangParser.getTuiJian(json("{'status':'ok','tuijian_baoyang':'1446336000'}")));
		// getUrlString is expected to return the url key.
		UpDateVersion version = UpVersionParser.getVersionInfo(json("{'status':'ok','update':'yes','url':'http://d.example/a.apk'}"));
		assertEquals("yes", version.getUpdate());
		assertEquals("http://d.example/a.apk", version.getUrlString());
	}

	@Test
	public void workerInfoServesBothParsers() {
		// WorkerInfoParser.getPhone is expected to return the same shouji value that
		// UidParser.getWorkInfo().getShouji returns.
		String answer = json("{'status':'ok','data':{'name':'张师傅','shengri':'1985-01-01','shouji':'13900000000'}}");
		assertEquals("13900000000", UidParser.getWorkInfo(answer).getShouji());
		assertEquals("张师傅", WorkerInfoParser.getWorkerInfo(answer).getName());
		assertEquals("13900000000", WorkerInfoParser.getWorkerInfo(answer).getPhone());
	}

	@Test
	public void workerPositionsAndHomeBanners() {
		// Coordinates are expected back as the strings given, e.g. "116.30" with its trailing
		// zero.
		List<WorkerLocation> points = LocationParser.getLocationList(json("{'status':'ok','points':[{'jingdu':'116.30','weidu':'39.98'},{'jingdu':'116.31','weidu':'39.99'}]}"));
		assertEquals(2, points.size());
		assertEquals("116.30", points.get(0).getJingdu());
		assertEquals("39.98", points.get(0).getWeidu());

		// Only the image_url values come back, in order; click_url is not kept.
		List<String> images = ImageParser.getImages(json("{'status':'ok','list':[{'image_url':'http://i.example/b1.jpg','click_url':''},{'image_url':'http://i.example/b2.jpg','click_url':''}]}"));
		assertEquals(2, images.size());
		assertEquals("http://i.example/b2.jpg", images.get(1));
	}
}
