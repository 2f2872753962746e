/*
 * Attaches a date picker to a clickable layout and writes the picked date into a text view as
 * yyyy-MM-dd. The year, month and day fields are read once, when choosetime runs, so each click
 * opens the dialog on that date rather than the last date picked.
 */
package com.ixlelor.aliyao.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

public class ChooseTime {
	
	private int year ;
	private int month ;
	private int day ;
	private DatePickerDialog datePickerDiaolog;



	public  void choosetime(RelativeLayout re,final TextView tv,final Context context) {
		Calendar ca=Calendar.getInstance();
		//年
		 year =ca.get(Calendar.YEAR);	
       Log.i("year=", year+"");
		//月，从0开始
		 month = ca.get(Calendar.MONTH); 
		//日
		 day = ca.get(Calendar.DAY_OF_MONTH); 
		 
		 re.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each click. Its start date comes from the fields, not
				// from the onDateSet parameters that share their names.
				datePickerDiaolog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Picker months are 0-based, as in Calendar, so monthOfYear 2 is March and
						// prints as 03.
						ca.set(year, monthOfYear, dayOfMonth);
						tv.setText(DateFormat.format("yyyy-MM-dd", ca));
						
					}
				}, year,month, day);
				
				datePickerDiaolog.show();
			}
		});
	}

}
