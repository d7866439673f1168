/*
 * Edit field whose first input filter strips code points in the listed emoji ranges from typed or
 * pasted text, and shows a toast when it removes any.
 */
package com.velneza.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velneza.utils.ToastUtil;

/**
 * 不能输入表情的输入框：输入（或粘贴）的表情字符被去掉，并提示用户。
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 在原有过滤器（如 maxLength）之前加上表情过滤
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		// Placed first so that later filters, such as a length limit, see the text after the emoji
		// are removed.
		filters[0] = new EmojiFilter();
		System.arraycopy(old, 0, filters, 1, old.length);
		setFilters(filters);
	}

	private class EmojiFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			StringBuilder sb = null;
			int i = start;
			while (i < end) {
				// Walks the text by code point so that a two-char surrogate pair is kept or
				// dropped as one unit.
				int cp = Character.codePointAt(source, i);
				int len = Character.charCount(cp);
				if (isEmoji(cp)) {
					if (sb == null) {
						// The builder is created only at the first emoji and seeded with the text
						// before it; for example, 'a', an emoji, 'b' yields "ab".
						sb = new StringBuilder(source.subSequence(start, i));
					}
				} else if (sb != null) {
					sb.append(source, i, i + len);
				}
				i += len;
			}
			if (sb == null) {
				return null;// 没有表情，原样接受
			}
			ToastUtil.show(getContext(), "不支持输入表情");
			// The returned text replaces the inserted range in place of the original source.
			return sb.toString();
		}
	}

	private static boolean isEmoji(int cp) {
		return (cp >= 0x1F000 && cp <= 0x1FAFF) // 表情、符号、国旗等
				|| (cp >= 0x2600 && cp <= 0x27BF) // 杂项符号、装饰符号
				|| (cp >= 0x2300 && cp <= 0x23FF) // 技术符号（⌚⏰ 等）
				|| (cp >= 0x2B00 && cp <= 0x2BFF) // 箭头、星形（⭐ 等）
				|| cp == 0xFE0F || cp == 0x200D || cp == 0x20E3; // 变体选择符、连接符、键帽
	}
}
