// Stand-in for the debugger's IEC date and time value.
package com.dravera.pas.hal.debug.adapter.model.values;

public class DateTimeValue {

	private final int _day, _month, _year, _hour, _min;
	private final double _sec;

	public DateTimeValue(int day, int month, int year, int hour, int min, double sec) {
		_day = day;
		_month = month;
		_year = year;
		_hour = hour;
		_min = min;
		_sec = sec;
	}

	@Override
	public String toString() {
		return String.format("DT#%04d-%02d-%02d-%02d:%02d:%06.3f", _year, _month, _day, _hour, _min, _sec);
	}
}
