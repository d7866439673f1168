package com.velneza.widget.tagview;

/**
 * TagListView 里的一个标签：id（在列表中的序号）、文字、是否选中；
 * 购物车选规格时另带价格、sku_id 和库存。
 */
public class Tag {
	private int id;
	private String title;
	private boolean checked;
	private String price;
	private String sku_id;
	private int totalNum;// 库存

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
