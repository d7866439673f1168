package com.velneza.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.velneza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：把 Tag 逐个做成 TagView，一行放不下就换行；点击标签回调 OnTagClickListener。
 * getTagviews() 按 Tag 的顺序给出生成的 TagView。
 */
public class TagListView extends ViewGroup {

	private int horizontalSpacing;
	private int verticalSpacing;
	private List<TagView> tagviews = new ArrayList<TagView>();
	private OnTagClickListener onTagClickListener;

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		horizontalSpacing = (int) (10 * density);
		verticalSpacing = (int) (10 * density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

	public List<TagView> getTagviews() {
		return tagviews;
	}

	public void setTags(List<Tag> tags) {
		removeAllViews();
		tagviews.clear();
		for (Tag tag : tags) {
			addTag(tag);
		}
	}

	private void addTag(final Tag tag) {
		float density = getResources().getDisplayMetrics().density;
		final TagView tagView = new TagView(getContext());
		tagView.setText(tag.getTitle());
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tagView.setTextColor(0xFF666666);
		tagView.setGravity(Gravity.CENTER);
		tagView.setBackgroundResource(R.drawable.shadow);
		tagView.setPadding((int) (12 * density), (int) (6 * density),
				(int) (12 * density), (int) (6 * density));
		tagView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTagClickListener.onTagClick(tagView, tag);
			}
		});
		tagviews.add(tagView);
		addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽度由布局给定（match_parent），按它换行
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxWidth = width - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
				// 换行
				height += lineHeight + verticalSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
		}
		height += lineHeight;
		setMeasuredDimension(width, resolveSize(height + getPaddingTop()
				+ getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + horizontalSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
