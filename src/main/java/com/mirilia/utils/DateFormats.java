/*
 * Shared formatter constants. Interface fields are implicitly public, static and final, so every
 * user shares the same SimpleDateFormat and DecimalFormat objects, built once with the default
 * locale. Several fields repeat a pattern, for example three yyyy-MM-dd formats. DateUtil formats
 * and parses ISO dates through isoDateDefault and reads isoDate's pattern length.
 */
package com.mirilia.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public interface DateFormats {

	SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd");

	SimpleDateFormat isoDateAlt = new SimpleDateFormat("yyyy-MM-dd");

	SimpleDateFormat dayMinuteFormat = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm");

	SimpleDateFormat dayMilliFormat = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss.SSS");

	SimpleDateFormat daySecondFormat = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss");

	NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * "#0" prints whole numbers with at least one digit; "#,##0.00" adds grouping and two
	 * decimals, so 1234.5 prints as 1,234.50 in an English locale.
	 */
	DecimalFormat integerFormat = new DecimalFormat("#0");
	DecimalFormat groupedDecimalFormat = new DecimalFormat("#,##0.00");
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	SimpleDateFormat isoDateDefault = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat usDate = new SimpleDateFormat("MM/dd/yyyy");
	SimpleDateFormat dayMonthYear = new SimpleDateFormat("dd/MM/yyyy");
	SimpleDateFormat usDateMinute = new SimpleDateFormat("MM/dd/yyyy HH:mm");
	SimpleDateFormat dayMilliFormatAlt = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss.SSS");
	SimpleDateFormat daySecondFormatAlt = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss");
	SimpleDateFormat twelveHourFormat = new SimpleDateFormat(
			"dd/MM/yyyy hh:mm:ss a");

	SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

}
