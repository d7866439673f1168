/*
 * A reusable dialog for picking a purchase date from year, month and day wheels. Pressing save
 * formats the picker's current date as year-month-day text and passes it to the registered
 * OnSaveListener. Pressing cancel only closes the dialog. Pages keep one instance, so the wheels
 * keep their last position between shows.
 */
package com.velneza.time;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.velneza.R;

import java.util.Locale;

/**
 * 购买日期选择框：年月日滚轮，“保存”时把日期（yyyy-MM-dd）交给 OnSaveListener。
 * 页面各自保存一个实例，反复 show()。
 */
public class DateTimeSelectorDialogBuilder extends Dialog implements View.OnClickListener {

	public interface OnSaveListener {
		void onSaveSelectedDate(String selectedDate);
	}

	private DatePicker datePicker;
	private OnSaveListener saveListener;

	public DateTimeSelectorDialogBuilder(Context context) {
		// Title-less Holo light dialog theme with a transparent window background, so only the
		// inflated layout is drawn.
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_time_selector_dialog_layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		datePicker = (DatePicker) findViewById(R.id.datepicker);
		Button save = (Button) findViewById(R.id.save);
		Button cancel = (Button) findViewById(R.id.cancel);
		save.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	public static DateTimeSelectorDialogBuilder getInstance_2(Context context) {
		return new DateTimeSelectorDialogBuilder(context);
	}

	public void setOnSaveListener(OnSaveListener saveListener) {
		this.saveListener = saveListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save) {
			// DatePicker months are zero-based, so 1 is added, and %02d pads single digits: month
			// index 8 becomes "09". Locale.CHINA fixes the digit style.
			String date = String.format(Locale.CHINA, "%d-%02d-%02d",
					datePicker.getYear(), datePicker.getMonth() + 1,
					datePicker.getDayOfMonth());
			saveListener.onSaveSelectedDate(date);
		}
		// Both buttons reach this line, so save and cancel each close the dialog after their work.
		dismiss();
	}
}
