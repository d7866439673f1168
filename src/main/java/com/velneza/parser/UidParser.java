/*
 * Converts JSON response strings from the server into the app's model objects and lists, and turns
 * server error codes into toast messages. Most parsers are static methods that build a fresh
 * result and read each field with the strict org.json getters. When a JSONException occurs, they
 * log it and return whatever they had filled so far. Callers can therefore receive an empty list,
 * a shortened list or a half-filled object instead of an exception. A few helpers regroup lists
 * that have already been parsed, and showMessage reuses getCode to read the error code before it
 * picks a message by the caller's screen id.
 */
package com.velneza.parser;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velneza.adapter.Liuyan;
import com.velneza.cla.Address;
import com.velneza.cla.AddressItem;
import com.velneza.cla.BKparent;
import com.velneza.cla.BaoKuan;
import com.velneza.cla.CartItem;
import com.velneza.cla.Carts;
import com.velneza.cla.Comment;
import com.velneza.cla.Count;
import com.velneza.cla.DaLei;
import com.velneza.cla.Device;
import com.velneza.cla.DianPu;
import com.velneza.cla.DingDan;
import com.velneza.cla.ErShou;
import com.velneza.cla.GuanJia;
import com.velneza.cla.GuangGao;
import com.velneza.cla.GuiGe;
import com.velneza.cla.LaiYuan;
import com.velneza.cla.MyPerson;
import com.velneza.cla.NewOrder;
import com.velneza.cla.OrderChange;
import com.velneza.cla.Pay;
import com.velneza.cla.PayMent;
import com.velneza.cla.PingJia;
import com.velneza.cla.PpGj;
import com.velneza.cla.Reci;
import com.velneza.cla.SPitem;
import com.velneza.cla.SecondImage;
import com.velneza.cla.ShangPin;
import com.velneza.cla.ShangPinInfo;
import com.velneza.cla.SheBei;
import com.velneza.cla.ShengHuo;
import com.velneza.cla.Shop;
import com.velneza.cla.ShopInfo;
import com.velneza.cla.ShouCang;
import com.velneza.cla.SupplieItem;
import com.velneza.cla.Supplies;
import com.velneza.cla.Tousu;
import com.velneza.cla.TuiJian;
import com.velneza.cla.TuiJitem;
import com.velneza.cla.Tuikuan;
import com.velneza.cla.Vedio;
import com.velneza.cla.WeiDu;
import com.velneza.cla.WeiXinpay;
import com.velneza.cla.WeiXiuDian;
import com.velneza.cla.Worker;
import com.velneza.cla.XiaoXi;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. Every member is a static method that works only on its arguments, so calls share
 * no state and can run in any order. Because getString, getJSONObject and getJSONArray throw on a
 * missing key or a wrong type, the first bad field in a record ends the whole parse. Anything
 * created and added before that point is kept.
 */
public class UidParser {

