/*
 * Shows order messages with TuiKuanAdapter's row layout; Liuyan extends Tuikuan, so the list fits
 * that adapter's wildcard constructor.
 */
package com.velneza.adapter;

import android.content.Context;

import java.util.List;

/**
 * 订单的留言记录，与退款记录同样显示：留言人、时间、内容
 */
public class LiuyanAdapter extends TuiKuanAdapter {

	public LiuyanAdapter(List<Liuyan> list, Context context) {
		super(list, context);
	}
}