	/**
	 * Returns null when the text is not a JSON object or has no uid key, so callers must check for
	 * null. getMUid returns an empty string on the same failures instead. A numeric uid comes back
	 * as its string form, because Android's org.json getString coerces the value.
	 */
	public static String getUid(String jsonString){
		String uid = null;
		try {
			uid = new JSONObject(jsonString).getString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uid;
	}
	
	/**
	 * Starts from an empty string rather than null, so to the caller a failed parse looks the same
	 * as an m_uid that really is empty.
	 */
	public static String getMUid(String jsonString){
		String uid = "";
		try {
			uid = new JSONObject(jsonString).getString("m_uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uid;
	}
	
	/**
	 * 返回留言列表
	 */
	public static List<Comment> getComments(String result){
		// Comment records arrive as an object under data whose keys are the comment ids, not as an
		// array. The keys are first collected into numList, reordered by Utils.numSort into
		// dataList, and then looked up one by one. The resulting list follows the order numSort
		// returns, not the order the key iterator happens to yield.
		List<Comment> list = new ArrayList<Comment>();
		List<String> dataList = new ArrayList<String>();
		List<String> numList = new ArrayList<String>();
		try {
			// A missing or non-object data value throws here, before any key is read, and the
			// method returns the empty list.
			JSONObject comObject = new JSONObject(result).getJSONObject("data");
			Iterator<String> iterator = comObject.keys();
			LogUitl.sysLog("mycard", "3333");
			while(iterator.hasNext())
			{
				LogUitl.sysLog("mycard", "itera");
		    String code = iterator.next();
		    numList.add(code);
			}
			//进行排列
			dataList.addAll(Utils.numSort(numList));
			//进行解析
			for (int i = 0; i < dataList.size(); i++) {

				// Each key is looked up again in comObject, so the sorted list must contain
				// exactly the keys that were collected. A key that numSort dropped or changed
				// would make getJSONObject throw and end the loop.
				Comment item = new Comment();
				//排列过后的key
				String code = dataList.get(i);
				//排序过后的对象
				JSONObject object3 = comObject.getJSONObject(code);
				// The id comes from the key itself, because the record body carries no id field.
				// If a record lacks any of the seven keys read below, parsing stops there and only
				// the earlier comments, in sorted order, are returned.
				item.setId(code);
				item.setCbody(object3.getString("cbody"));
				item.setDccou(object3.getString("dccou"));
				item.setDzcou(object3.getString("dzcou"));
				item.setIsdz(object3.getString("isdz"));
				item.setTimestamp(object3.getString("timestamp"));
				item.setUid(object3.getString("uid"));
				item.setName(object3.getString("name"));
				list.add(item);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	public static List<TuiJian> getTuiJians(String result){

		// Builds recommendation groups. The first is a fixed group built from baoshouhou_list,
		// followed by one group per entry of dalei_list. A group is added only when it has at
		// least one item, so empty categories never reach the caller. The list is returned after
		// both parts, or partly built if a JSONException stops it.
		List<TuiJian> list = new ArrayList<TuiJian>();
		try {
			JSONObject parentObject = new JSONObject(result);
			// baoshouhou_list is read before dalei_list. If it is missing, the exception skips
			// every category as well, and the result is an empty list.
			JSONArray shArray = parentObject.getJSONArray("baoshouhou_list");
			TuiJian bsTuiJian = new TuiJian();
			List<TuiJitem> bstuiJitems = new ArrayList<TuiJitem>();
			// The fixed group is marked with dlid "-1" and a fixed name, so callers can tell it
			// apart by id from groups whose dlid comes from the server.
			bsTuiJian.setDlid("-1");
			bsTuiJian.setName("包售后");
			for (int i = 0; i < shArray.length(); i++) {
				TuiJitem iTuiJitem = new TuiJitem();
				JSONObject itemObject = shArray.getJSONObject(i);
				iTuiJitem.setItem_id(itemObject.getString("item_id"));
				iTuiJitem.setItem_name(itemObject.getString("item_name"));
				iTuiJitem.setImage_url(itemObject.getString("image_url"));
				iTuiJitem.setShop_name(itemObject.getString("shop_name"));
				iTuiJitem.setTuijianyu(itemObject.getString("tuijianyu"));
				iTuiJitem.setSrc_uid(itemObject.getString("src_uid"));
				bstuiJitems.add(iTuiJitem);
			}
			bsTuiJian.setList(bstuiJitems);
			// Added only when non-empty. With an empty baoshouhou_list, the first group in the
			// result is simply the first non-empty category.
			if(bsTuiJian.getList().size()>0){
				list.add(bsTuiJian);
			}
			
			LogUitl.sysLog("数据的长度", list.size()+"包售后");
			JSONArray dlArray = parentObject.getJSONArray("dalei_list");
			for (int k = 0; k < dlArray.length(); k++) {
				LogUitl.sysLog("数据的长度", dlArray.length()+"打雷帅选");
				JSONObject dlObject = dlArray.getJSONObject(k);
				TuiJian dlJian = new TuiJian();
				dlJian.setName(dlObject.getString("name"));
				dlJian.setDlid(dlObject.getString("dlid"));
				List<TuiJitem> childList = new ArrayList<TuiJitem>();
				// If a category's items key is missing, or any item lacks one of the six keys,
				// that category and every later one are dropped. Groups already added stay in the
				// list.
				JSONArray itemArray = dlObject.getJSONArray("items");
				for (int j = 0; j < itemArray.length(); j++) {
					TuiJitem iTuiJitem = new TuiJitem();
					JSONObject itemObject = itemArray.getJSONObject(j);
					iTuiJitem.setItem_id(itemObject.getString("item_id"));
					iTuiJitem.setItem_name(itemObject.getString("item_name"));
					iTuiJitem.setImage_url(itemObject.getString("image_url"));
					iTuiJitem.setShop_name(itemObject.getString("shop_name"));
					iTuiJitem.setTuijianyu(itemObject.getString("tuijianyu"));
					iTuiJitem.setSrc_uid(itemObject.getString("src_uid"));
					childList.add(iTuiJitem);
				}
				dlJian.setList(childList);
				// Same non-empty rule as the fixed group. Example: categories with 2, 0 and 5
				// items, plus an empty baoshouhou_list, give a result of two groups, holding 2 and
				// 5 items.
				if(dlJian.getList().size()>0){
					list.add(dlJian);
				}
				LogUitl.sysLog("数据的长度", list.size()+"");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUitl.sysLog("数据的长度最终", list.size()+"");
		return list;
	}

	public static List<AddressItem> getAddress(String result){
		// Maps each entry of list to an AddressItem with eleven string fields, copied without
		// conversion. An entry missing any of them ends the parse, and only the earlier entries
		// are returned.
		List<AddressItem> list = new ArrayList<AddressItem>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				AddressItem item = new AddressItem();
				JSONObject itemObject = array.getJSONObject(i);
				item.setSheng_id(itemObject.getString("sheng_id"));
				item.setShi_id(itemObject.getString("shi_id"));
				item.setXian_id(itemObject.getString("xian_id"));
				item.setUid(itemObject.getString("uid"));
				item.setName(itemObject.getString("name"));
				item.setShouji(itemObject.getString("shouji"));
				item.setDizhi(itemObject.getString("dizhi"));
				item.setMoren(itemObject.getString("moren"));
				item.setTimestamp(itemObject.getString("timestamp"));
				item.setProfile_id(itemObject.getString("profile_id"));
				item.setChengshi(itemObject.getString("chengshi"));
				list.add(item);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	} 
	
	/**
	 * 返回爆款列表
	 */
	public static List<BaoKuan> getBk(String result){

		// Parses popular items and replaces each raw timestamp with a shortened date label.
		// getBkMess and getbao later use that label as their grouping key, so the label format
		// decides how items are grouped.
		List<BaoKuan> list = new ArrayList<BaoKuan>();
		try {
			JSONArray itemArray = new JSONObject(result).getJSONArray("list");
			for (int j = 0; j < itemArray.length(); j++) {
				BaoKuan iTuiJitem = new BaoKuan();
				
				JSONObject itemObject = itemArray.getJSONObject(j);
				iTuiJitem.setItem_id(itemObject.getString("item_id"));
				iTuiJitem.setItem_name(itemObject.getString("item_name"));
				iTuiJitem.setImage_url(itemObject.getString("image_url"));
				iTuiJitem.setShop_name(itemObject.getString("shop_name"));
				iTuiJitem.setTuijianyu(itemObject.getString("tuijianyu"));
				iTuiJitem.setSrc_uid(itemObject.getString("src_uid"));
				// The raw timestamp is formatted with the pattern yyyy-MM-dd by
				// Utils.TimeStamp2Date, and Utils.getTime turns the result into an array. Only the
				// first two elements are kept, joined by a hyphen, so items whose first two
				// elements match end up in the same group. getTime must return at least two
				// elements. Otherwise an ArrayIndexOutOfBoundsException escapes the method,
				// because only JSONException is caught.
				String[] timeStrings = Utils.getTime(Utils.TimeStamp2Date(itemObject.getString("timestamp"),"yyyy-MM-dd"));
				iTuiJitem.setTimestamp(timeStrings[0]+"-"+timeStrings[1]);
				list.add(iTuiJitem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Groups items by timestamp label into a map from label to items. Inside each group, items
	 * keep their input order, but a HashMap has no key order, so the sections come out unordered.
	 * getbao, by contrast, keeps sections in input order. Example: labels A, B, A give A with the
	 * first and third items and B with the second.
	 */
	public static HashMap<String, List<BaoKuan>> getBkMess(List<BaoKuan> result){
		HashMap<String, List<BaoKuan>> hashMap = new HashMap<String, List<BaoKuan>>();
		for (int i = 0; i < result.size(); i++) {
			String time = result.get(i).getTimestamp();
			// The first item with a new label creates its list. Later items with that label are
			// appended to the same list object.
			if(!hashMap.containsKey(time)){
				List<BaoKuan> itemsBaoKuans = new ArrayList<BaoKuan>();
				itemsBaoKuans.add(result.get(i));
				hashMap.put(time, itemsBaoKuans);
			}else {
				List<BaoKuan> haveBaoKuans = hashMap.get(time);
				haveBaoKuans.add(result.get(i));
				hashMap.put(time, haveBaoKuans);
			}
		}
		return hashMap;
	}
	
	public static List<Carts> getCarts(String result){
		
		// Builds one Carts per shop entry in list. Each holds the CartItem entries from that
		// shop's items array, and the shop-level strings are copied as they are.
		List<Carts> list = new ArrayList<Carts>();
		try {
			JSONArray parentArray = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < parentArray.length(); i++) {
				JSONObject object = parentArray.getJSONObject(i);
				Carts carts = new Carts();
				carts.setShop_uid(object.getString("shop_uid"));
				carts.setShop_name(object.getString("shop_name"));
				carts.setPeisong(object.getString("peisong"));
				carts.setPeisongfei(object.getString("peisongfei"));
				carts.setFukuan(object.getString("fukuan"));
				List<CartItem> cartItems = new ArrayList<CartItem>();
				// If a shop's items array is missing, or any item lacks one of the eleven keys,
				// the exception fires before carts is added. That shop and all later shops are
				// dropped, while earlier shops stay complete.
				JSONArray childArray = object.getJSONArray("items");
				for (int j = 0; j < childArray.length(); j++) {
					CartItem cartItem = new CartItem();
					JSONObject itemObject = childArray.getJSONObject(j);
					cartItem.setCid(itemObject.getString("cid"));
					cartItem.setItem_id(itemObject.getString("item_id"));
					cartItem.setBaoyou(itemObject.getString("baoyou"));
					cartItem.setSku_id(itemObject.getString("sku_id"));
					cartItem.setCount(itemObject.getString("count"));
					cartItem.setSrc_uid(itemObject.getString("src_uid"));
					cartItem.setName(itemObject.getString("name"));
					cartItem.setXinghao(itemObject.getString("xinghao"));
					cartItem.setJiage(itemObject.getString("jiage"));
					cartItem.setImage_url(itemObject.getString("image_url"));
					cartItem.setTimestamp(itemObject.getString("timestamp"));
					cartItems.add(cartItem);
				}
				carts.setItems(cartItems);
				list.add(carts);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static NewOrder getOrder(String result){
		// Reads four top-level keys into a NewOrder in order. If one is missing, the returned
		// object has only the fields read before it, and the later ones keep their defaults.
		NewOrder order = new NewOrder();
		try {
			JSONObject object = new JSONObject(result);
			order.setBalance(object.getString("balance"));
			order.setYingfu(object.getString("yingfu"));
			order.setOid(object.getString("oid"));
			order.setOid_str(object.getString("oid_str"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}
	
	/**
	 * Splits the list into runs of consecutive items with equal timestamp labels, one BKparent per
	 * run, and keeps the input order. Unlike getBkMess, it does not merge equal labels that are
	 * not adjacent. Example: labels A, A, B, A give three groups of sizes 2, 1 and 1. Input
	 * already sorted by time therefore gives one group per label.
	 */
	public static List<BKparent> getbao(List<BaoKuan> list){
		String temptime = "";
		BKparent bKparent = null;
		List<BKparent> resut = new ArrayList<BKparent>();
		for (int i = 0; i < list.size(); i++) {
			BaoKuan itemBaoKuan = list.get(i);
			// At this point bKparent is the group created for the most recent new label, so
			// appending to it extends the current run.
			if(itemBaoKuan.getTimestamp().equals(temptime)){
				bKparent.getList().add(itemBaoKuan);
			}else {
				temptime = itemBaoKuan.getTimestamp();
				bKparent = new BKparent();
				bKparent.setTimeString(temptime);
				bKparent.getList().add(itemBaoKuan);
				resut.add(bKparent);
			}
		}
		return resut;
	}
	
	
	/**
	 * 获取相关商品
	 */

	public static List<SPitem> getAbout(String result){
		// Reads product summaries from list. Prices stay as the raw strings jiage_min and
		// jiage_max, with no numeric parsing, so callers must convert them before any comparison
		// or arithmetic.
		List<SPitem> list = new ArrayList<SPitem>();
		try {
			JSONArray infoObject = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < infoObject.length(); i++) {
				SPitem shangPin = new SPitem();
				JSONObject item = infoObject.getJSONObject(i);
				shangPin.setJiage_min(item.getString("jiage_min"));
				shangPin.setJiage_max(item.getString("jiage_max"));
				shangPin.setItem_id(item.getString("item_id"));
				shangPin.setItem_name(item.getString("item_name"));
				shangPin.setImage_url(item.getString("image_url"));
				shangPin.setXiaoliang(item.getString("xiaoliang"));
				shangPin.setShop_name(item.getString("shop_name"));
				shangPin.setSrc_uid(item.getString("src_uid"));
				list.add(shangPin);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 搜索item
	 */
	public static List<SPitem> getSearch(String result){
		// Reads the same fields as getAbout plus tuijian_shop_name and tuijianyu. Every search
		// entry must carry these two extra keys, or parsing stops at that entry and only earlier
		// results are returned.
		List<SPitem> list = new ArrayList<SPitem>();
		try {
			JSONArray infoObject = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < infoObject.length(); i++) {
				SPitem shangPin = new SPitem();
				JSONObject item = infoObject.getJSONObject(i);
				shangPin.setJiage_min(item.getString("jiage_min"));
				shangPin.setJiage_max(item.getString("jiage_max"));
				shangPin.setItem_id(item.getString("item_id"));
				shangPin.setItem_name(item.getString("item_name"));
				shangPin.setTuijian_shop_name(item.getString("tuijian_shop_name"));
				shangPin.setTuijianyu(item.getString("tuijianyu"));
				shangPin.setImage_url(item.getString("image_url"));
				shangPin.setXiaoliang(item.getString("xiaoliang"));
				shangPin.setShop_name(item.getString("shop_name"));
				shangPin.setSrc_uid(item.getString("src_uid"));
				list.add(shangPin);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static ErShou getErShou(String result){
		// Fills one ErShou from the item object. Unlike most parsers here, it catches every
		// Exception rather than only JSONException, and it just logs the message. Any failure
		// therefore returns a partly filled object and never throws to the caller.
		ErShou item = new ErShou();
		LogUitl.sysLog("二手的解析", result);
		try {
			JSONObject itemObject = new JSONObject(result).getJSONObject("item");
			item.setErshou_id(itemObject.getString("ershou_id"));
			item.setStatus_id(itemObject.getString("status_id"));
			item.setXingming(itemObject.getString("xingming"));
			item.setDizhi(itemObject.getString("dizhi"));
			item.setShouji(itemObject.getString("shouji"));
			LogUitl.sysLog("二手的解析", itemObject.getString("ershou_id"));
			
			item.setPid(itemObject.getString("pid"));
			item.setLid(itemObject.getString("lid"));
			item.setXid(itemObject.getString("xid"));
			item.setZhuangtai(itemObject.getString("zhuangtai"));
			LogUitl.sysLog("二手的解析", itemObject.getString("zhuangtai"));
			
			item.setPinlei(itemObject.getString("pinlei"));
			item.setPinpai(itemObject.getString("pinpai"));
			item.setXinghao(itemObject.getString("xinghao"));
			item.setZhuangtai(itemObject.getString("zhuangtai"));
			item.setGoumai(itemObject.getString("goumai"));
			item.setMiaoshu(itemObject.getString("miaoshu"));
			LogUitl.sysLog("二手的解析", itemObject.getString("miaoshu"));
			
			// images must be an array of objects that each have fid and url. A failure here also
			// skips the weixiudian block below, because the catch ends the whole method.
			JSONArray imageArray  =itemObject.getJSONArray("images");
			List<SecondImage> images = new ArrayList<>();
			for (int i = 0; i < imageArray.length(); i++) {
				SecondImage image = new SecondImage();
				JSONObject imageObject = imageArray.getJSONObject(i);
				image.setFid(imageObject.getString("fid"));
				image.setUrl(imageObject.getString("url"));
				images.add(image);
			}
			item.setImages(images);
			
			// The weixiudian block is read last, so it is set on the result only when every
			// earlier field and image parsed.
			WeiXiuDian weiXiuDian = new WeiXiuDian();
			JSONObject weixiJsonObject = itemObject.getJSONObject("weixiudian");
			weiXiuDian.setDianhua(weixiJsonObject.getString("dianhua"));
			weiXiuDian.setLianxiren(weixiJsonObject.getString("lianxiren"));
			weiXiuDian.setName(weixiJsonObject.getString("name"));
			item.setWeiXiuDian(weiXiuDian);
		} catch (Exception e) {
			LogUitl.sysLog("二手的解析", e.toString());
		}
		return item;
	}
	
	/**
	 * 获取店铺列表
	 */
	public static List<DianPu> getDianPus(String result){

		// Reads shops from the list key. getDianPusc applies the same six-field mapping to the
		// shop_list key, so the two methods differ only in the array name.
		List<DianPu> list = new ArrayList<DianPu>();
		try {
			JSONArray infoObject = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < infoObject.length(); i++) {
				DianPu dianPu = new DianPu();
				JSONObject item = infoObject.getJSONObject(i);
				dianPu.setShop_uid(item.getString("shop_uid"));
				dianPu.setImage_url(item.getString("image_url"));
				dianPu.setName(item.getString("name"));
				dianPu.setRank(item.getString("rank"));
				dianPu.setItem_count(item.getString("item_count"));
				dianPu.setFav_count(item.getString("fav_count"));
				list.add(dianPu);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 获取店铺列表
	 */
	public static List<DianPu> getDianPusc(String result){

		// Same mapping as getDianPus, read from shop_list instead of list.
		List<DianPu> list = new ArrayList<DianPu>();
		try {
			JSONArray infoObject = new JSONObject(result).getJSONArray("shop_list");
			for (int i = 0; i < infoObject.length(); i++) {
				DianPu dianPu = new DianPu();
				JSONObject item = infoObject.getJSONObject(i);
				dianPu.setShop_uid(item.getString("shop_uid"));
				dianPu.setImage_url(item.getString("image_url"));
				dianPu.setName(item.getString("name"));
				dianPu.setRank(item.getString("rank"));
				dianPu.setItem_count(item.getString("item_count"));
				dianPu.setFav_count(item.getString("fav_count"));
				list.add(dianPu);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<SPitem> getShoPitems(String result){
		// Same key and the same eight fields as getAbout, so an entry missing shop_name or src_uid
		// ends the parse there.
		List<SPitem> list = new ArrayList<SPitem>();
		try {
			JSONArray infoObject = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < infoObject.length(); i++) {
				SPitem shangPin = new SPitem();
				JSONObject item = infoObject.getJSONObject(i);
				shangPin.setJiage_min(item.getString("jiage_min"));
				shangPin.setJiage_max(item.getString("jiage_max"));
				shangPin.setItem_id(item.getString("item_id"));
				shangPin.setItem_name(item.getString("item_name"));
				shangPin.setImage_url(item.getString("image_url"));
				shangPin.setXiaoliang(item.getString("xiaoliang"));
				shangPin.setShop_name(item.getString("shop_name"));
				shangPin.setSrc_uid(item.getString("src_uid"));
				list.add(shangPin);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static List<SPitem> getscitems(String result){
		// Reads from item_list and, unlike getShoPitems, sets no shop_name. That field keeps
		// whatever default SPitem gives it, and entries need only seven keys.
		List<SPitem> list = new ArrayList<SPitem>();
		try {
			JSONArray infoObject = new JSONObject(result).getJSONArray("item_list");
			for (int i = 0; i < infoObject.length(); i++) {
				SPitem shangPin = new SPitem();
				JSONObject item = infoObject.getJSONObject(i);
				shangPin.setJiage_min(item.getString("jiage_min"));
				shangPin.setJiage_max(item.getString("jiage_max"));
				shangPin.setItem_id(item.getString("item_id"));
				shangPin.setItem_name(item.getString("item_name"));
				shangPin.setImage_url(item.getString("image_url"));
				shangPin.setXiaoliang(item.getString("xiaoliang"));
				shangPin.setSrc_uid(item.getString("src_uid"));
				list.add(shangPin);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 判断商品是否存在
	 */
	public static boolean isShangpin(String result){
		// Starts true, so any JSON that passes the text checks and has a non-empty info counts as
		// an existing product. A JSONException after the checks, such as a missing info key, also
		// leaves the answer true.
		boolean flag = true;
		try {

			// The null test comes first, so the later tests never call a method on null. A
			// response passes only if the text ok appears somewhere in it. The text error, the
			// text null and anything without ok all give false without being parsed.
			if (result== null||result.equals("null")||result.equals("error")||!result.contains("ok")
					||result.equals("")) {
				return false;
			}
			JSONObject itemObject = new JSONObject(result);
			// An empty info array reads back as the text [] and marks the product as absent.
			// Example: {"status":"ok","info":[]} gives false, while
			// {"status":"ok","info":{"item_id":"5"}} gives true.
			if(itemObject.getString("info").equals("[]")){
				flag = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 获取商品详细
	 */
	public static ShangPin getShangPin(String resut){
		// Fills a ShangPin from info, reading the nested label, pingjia and images arrays between
		// the plain fields. Fields are read in order, so a failure partway leaves everything after
		// it unset. For example, a bad review entry leaves jieshao, the favourite flag and the
		// image list empty.
		ShangPin shangPin = new ShangPin();
		try {
			JSONObject infoObject = new JSONObject(resut).getJSONObject("info");
			shangPin.setItem_id(infoObject.getString("item_id"));
			shangPin.setName(infoObject.getString("name"));
			shangPin.setFirst_img_url(infoObject.getString("first_img_url"));
			shangPin.setJiage_min(infoObject.getString("jiage_min"));
			shangPin.setJiage_max(infoObject.getString("jiage_max"));
			shangPin.setTid(infoObject.getString("tid"));
			shangPin.setPingjia_count(infoObject.getString("pingjia_count"));
			
			JSONArray lableArray = infoObject.getJSONArray("label");
			List<String> arrList = new ArrayList<String>();
			for (int i = 0; i < lableArray.length(); i++) {
				arrList.add(lableArray.getString(i));
			}
			shangPin.setLabel(arrList);
			
			JSONArray pingjiaArray = infoObject.getJSONArray("pingjia");
			List<PingJia> pingJias = new ArrayList<PingJia>();
			for (int i = 0; i < pingjiaArray.length(); i++) {
				JSONObject item = pingjiaArray.getJSONObject(i);
				PingJia itemJia = new PingJia();
				itemJia.setContent(item.getString("content"));
				itemJia.setDate(item.getString("date"));
				itemJia.setName(item.getString("name"));
				itemJia.setRank(item.getString("rank"));
				pingJias.add(itemJia);
			}
			shangPin.setPingJias(pingJias);
			
			shangPin.setJieshao(infoObject.getString("jieshao"));
			shangPin.setShoucang_count(infoObject.getString("shoucang_count"));
			// Read with getBoolean, so is_shoucang must be a boolean or the text true or false, or
			// the parse stops here. getShops instead reads the same key as a string and accepts 1
			// or true.
			shangPin.setIs_shoucang(infoObject.getBoolean("is_shoucang"));
			shangPin.setShare_url(infoObject.getString("share_url"));
			shangPin.setSrc_uid(infoObject.getString("src_uid"));
			
			JSONArray imageArray = infoObject.getJSONArray("images");
			List<String> imageList = new ArrayList<String>();
			for (int i = 0; i < imageArray.length(); i++) {
				imageList.add(imageArray.getString(i));
			}
			shangPin.setImages(imageList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shangPin;
	}
	
	/**
	 * 判断info是否为空
	 */
	public static boolean getinfo(String result){
		// The opposite sense to isShangpin: true means info is an empty array. A missing info or
		// invalid JSON gives false, the same answer as a non-empty info, so callers cannot tell
		// those cases apart.
		boolean flag = false;
		try {
			JSONObject itemObject = new JSONObject(result);
			if(itemObject.getString("info").equals("[]")){
				flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 返回店铺信息
	 */
	public static Shop getShops(String resut){
		// Fills the full shop record from info: plain fields first, then coordinates, labels and
		// the favourite state. Any JSONException is logged and the partly filled Shop is returned.
		Shop shop = new Shop();
		try {
			JSONObject infoObject = new JSONObject(resut).getJSONObject("info");
			shop.setJieshao(infoObject.getString("jieshao"));
			shop.setLogo_img_url(infoObject.getString("logo_img_url"));
			shop.setShop_uid(infoObject.getString("shop_uid"));
			shop.setName(infoObject.getString("name"));
			shop.setRank(infoObject.getString("rank"));
			shop.setWeixin(infoObject.getString("weixin"));
			shop.setBeijing_img_url(infoObject.getString("beijing_img_url"));
			// Coordinates come from the nested weizhi object. If weizhi is missing, parsing stops
			// before the label, favourite count and favourite flag are read.
			JSONObject weizhiObject = infoObject.getJSONObject("weizhi");
			shop.setJingdu(weizhiObject.getString("jingdu"));
			shop.setWeidu(weizhiObject.getString("weidu"));
			
			JSONArray lableArray= infoObject.getJSONArray("label");
			List<String> arrList = new ArrayList<String>();
			for (int i = 0; i < lableArray.length(); i++) {
				LogUitl.sysLog("lablede shuju", i+"");
				arrList.add(lableArray.getString(i));
			}
			shop.setLabel(arrList);
			LogUitl.sysLog("出现的问题", infoObject.getString("shoucang_count"));
			shop.setShoucang_count(infoObject.getString("shoucang_count"));
			// Only the strings 1 and true mark the shop as favourited. The values 0, false or
			// anything else leave it false. Example: an is_shoucang of 1 sets true, and 2 sets
			// false.
			if (infoObject.getString("is_shoucang").equals("1")||infoObject.getString("is_shoucang").equals("true")){
				LogUitl.sysLog("是否收藏", infoObject.getString("is_shoucang"));
				shop.setIs_shoucang(true);
			}else {
				shop.setIs_shoucang(false);
			}
			LogUitl.sysLog("出现的问题", infoObject.getString("is_shoucang"));
			
		} catch (JSONException e) {
			LogUitl.sysLog("出现的问题", e.getMessage());
			e.printStackTrace();
		}
		return shop;
	}
	
	
	/*
	 * 有所简化的店铺信息
	 */
	public static Shop getShop(String resut){
		Shop shop = new Shop();
		try {
			// Reads a reduced shop from the nested info.shop object rather than from info itself.
			// A missing level throws at once and returns an empty Shop with all defaults.
			JSONObject infoObject = new JSONObject(resut).getJSONObject("info").getJSONObject("shop");
			shop.setLogo_img_url(infoObject.getString("logo_img_url"));
			shop.setShop_uid(infoObject.getString("shop_uid"));
			shop.setName(infoObject.getString("name"));
			shop.setRank(infoObject.getString("rank"));
			shop.setWeixin(infoObject.getString("weixin"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shop;
	}
	
	
	/**
	 * 获取大类列表
	 */
	public static List<DaLei> getDaLeis(String result){
		List<DaLei> daLeis = new ArrayList<DaLei>();
		try {
			// Entries need dlid and name. An entry without them ends the loop and keeps the
			// categories parsed before it.
			JSONArray array = new JSONObject(result).getJSONArray("list");
			if(array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					DaLei itemDaLei = new DaLei();
					JSONObject itemJsonObject = array.getJSONObject(i);
					itemDaLei.setDlid(itemJsonObject.getString("dlid"));
					itemDaLei.setName(itemJsonObject.getString("name"));
					daLeis.add(itemDaLei);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return daLeis;
	}
	
	public static List<DaLei> getDaLeishop(String result){
		// Same as getDaLeis, except that the id is read from tid and stored through setDlid.
		// Callers read the id with the same getter for both kinds of category list.
		List<DaLei> daLeis = new ArrayList<DaLei>();
		LogUitl.sysLog("山品dalei", result);
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			if(array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					DaLei itemDaLei = new DaLei();
					JSONObject itemJsonObject = array.getJSONObject(i);
					itemDaLei.setDlid(itemJsonObject.getString("tid"));
					itemDaLei.setName(itemJsonObject.getString("name"));
					daLeis.add(itemDaLei);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return daLeis;
	}
	
	
	/**
	 * 获取商品规格
	 */
	public static List<GuiGe> getGuiGe(String result){
		// Each entry's six keys, sku_id through xiaoliang, are copied as strings with no numeric
		// parsing, so callers convert them where they need numbers.
		List<GuiGe> list = new ArrayList<GuiGe>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				GuiGe guiGe = new GuiGe();
				JSONObject item = array.getJSONObject(i);
				guiGe.setSku_id(item.getString("sku_id"));
				guiGe.setXinghao(item.getString("xinghao"));
				guiGe.setJiage(item.getString("jiage"));
				guiGe.setYuanjia(item.getString("yuanjia"));
				guiGe.setKucun(item.getString("kucun"));
				guiGe.setXiaoliang(item.getString("xiaoliang"));
				list.add(guiGe);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new GuiGe();
		return list;
	}
	/**
	 * 获取状态码
	 */
	public static String getStatus(String jsonString){

		// Returns null if the text is not JSON or has no status key. The caller must check for
		// null before comparing.
		String uid = null;
		try {
			uid = new JSONObject(jsonString).getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uid;
	}
	
	/**
	 * 获取错误码
	 */
	public static String getCode(String jsonString){

		// Returns null on the same failures as getStatus. showMessage turns that null into an
		// empty string before it compares codes.
		String uid = null;
		try {
			uid = new JSONObject(jsonString).getString("errcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uid;
	}
	
	
	/**
	 * Picks toast messages for the request named by id, using the errcode in the response. A null
	 * result shows nothing, the text error shows the timeout message, and any other text is parsed
	 * for errcode. Each id reports its own set of codes, and a code outside that set shows
	 * nothing, except under ids 0, 11 and 22. Toast needs a thread with a Looper, so this is
	 * called from the UI thread.
	 */
	public static void showMessage(String result,Context context,int id){
		if (result==null) {
			return;
		}
		if (result.equals("error")) {
			Toast.makeText(context, "连接超时，请检查网络状况", Toast.LENGTH_LONG).show();
			return;
		}
		// Text that is not JSON, such as an HTML error page, makes getCode return null here.
		String idString = getCode(result);
		LogUitl.sysLog("toast", idString);
		//没有错误码时按空处理
		if (idString == null) {
			idString = "";
		}
		// The caller chooses id to match its screen, and the same code can show different text
		// under different ids. For example, 502 shows a wrong-old-password message under id 2 but
		// an account-not-found message under id 4.
		switch (id) {
		// Case 0 ignores the code entirely and always shows the generic failure message, even for
		// an empty code.
		case 0:
			Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();
			break;
		case 1:
			if(idString.equals("601")){
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			if(idString.equals("502")){
				Toast.makeText(context, "原密码错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("501")){
				Toast.makeText(context, "账户未登录或者已超时", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			if(idString.equals("501")){
				Toast.makeText(context, "账户未登录或者已超时", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("601")){
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			if(idString.equals("500")){
				Toast.makeText(context, "用户名包含特殊字符", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("502")){
				Toast.makeText(context, "用户账户不存在", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("503")){
				Toast.makeText(context, "用户账户与邮箱未绑定", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("504")){
				Toast.makeText(context, "用户账户未绑定任何邮箱", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("601")){
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("602")){
				Toast.makeText(context, "邮箱地址格式错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("603")){
				Toast.makeText(context, "手机号码未绑定任何账户", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("604")){
				Toast.makeText(context, "验证码输入错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("801")){
				Toast.makeText(context, "两次输入的密码不相符", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
		case 7:
			if(idString.equals("501")){
				Toast.makeText(context, "账户未登录或者已超时", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("601")){
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("502")){
				Toast.makeText(context, "账户没有激活任何管家卡", Toast.LENGTH_LONG).show();
			}
			break;
		case 8:
			if(idString.equals("602")){
				Toast.makeText(context, "昵称过长", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("601")){
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("701")){
				Toast.makeText(context, "昵称已存在", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("702")){
				Toast.makeText(context, "昵称不能是手机号码", Toast.LENGTH_LONG).show();
			}
			break;
		case 9:
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
		case 10:
			if(idString.equals("502")){
				Toast.makeText(context, "用户账户不存在", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("500")){
				Toast.makeText(context, "用户名包含特殊字符", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("601")){
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("502")){
				Toast.makeText(context, "账户没有激活任何管家卡", Toast.LENGTH_LONG).show();
			}
			break;
		// An else-if chain ending in a final branch, so every response that reaches this case
		// shows exactly one message. Text that is not JSON, whose code becomes empty, gets the
		// generic login failure message.
		case 11:
			if(idString.equals("602")){
				Toast.makeText(context, "账号错误", Toast.LENGTH_LONG).show();
			}else if (idString.equals("501")) {
				Toast.makeText(context, "用户被禁用/被屏蔽", Toast.LENGTH_LONG).show();
			}else if (idString.equals("502")) {
				Toast.makeText(context, "密码错误", Toast.LENGTH_LONG).show();
			}else if (idString.equals("503")) {
				Toast.makeText(context, "用户名含特殊字符", Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
			}
			break;
			
		case 12:
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
			
		case 13:
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("502")){
				Toast.makeText(context, "手机号已绑定其它账号", Toast.LENGTH_LONG).show();
			}
			break;
		
		
		case 14:
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
			
		case 15:
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
			
		case 16:
			if(idString.equals("501")){
				Toast.makeText(context, "账户未登录或已超时", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("502")){
				Toast.makeText(context, "管家卡号码不存在", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("503")){
				Toast.makeText(context, "管家卡密码错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("504")){
				Toast.makeText(context, "管家卡已经被激活", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("601")){
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			
			break;
			
		case 17:
			if(idString.equals("502")){
				Toast.makeText(context, "支付的订单不存在", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("501")){
				Toast.makeText(context, "账户未登录或者已超时", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("601")){
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if(idString.equals("900")){
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
			
		case 18:
			if (idString.equals("501")) {
				Toast.makeText(context, "账户未登录或已超时", Toast.LENGTH_LONG).show();
			}
			break;
			
		case 19:
			if (idString.equals("501")) {
				Toast.makeText(context, "账户未登录或已超时", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("502")) {
				Toast.makeText(context, "支付的订单不存在", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("601")) {
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("900")) {
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
			
		case 20:
			if (idString.equals("501")) {
				Toast.makeText(context, "账户未登录或已超时", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("502")) {
				Toast.makeText(context, "系统中不存在所选项目", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("503")) {
				Toast.makeText(context, "项目选择台次超过管家卡能够使用次数", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("900")) {
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
			
		case 21:
			if (idString.equals("501")) {
				Toast.makeText(context, "账户未登录或已超时", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("502")) {
				Toast.makeText(context, "此账户没有订单", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("601")) {
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("900")) {
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;
		// Like case 11, this chain ends in a final branch. Any code not listed, including an empty
		// one, shows the registration failure message.
		case 22:
			if (idString.equals("900")) {
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			else if (idString.equals("701")) {
				Toast.makeText(context, "用户名已经存在", Toast.LENGTH_LONG).show();
			}
			else if (idString.equals("500")) {
				Toast.makeText(context, "用户名包含特殊字符", Toast.LENGTH_LONG).show();
			}
			else if (idString.equals("501")) {
				Toast.makeText(context, "验证码错误，请重新获取", Toast.LENGTH_LONG).show();
			}
			else if (idString.equals("601")) {
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			else if (idString.equals("604")) {
				Toast.makeText(context, "邮箱已经被注册", Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(context, "注册失败", Toast.LENGTH_LONG).show();
			}
			break;
		// An else-if chain without a final branch, so a code not listed here shows nothing.
		case 23:
			if (idString.equals("900")) {
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}else if (idString.equals("502")) {
				Toast.makeText(context, "原密码错误", Toast.LENGTH_LONG).show();
			}else if (idString.equals("501")) {
				Toast.makeText(context, "验证码错误", Toast.LENGTH_LONG).show();
			}
			break;
		case 24:
			if (idString.equals("501")) {
				Toast.makeText(context, "账户未登录或已超时", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("502")) {
				Toast.makeText(context, "系统中不存在所选项目", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("601")) {
				Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
			}
			if (idString.equals("900")) {
				Toast.makeText(context, "内部错误", Toast.LENGTH_LONG).show();
			}
			break;

		// Ids with no case, such as 5 and 6, show nothing at all.
		default:
			break;
		}
	}
	/**
	 * 获取广告
	 */
	public static List<GuangGao> getGaos(String message){
		// Each banner keeps only click_url and image_url. An entry missing either one stops the
		// loop, and the earlier banners are returned.
		List<GuangGao> list = new ArrayList<GuangGao>();
		try {
			JSONArray array = new JSONObject(message).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				GuangGao guangGao = new GuangGao();
				JSONObject object2 = array.getJSONObject(i);
				guangGao.setClick_url(object2.getString("click_url"));
				guangGao.setImage_url(object2.getString("image_url"));
				list.add(guangGao);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取生活
	 */
	public static List<ShengHuo> getSh(String message){
		// Each entry reads seven plain keys plus image_url. Here image_url is an array of strings
		// rather than the single string other records use.
		List<ShengHuo> list = new ArrayList<ShengHuo>();
		try {
			JSONArray array = new JSONObject(message).getJSONArray("list");
			for (int i = 0; i < array.length(); i++){
				ShengHuo itemHuo = new ShengHuo();
				JSONObject itemObject  =array.getJSONObject(i);
				itemHuo.setClick_url(itemObject.getString("click_url"));
				itemHuo.setBuju(itemObject.getString("buju"));
				itemHuo.setBiaoqian(itemObject.getString("biaoqian"));
				itemHuo.setTitle(itemObject.getString("title"));
				itemHuo.setZhiding(itemObject.getString("zhiding"));
				itemHuo.setTimestamp(itemObject.getString("timestamp"));
				itemHuo.setJianjie(itemObject.getString("jianjie"));
				// image_url must be an array. A single string here throws and drops this entry and
				// all later ones.
				JSONArray stringArray = itemObject.getJSONArray("image_url");
				List<String> urList = new ArrayList<String>();
				for (int j = 0; j < stringArray.length(); j++) {
					urList.add(stringArray.getString(j));
				}
				itemHuo.setImage_url(urList);
				list.add(itemHuo);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<Reci> getRecis(String result){
		// Each hot-word entry needs name and rcid. On failure the list parsed so far is returned.
		List<Reci> list = new ArrayList<Reci>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				Reci reci = new Reci();
				JSONObject item = array.getJSONObject(i);
				reci.setName(item.getString("name"));
				reci.setRcid(item.getString("rcid"));
				list.add(reci);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	public static SheBei getBei(String resullt){
		// Fills a single device from info. It reads keys such as fapiao_url, mingpai_url,
		// issupplies and isexpire that getSheBeis does not read. A failure partway keeps the
		// fields set before it.
		SheBei item = new SheBei();
		try {
			JSONObject itemObject = new JSONObject(resullt)
					.getJSONObject("info");
			item.setBeizhu_name(itemObject.getString("beizhu_name"));
			item.setDid(itemObject.getString("did"));
			item.setPid(itemObject.getString("pid"));
			item.setLid(itemObject.getString("lid"));
			item.setXid(itemObject.getString("xid"));
			item.setPid_name(itemObject.getString("pid_name"));
			item.setLid_name(itemObject.getString("lid_name"));
			item.setXid_name((itemObject.getString("xid_name")));
			item.setGoumai(itemObject.getString("goumai"));
			item.setIs_weixiu(itemObject.getString("is_weixiu"));
			item.setLast_weixiu(itemObject.getString("last_weixiu"));
			item.setWxbx_jiezhi(itemObject.getString("wxbx_jiezhi"));
			
			item.setIs_baoyang(itemObject.getString("is_baoyang"));
			item.setLast_baoyang(itemObject.getString("last_baoyang"));
			item.setTuijian_baoyang(itemObject.getString("tuijian_baoyang"));
			
			
			item.setBeizhu_name(itemObject.getString("beizhu_name"));
			item.setIs_ebook(itemObject.getString("is_ebook"));
			item.setEbook_url(itemObject.getString("ebook_url"));
			item.setDid(itemObject.getString("did"));
			item.setFapiao_url(itemObject.getString("fapiao_url"));
			LogUitl.sysLog("发票地址",itemObject.getString("fapiao_url"));
			item.setAllow_weizhi(itemObject.getString("allow_weizhi"));
			item.setAllow_online_pay(itemObject.getString("allow_online_pay"));
			item.setOnline_pay_jiage(itemObject.getString("online_pay_jiage"));
			item.setMingpai_url(itemObject.getString("mingpai_url"));
			item.setZhouqi(itemObject.getString("zhouqi"));
			item.setBid(itemObject.getString("bid"));
			item.setZhuangtai(itemObject.getString("zhuangtai"));
			item.setIssupplies(itemObject.getString("issupplies"));
			item.setIsexpire(itemObject.getString("isexpire"));
			
		} catch (JSONException e) {
			LogUitl.sysLog("我靠啊，又出错了", e.getMessage());
			e.printStackTrace();
		}
		return item;
	}
	/**
	 * 返回设备列表
	 */
	public static List<SheBei> getSheBeis(String result){
		// Parses the device list. Each entry must carry the fixed keys read below, including
		// tip_tianshu and tip_xiangmu, and the nested video object is optional.
		List<SheBei> sheBeis = new ArrayList<SheBei>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			LogUitl.sysLog("arry的长度", array.length()+"");
			for (int i = 0; i < array.length(); i++) {
				LogUitl.sysLog("循环", sheBeis.size()+"");
				SheBei item = new SheBei();
				JSONObject itemObject = array.getJSONObject(i);
				item.setBeizhu_name(itemObject.getString("beizhu_name"));
				item.setDid(itemObject.getString("did"));
				item.setPid(itemObject.getString("pid"));
				item.setLid(itemObject.getString("lid"));
				item.setXid(itemObject.getString("xid"));
				item.setPid_name(itemObject.getString("pid_name"));
				item.setLid_name(itemObject.getString("lid_name"));
				item.setXid_name((itemObject.getString("xid_name")));
				item.setGoumai(itemObject.getString("goumai"));
				item.setLast_weixiu(itemObject.getString("last_weixiu"));
				item.setWxbx_jiezhi(itemObject.getString("wxbx_jiezhi"));
				
				item.setIs_baoyang(itemObject.getString("is_baoyang"));
				item.setLast_baoyang(itemObject.getString("last_baoyang"));
				item.setTuijian_baoyang(itemObject.getString("tuijian_baoyang"));
				
				
				item.setTip_tianshu(itemObject.getString("tip_tianshu"));
				item.setTip_xiangmu(itemObject.getString("tip_xiangmu"));
				
				item.setIs_ebook(itemObject.getString("is_ebook"));
				item.setEbook_url(itemObject.getString("ebook_url"));
				
				item.setIs_video_book(itemObject.getString("is_video_book"));
				
				// The nested video_book object is read only when is_video_book is exactly the
				// string 1. For any other value the Vedio stays unset, and video_book may be
				// absent without stopping the parse.
				if (itemObject.getString("is_video_book").equals("1")) {
					
					Vedio vedio = new Vedio();
					JSONObject vedioObject = itemObject.getJSONObject("video_book");
					vedio.setBody(vedioObject.getString("body"));
					vedio.setTitle(vedioObject.getString("title"));
					vedio.setUrl(vedioObject.getString("url"));
					item.setVedio(vedio);
					
				}
				item.setDid(itemObject.getString("did"));
				
				sheBeis.add(item);
			}
		} catch (JSONException e) {
			LogUitl.sysLog("异常", e.getMessage());
			e.printStackTrace();
		}
		LogUitl.sysLog("总长度", sheBeis.size()+"");
		return sheBeis;
	}
	
	/**
	 * 返回包修列表
	 */
	public static List<SheBei> getbaoxius(String result){
		// Reads lighter device records that also carry bid and timestamp but no beizhu_name. Only
		// the nine keys below are required per entry.
		List<SheBei> sheBeis = new ArrayList<SheBei>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			LogUitl.sysLog("arry的长度", array.length()+"");
			for (int i = 0; i < array.length(); i++) {
				LogUitl.sysLog("循环", sheBeis.size()+"");
				SheBei item = new SheBei();
				JSONObject itemObject = array.getJSONObject(i);
				item.setDid(itemObject.getString("did"));
				item.setPid(itemObject.getString("pid"));
				item.setLid(itemObject.getString("lid"));
				item.setXid(itemObject.getString("xid"));
				item.setBid(itemObject.getString("bid"));
				item.setPid_name(itemObject.getString("pid_name"));
				item.setLid_name(itemObject.getString("lid_name"));
				item.setXid_name(itemObject.getString("xid_name"));
				item.setTimestamp(itemObject.getString("timestamp"));
				
				sheBeis.add(item);
			}
		} catch (JSONException e) {
			LogUitl.sysLog("异常", e.getMessage());
			e.printStackTrace();
		}
		LogUitl.sysLog("总长度", sheBeis.size()+"");
		return sheBeis;
	}
	
	/**
	 * 获取二手列表
	 */
	public static List<SheBei> getErs(String result){
		// Reuses SheBei for second-hand listings, setting ershou_id and zhuangtai along with the
		// three ids.
		List<SheBei> sheBeis = new ArrayList<SheBei>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			LogUitl.sysLog("arry的长度", array.length()+"");
			for (int i = 0; i < array.length(); i++) {
				LogUitl.sysLog("循环", sheBeis.size()+"");
				SheBei item = new SheBei();
				JSONObject itemObject = array.getJSONObject(i);
				item.setErshou_id(itemObject.getString("ershou_id"));
				item.setPid(itemObject.getString("pid"));
				item.setLid(itemObject.getString("lid"));
				item.setXid(itemObject.getString("xid"));
				item.setZhuangtai(itemObject.getString("zhuangtai"));
				// The text fields xinghao, pinpai and pinlei go into the xid_name, pid_name and
				// lid_name slots. Code that reads getXid_name, getPid_name and getLid_name on
				// these entries sees those texts.
				item.setXid_name(itemObject.getString("xinghao"));
				item.setPid_name(itemObject.getString("pinpai"));
				item.setLid_name(itemObject.getString("pinlei"));
				sheBeis.add(item);
			}
		} catch (JSONException e) {
			LogUitl.sysLog("异常", e.getMessage());
			e.printStackTrace();
		}
		LogUitl.sysLog("总长度", sheBeis.size()+"");
		return sheBeis;
	}
	
	
	/**
	 * 判断是否包含item字段
	 */
	public static boolean getKey(String result){
		// Scans every top-level key and returns true if any key equals item, logging each name
		// along the way. Invalid JSON gives false. getGj reads that same item object.
		boolean flag = false;
		try {
			JSONObject object = new JSONObject(result);
			Iterator<String> iterator = object.keys();
			while(iterator.hasNext())
			{
				String name = iterator.next();
				if(name.equals("item"))
				{
					flag = true;
				}
			LogUitl.sysLog("专属管家", name);
			}
		} catch (JSONException e) {
			LogUitl.sysLog("专属管家错误信息", e.getMessage());
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 获取管家
	 */
	public static List<GuanJia> getGj(String reString){
		// Returns a list with at most one GuanJia, built from the item object. The add comes after
		// every field and phone number has parsed, so any failure gives an empty list rather than
		// a partial entry.
		List<GuanJia> guanJias = new ArrayList<GuanJia>();
		try {
			JSONObject dataObject = new JSONObject(reString).getJSONObject("item");
			GuanJia item = new GuanJia();
			item.setM_uid(dataObject.getString("m_uid"));
			item.setName(dataObject.getString("name"));
			item.setWeixin(dataObject.getString("weixin"));
			item.setLianxiren(dataObject.getString("lianxiren"));
			item.setDizhi(dataObject.getString("dizhi"));
			// dianhua is an array of phone strings. Each one is copied into the entry's phone list
			// in order.
			JSONArray phoneArray = dataObject.getJSONArray("dianhua");
			List<String> phList = new ArrayList<String>();
			for (int i = 0; i < phoneArray.length(); i++) {
				phList.add(phoneArray.getString(i));
			}
			item.setDianhuas(phList);
			guanJias.add(item);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return guanJias;
	}	
	
	/**
	 * 获取品牌管家
	 */
	public static List<PpGj> getPpGj(String reString){
		
		// Builds one PpGj per entry of list, each holding the GuanJia records from its items. Any
		// failure drops the current entry and all later ones.
		List<PpGj> list = new ArrayList<PpGj>();
		try {
			JSONObject parentObject = new JSONObject(reString);
			JSONArray parentarray = parentObject.getJSONArray("list");
			for (int n = 0; n < parentarray.length(); n++) {
				PpGj itemGj = new PpGj();
				JSONObject object = parentarray.getJSONObject(n);
				List<GuanJia> guanJias = new ArrayList<GuanJia>();
				itemGj.setPinpai(object.getString("pinpai"));
				// items is read as text and then parsed again. This accepts both a nested array,
				// which Android's getString turns into its JSON text, and a string that itself
				// holds array JSON.
				String data = object.getString("items");
				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					JSONObject dataObject = array.getJSONObject(i);
					GuanJia item = new GuanJia();
					// Nested records read no dizhi, unlike getGj, so that field stays unset on
					// these GuanJia objects.
					item.setM_uid(dataObject.getString("m_uid"));
					item.setName(dataObject.getString("name"));
					item.setWeixin(dataObject.getString("weixin"));
					item.setLianxiren(dataObject.getString("lianxiren"));
					JSONArray phoneArray = dataObject.getJSONArray("dianhua");
					List<String> phList = new ArrayList<String>();
					for (int j = 0; j < phoneArray.length(); j++) {
						phList.add(phoneArray.getString(j));
					}
					item.setDianhuas(phList);
					guanJias.add(item);
				}
				itemGj.setGuanJias(guanJias);
				list.add(itemGj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	
	/**
	 * 获取设备详情
	 */
	public static Device getDevList(String jsonString) {
		// Starts null and stays null if the text is not JSON or has no info object, so callers
		// must check for null. Once the Device exists, a later failure returns it partly filled
		// instead.
		Device dev = null;
		try {
			JSONObject object = new JSONObject(jsonString);
					JSONObject object2 = object.getJSONObject("info");
						dev = new Device();
						dev.setBid(object2.getString("bid"));
						dev.setDid(object2.getString("did"));
						dev.setLid(object2.getString("lid"));
						dev.setLid_name(object2.getString("lid_name"));
						dev.setPid(object2.getString("pid"));
						dev.setPid_name(object2.getString("pid_name"));
						dev.setXid(object2.getString("xid"));
						dev.setXid_name(object2.getString("xid_name"));
						dev.setJiage(object2.getString("jiage"));
						dev.setOnline_pay(object2.getString("online_pay"));
						dev.setPay_stamp(object2.getString("pay_stamp"));
						dev.setAllow_tousu(object2.getString("allow_tousu"));
						dev.setIs_tousu(object2.getString("is_tousu"));
						dev.setTousu_content(object2.getString("tousu_content"));
						dev.setTousu_stamp(object2.getString("tousu_stamp"));
						dev.setTousu_chuli(object2.getString("tousu_chuli"));
						dev.setTimestamp(object2.getString("timestamp"));
						dev.setIs_weixiu(object2.getString("is_weixiu"));
						dev.setZhuangtai(object2.getString("zhuangtai"));
						dev.setAllow_online_pay(object2.getString("allow_online_pay"));
						dev.setOnline_pay_jiage(object2.getString("online_pay_jiage"));
						
						// weixiudian is required here. Without it, allow_weizhi, g_uids and the
						// optional fields below are never read.
						JSONObject weixiuObject = object2.getJSONObject("weixiudian");
						WeiXiuDian weiXiuDian = new WeiXiuDian();
						weiXiuDian.setDianhua(weixiuObject.getString("dianhua"));
						weiXiuDian.setName(weixiuObject.getString("name"));
						weiXiuDian.setLianxiren(weixiuObject.getString("lianxiren"));
						dev.setWeiXiuDian(weiXiuDian);
						
						dev.setAllow_weizhi(object2.getString("allow_weizhi"));
						// g_uids is required. An empty array leaves G_uids at whatever default
						// Device has, rather than setting an empty list.
						JSONArray array = object2.getJSONArray("g_uids");
						if (array!=null&&array.length()>0) {
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < array.length(); i++) {
								list.add(array.getString(i));
							}
							dev.setG_uids(list);
						}
						// These four keys are optional and checked with has first, so when they
						// are missing the parse is never cut short. Their setters are simply not
						// called.
						if (object2.has("stamp_wancheng")) {
							dev.setWancheng(object2.getString("stamp_wancheng"));
						}
						if (object2.has("weixiu_cuoshi")) {
							dev.setCuoshi(object2.getString("weixiu_cuoshi"));
						}
						if (object2.has("bx_riqi")) {
							dev.setBx_riqi(object2.getString("bx_riqi"));
						}
						if (object2.has("bx_fanwei")) {
							dev.setBx_fanwei(object2.getString("bx_fanwei"));
						}
				} catch (JSONException e) {
			Log.e("---", "-------DevParser----"+e.getLocalizedMessage());
			e.printStackTrace();
		}
		return dev;
	}
	
	public static MyPerson getMyPerson(String result) {
		// Fills the profile from info in a fixed order: identity, first repair record, order
		// counts, cart, favourite items and favourite shops. A failure keeps only the sections
		// before it.
		MyPerson myPerson = new MyPerson();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject infoObject = object.getJSONObject("info");
			myPerson.setUid(infoObject.getString("uid"));
			myPerson.setPicture_url(infoObject.getString("picture_url"));
			myPerson.setNice(infoObject.getString("nice"));
			myPerson.setUsername(infoObject.getString("username"));
			
			JSONArray baoxiuArray = infoObject.getJSONArray("baoxiu");
			// Only the first baoxiu record is used. An empty array leaves all of those fields
			// unset but does not stop the parse.
			if(baoxiuArray.length()>0){
				JSONObject baoxiuObject = baoxiuArray.getJSONObject(0);
				myPerson.setBid(baoxiuObject.getString("bid"));
				myPerson.setDid(baoxiuObject.getString("did"));
				myPerson.setPid(baoxiuObject.getString("pid"));
				myPerson.setLid(baoxiuObject.getString("lid"));
				myPerson.setPid_name(baoxiuObject.getString("pid_name"));
				myPerson.setLid_name(baoxiuObject.getString("lid_name"));
				myPerson.setStatus(baoxiuObject.getString("status"));
				myPerson.setDate(baoxiuObject.getString("date"));
			}
			
			Count count = new Count();
			JSONObject countObject = infoObject.getJSONObject("order_count");
			count.setDaifahuo(countObject.getString("daifahuo"));
			count.setDaifukuan(countObject.getString("daifukuan"));
			count.setDaishouhuo(countObject.getString("daishouhuo"));
			myPerson.setCount(count);
			
			myPerson.setCart_total_count(infoObject.getString("cart_total_count"));
			LogUitl.sysLog("购物侧", infoObject.getString("cart_total_count"));
			List<CartItem> cartItems = new ArrayList<CartItem>();
			
			// Cart entries read only item_id and img_url, and the latter is stored through
			// setImage_url. Every other CartItem field stays at its default.
			JSONArray cartaArray = infoObject.getJSONArray("cart");
			LogUitl.sysLog("购物侧", infoObject.getString("cart")+cartaArray.length());
			for (int i = 0; i < cartaArray.length(); i++) {
				CartItem item =new CartItem();
				JSONObject cartObject = cartaArray.getJSONObject(i);
				item.setItem_id(cartObject.getString("item_id"));
				item.setImage_url(cartObject.getString("img_url"));
				cartItems.add(item);
			}
			myPerson.setCartItems(cartItems);
			
			JSONArray favArray = infoObject.getJSONArray("fav_item");
			List<ShouCang> favShouCangs = new ArrayList<ShouCang>();
			for (int i = 0; i < favArray.length(); i++) {
				
				ShouCang shouCang = new ShouCang();
				JSONObject favitem = favArray.getJSONObject(i);
				shouCang.setImg_url(favitem.getString("img_url"));
				shouCang.setItem_id(favitem.getString("item_id"));
				favShouCangs.add(shouCang);
			}
			myPerson.setShouCangs(favShouCangs);
			
			
			
			// Favourite shops reuse ShouCang, with shop_uid stored in the item_id slot. Readers of
			// this list get shop ids from getItem_id.
			JSONArray shopArray = infoObject.getJSONArray("fav_shop");
			List<ShouCang> shopShouCangs = new ArrayList<ShouCang>();
			for (int i = 0; i < shopArray.length(); i++) {
				LogUitl.sysLog("错误信息", "shop"+i);
				ShouCang shouCang = new ShouCang();
				JSONObject favitem = shopArray.getJSONObject(i);
				shouCang.setImg_url(favitem.getString("img_url"));
				shouCang.setItem_id(favitem.getString("shop_uid"));
				shopShouCangs.add(shouCang);
			}
			myPerson.setShopshouCangs(shopShouCangs);
		} catch (JSONException e) {
			LogUitl.sysLog("错误信息", e.getMessage());
			e.printStackTrace();
		}
		return myPerson;
	}
	
	public static Worker getWorkInfo(String result){
		// Reads three worker fields from the data object. A failure returns the Worker with only
		// the fields read before it.
		Worker worker = new Worker();
		LogUitl.sysLog("进入json信息", result);
		try {
			JSONObject infoObject = new JSONObject(result).getJSONObject("data");
			
			worker.setName(infoObject.getString("name"));
			worker.setShengri(infoObject.getString("shengri"));
			worker.setShouji(infoObject.getString("shouji"));
		} catch (JSONException e) {
			LogUitl.sysLog("维修工错误",e.getMessage());
			e.printStackTrace();
		}
		return worker;
	}
	
	/**
	 * 获取订单信息
	 */
	public static DingDan getOrderDetail(String result){
		// Sections are read in a fixed order: basic fields, allow_op, buy_info, shop_info, items,
		// payment, change, tousu, liuyan, tuikuan. A missing one stops the parse there, and later
		// sections stay unset. Example: a missing payment leaves change, tousu, liuyan and tuikuan
		// unset.
		DingDan item = new DingDan();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject itemObject = object.getJSONObject("info");
			item.setOid_str(itemObject.getString("oid_str"));
			item.setStatus(itemObject.getString("status"));
			item.setYingfu(itemObject.getString("yingfu"));
			item.setYunfei(itemObject.getString("yunfei"));
			List<String> shows = new ArrayList<String>();
			// allow_op is an array of strings, copied in order into the shows list that the order
			// object carries.
			JSONArray showArray = itemObject.getJSONArray("allow_op");
			int size =showArray.length();
			for (int k = 0; k < size; k++) {
				LogUitl.sysLog("侃表示", k+"");
				LogUitl.sysLog("array", showArray.getString(k)+k);
				shows.add(showArray.getString(k));
			}
			item.setShows(shows);
			
			Address address = new Address();
			JSONObject addressObject = itemObject.getJSONObject("buy_info");
			address.setAddress(addressObject.getString("address"));
			// The buyer's phone comes from the mobile key and is stored through setMobil.
			address.setMobil(addressObject.getString("mobile"));
			address.setName(addressObject.getString("name"));
			item.setAddress(address);
			
			ShopInfo shopInfo = new ShopInfo();
			JSONObject shopObject = itemObject.getJSONObject("shop_info");
			shopInfo.setShop_uid(shopObject.getString("shop_uid"));
			shopInfo.setName(shopObject.getString("name"));
			shopInfo.setLogo_url(shopObject.getString("logo_url"));
			item.setShopInfo(shopInfo);
			
			JSONArray shangpins = itemObject.getJSONArray("items");
			List<ShangPinInfo> list = new ArrayList<ShangPinInfo>();
			for (int j = 0; j < shangpins.length(); j++) {
				ShangPinInfo shangPin = new ShangPinInfo();
				JSONObject shangpinObject = shangpins.getJSONObject(j);
				shangPin.setItem_id(shangpinObject.getString("item_id"));
				shangPin.setName(shangpinObject.getString("name"));
				shangPin.setPrice(shangpinObject.getString("price"));
				shangPin.setCount(shangpinObject.getString("count"));
				shangPin.setImg_url(shangpinObject.getString("img_url"));
				shangPin.setIs_comment(shangpinObject.getString("is_comment"));
				list.add(shangPin);
				LogUitl.sysLog("商品items", shangpinObject.getString("name"));
			}
			item.setItems(list);
			
			PayMent payMent = new PayMent();
			JSONObject payObject = itemObject.getJSONObject("payment");
			payMent.setFahuo(payObject.getString("fahuo"));
			payMent.setType(payObject.getString("type"));
			payMent.setXiadan(payObject.getString("xiadan"));
			payMent.setZhifu(payObject.getString("zhifu"));
			LogUitl.sysLog("商品items", payObject.getString("zhifu"));
			item.setPayMent(payMent);
			
			List<OrderChange> changes = new ArrayList<OrderChange>();
			JSONArray changeArray = itemObject.getJSONArray("change");
			for (int i = 0; i < changeArray.length(); i++) {
				OrderChange change = new OrderChange();
				JSONObject changeObject = changeArray.getJSONObject(i);
				change.setDate(changeObject.getString("date"));
				change.setDescription(changeObject.getString("description"));
				change.setName(changeObject.getString("name"));
				change.setStatus(changeObject.getString("status"));
				changes.add(change);
			}
			item.setOrderChanges(changes);
			
			List<Tousu> tousus = new ArrayList<Tousu>();
			JSONArray touArray = itemObject.getJSONArray("tousu");
			for (int i = 0; i < touArray.length(); i++) {
				JSONObject touObject = touArray.getJSONObject(i);
				Tousu tousu = new Tousu();
				tousu.setChuli_jieguo(touObject.getString("chuli_jieguo"));
				tousu.setChuli_name(touObject.getString("chuli_name"));
				tousu.setChuli_shijian(touObject.getString("chuli_shijian"));
				tousu.setContent(touObject.getString("content"));
				tousu.setStatus(touObject.getString("status"));
				tousus.add(tousu);
			}
			item.setTousus(tousus);
			
			List<Liuyan> liuyans = new ArrayList<Liuyan>();
			JSONArray liuyanArray = itemObject.getJSONArray("liuyan");
			for (int i = 0; i < liuyanArray.length(); i++) {
				JSONObject liuyanObject = liuyanArray.getJSONObject(i);
				Liuyan liuyan = new Liuyan();
				liuyan.setContent(liuyanObject.getString("content"));
				liuyan.setDate(liuyanObject.getString("date"));
				liuyan.setName(liuyanObject.getString("name"));
				liuyans.add(liuyan);
			}
			item.setLiuyans(liuyans);
			
			List<Tuikuan> tuikuans = new ArrayList<Tuikuan>();
			JSONArray tuiArray = itemObject.getJSONArray("tuikuan");
			for (int i = 0; i < tuiArray.length(); i++) {
				JSONObject tuiObject = tuiArray.getJSONObject(i);
				Tuikuan tuikuan = new Tuikuan();
				tuikuan.setContent(tuiObject.getString("content"));
				tuikuan.setDate(tuiObject.getString("date"));
				tuikuan.setName(tuiObject.getString("name"));
				tuikuans.add(tuikuan);
			}
			item.setTuikuans(tuikuans);
			
			
			
		} catch (JSONException e) {
			LogUitl.sysLog("订单详情", e.getMessage());
			e.printStackTrace();
		}
		return item;
	}
	
	
	/**
	 * 返回订单列表
	 */
	
	public static List<DingDan> getDingDans(String result){
		// Unlike getOrderDetail, each list entry also reads oid and xiadan_date, its shop_info has
		// no logo, and there are no buyer, payment or history sections.
		List<DingDan> dingDans = new ArrayList<DingDan>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				DingDan item = new DingDan();
				JSONObject itemObject = array.getJSONObject(i);
				item.setOid(itemObject.getString("oid"));
				item.setOid_str(itemObject.getString("oid_str"));
				item.setStatus(itemObject.getString("status"));
				item.setYingfu(itemObject.getString("yingfu"));
				item.setYunfei(itemObject.getString("yunfei"));
				item.setXiadan_date(itemObject.getString("xiadan_date"));
				
				ShopInfo shopInfo = new ShopInfo();
				JSONObject shopObject = itemObject.getJSONObject("shop_info");
				shopInfo.setShop_uid(shopObject.getString("shop_uid"));
				shopInfo.setName(shopObject.getString("name"));
				item.setShopInfo(shopInfo);
				
				JSONArray shangpins = itemObject.getJSONArray("items");
				
				List<ShangPinInfo> list = new ArrayList<ShangPinInfo>();
				for (int j = 0; j < shangpins.length(); j++) {
					ShangPinInfo shangPin = new ShangPinInfo();
					JSONObject shangpinObject = shangpins.getJSONObject(j);
					shangPin.setItem_id(shangpinObject.getString("item_id"));
					shangPin.setName(shangpinObject.getString("name"));
					shangPin.setPrice(shangpinObject.getString("price"));
					shangPin.setCount(shangpinObject.getString("count"));
					shangPin.setImg_url(shangpinObject.getString("img_url"));
					shangPin.setIs_comment(shangpinObject.getString("is_comment"));
					list.add(shangPin);
				}
				item.setItems(list);
				
				List<String> shows = new ArrayList<String>();
				JSONArray showArray = itemObject.getJSONArray("allow_op");
				int size =showArray.length();
				for (int k = 0; k < size; k++) {
					LogUitl.sysLog("侃表示", k+"");
					LogUitl.sysLog("array", showArray.getString(k)+k);
					shows.add(showArray.getString(k));
				}
				item.setShows(shows);
				
				
				// An order is added only after all its parts have parsed. A bad order is dropped
				// together with every later one, while earlier orders stay in the list.
				dingDans.add(item);
			}
			
		} catch (JSONException e) {
			LogUitl.sysLog("错误", e.getMessage());
			e.printStackTrace();
		}
		return dingDans;
	}
	
	
	/**
	 * 获取支付宝信息
	 * */
	public static Pay getPay(String result){

		// Copies six strings from the data object into a Pay. A failure leaves the later fields
		// unset.
		Pay pay = new Pay();
		
		try {
			JSONObject dataObject = new JSONObject(result).getJSONObject("data");
			pay.setBody(dataObject.getString("body"));
			pay.setOrder_info(dataObject.getString("order_info"));
			pay.setOrder_info_sign(dataObject.getString("order_info_sign"));
			pay.setOut_trade_no(dataObject.getString("out_trade_no"));
			pay.setSubject(dataObject.getString("subject"));
			pay.setTotal_fee(dataObject.getString("total_fee"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pay;
	}
	
	public static String getBalance(String result){
		// Defaults to 0.00, so a failed parse yields a zero balance rather than null.
		String balance = "0.00";
		try {
			JSONObject object = new JSONObject(result);
			balance = object.getString("balance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return balance;
	}
	/**
	 * 获取消息列表
	 */
	public static List<XiaoXi> getXiaoXis(String result){
		// result must not be null, because contains is called before the try block and a
		// NullPointerException is not caught here.
		LogUitl.sysLog("htme文件", result);
		if (result.contains("html")) {
			LogUitl.sysLog("htme文件", "fuck");
		}
		List<XiaoXi> list = new ArrayList<XiaoXi>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				XiaoXi itemXi = new XiaoXi();
				JSONObject itemObject = array.getJSONObject(i);
				itemXi.setBody_url(itemObject.getString("body_url"));
				itemXi.setTitle(itemObject.getString("title"));
				itemXi.setRead(itemObject.getString("read"));
				itemXi.setDate(itemObject.getString("date"));
				list.add(itemXi);
			}
		} catch (JSONException e) {
			LogUitl.sysLog("exception", e.getMessage());
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取消息列表
	 */
	public static List<XiaoXi> getXiaoXisecond(String result){
		// Reads body and msg_id where getXiaoXis reads body_url, so each entry needs the five keys
		// below.
		List<XiaoXi> list = new ArrayList<XiaoXi>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				XiaoXi itemXi = new XiaoXi();
				JSONObject itemObject = array.getJSONObject(i);
				itemXi.setBody(itemObject.getString("body"));
				itemXi.setMsg_id(itemObject.getString("msg_id"));
				itemXi.setTitle(itemObject.getString("title"));
				itemXi.setRead(itemObject.getString("read"));
				itemXi.setDate(itemObject.getString("date"));
				list.add(itemXi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取未读数量
	 */
	public static WeiDu getWeiDu(String data){
		// Copies the system and user counts from info as strings. A failure leaves them unset.
		WeiDu weiDu = new WeiDu();
		try {
			JSONObject object = new JSONObject(data);
			JSONObject infObject = object.getJSONObject("info");
			weiDu.setSystem(infObject.getString("system"));
			weiDu.setUser(infObject.getString("user"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weiDu;
	}
	
	public static WeiXinpay getWeiXin(String data){
		// The package key is stored through setPackages. All five keys come from the data object.
		WeiXinpay pay = new WeiXinpay();
		try {
			JSONObject object = new JSONObject(data);
			JSONObject infObject = object.getJSONObject("data");
			pay.setNoncestr(infObject.getString("noncestr"));
			pay.setPackages(infObject.getString("package"));
			pay.setPrepayid(infObject.getString("prepayid"));
			pay.setSign(infObject.getString("sign"));
			pay.setTimestamp(infObject.getString("timestamp"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pay;
	}
	/**
	 * 获取评价列表
	 */
	public static List<PingJia> getpingjias(String data){
		// Same per-entry mapping as the pingjia array inside getShangPin, read here from list.
		List<PingJia> pingJias = new ArrayList<PingJia>();
		try {
			JSONObject parentObject = new JSONObject(data);
			JSONArray pingjiaArray = parentObject.getJSONArray("list");
			for (int i = 0; i < pingjiaArray.length(); i++) {
				JSONObject item = pingjiaArray.getJSONObject(i);
				PingJia itemJia = new PingJia();
				itemJia.setContent(item.getString("content"));
				itemJia.setDate(item.getString("date"));
				itemJia.setName(item.getString("name"));
				itemJia.setRank(item.getString("rank"));
				pingJias.add(itemJia);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return pingJias;
	}
	
	
	
	public static LaiYuan getLaiMuid(String result){
		// Keeps the real m_uid and adds product details and shop_id when the response text
		// contains them.
		LaiYuan laiYuan = new LaiYuan();
		
		try {
			JSONObject object = new JSONObject(result);
			// m_uid is required. Without it nothing else is read and the flag stays at its
			// default.
			laiYuan.setM_uid(object.getString("m_uid"));
			laiYuan.setFlag(false);
			
			// This test is a substring search over the whole response text, so the branch runs
			// whenever p_data appears anywhere, not only as a key. The flag is set to true before
			// the nested reads, so it stays true even if they fail.
			if (result.contains("p_data")) {
				laiYuan.setFlag(true);
				JSONObject dataObject = object.getJSONObject("p_data");
				laiYuan.setLid(dataObject.getString("lid"));
				laiYuan.setPid(dataObject.getString("pid"));
				laiYuan.setPinlei(dataObject.getString("pinlei"));
				laiYuan.setPinpai(dataObject.getString("pinpai"));
				laiYuan.setXid(dataObject.getString("xid"));
				laiYuan.setXinghao(dataObject.getString("xinghao"));
			}
			
			// The same text search decides whether shop_id is read. The value then comes from the
			// top-level object.
			if (result.contains("shop_id")) {
				laiYuan.setShop_id(object.getString("shop_id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return laiYuan;
	}
	
	
	public static LaiYuan getLai(String result){
		// Same parsing as getLaiMuid, but the m_uid read here only has to exist, because it is
		// overwritten below. Callers therefore get a marker string instead of the id.
		LaiYuan laiYuan = new LaiYuan();
		
		try {
			JSONObject object = new JSONObject(result);
			laiYuan.setM_uid(object.getString("m_uid"));
			laiYuan.setFlag(false);
			
			//有p_data时m_uid记为"1"，否则记为"0"
			if (result.contains("p_data")) {
				laiYuan.setFlag(true);
				JSONObject dataObject = object.getJSONObject("p_data");
				laiYuan.setLid(dataObject.getString("lid"));
				laiYuan.setPid(dataObject.getString("pid"));
				laiYuan.setPinlei(dataObject.getString("pinlei"));
				laiYuan.setPinpai(dataObject.getString("pinpai"));
				laiYuan.setXid(dataObject.getString("xid"));
				laiYuan.setXinghao(dataObject.getString("xinghao"));
				laiYuan.setM_uid("1");
			}else {
				laiYuan.setM_uid("0");
			}
			
			if (result.contains("shop_id")) {
				laiYuan.setShop_id(object.getString("shop_id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return laiYuan;
	}
	
	/**
	 * 返回耗材详情
	 * */
	public static Supplies getSupplie(String data){
		// Reads the header fields and the supplies array from data. Each supply entry needs all
		// six keys, or the items list is never set.
		Supplies supplies = new Supplies();
		try {
			JSONObject object = new JSONObject(data).getJSONObject("data");
			supplies.setXinghao(object.getString("xinghao"));
			supplies.setBuydate(object.getString("buydate"));
			supplies.setBeizhu(object.getString("beizhu"));
			
			JSONArray array = object.getJSONArray("supplies");
			List<SupplieItem> items = new ArrayList<SupplieItem>();
			for (int i = 0; i < array.length(); i++) {
				SupplieItem item = new SupplieItem();
				JSONObject itemObject = array.getJSONObject(i);
				item.setChange(itemObject.getString("change"));
				item.setSname(itemObject.getString("sname"));
				item.setNextime(itemObject.getString("nextime"));
				item.setIsred(itemObject.getString("isred"));
				item.setBuyurl(itemObject.getString("buyurl"));
				item.setSuplid(itemObject.getString("suplid"));
				items.add(item);
			}
			supplies.setItems(items);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return supplies;
	}
	
	
	/**
	 * 返回常用联系方式（PhoneListActivity）
	 * */
	public static List<Address> getPhoneList(String result){
		// Reuses Address for saved contacts and fills cid and moren, which getOrderDetail leaves
		// unset. An entry missing a key ends the list there.
		List<Address> list = new ArrayList<Address>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				Address address = new Address();
				JSONObject itemObject = array.getJSONObject(i);
				address.setCid(itemObject.getString("cid"));
				address.setName(itemObject.getString("name"));
				address.setMobil(itemObject.getString("mobile"));
				address.setAddress(itemObject.getString("address"));
				address.setMoren(itemObject.getString("moren"));
				list.add(address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
