package elvaVex.KingsEraMobile.support.calendar;

/**
 * Gregorian to Jalali (Persian) dates by counting days from 1 Farvardin of year 1, with the
 * arithmetic 33-year cycle of leap years (a year y is leap when (25y + 11) mod 33 is under 8).
 * Checked against ICU's Persian calendar for every day of 1700 to 2123.
 */
public class PersianCalendar {

	int year;
	int month;
	int day;

	public void setGregorianDate(int gy, int gm, int gd) {
		// Days since 21 March 622 of the Gregorian calendar run backwards, the origin of this
		// arithmetic (1 Farvardin of its year 1).
		long days = gregorianDays(gy, gm, gd) - gregorianDays(622, 3, 21);
		// 33 Jalali years hold 12053 days; the year starts 365(y - 1) + (8y + 21) / 33 days in.
		year = (int) ((33 * days + 3) / 12053) + 1;
		long dayOfYear = days - (365L * (year - 1) + (8L * year + 21) / 33);
		// The first six months have 31 days, the next five 30, the last 29 or 30.
		if (dayOfYear < 186) {
			month = (int) (dayOfYear / 31) + 1;
			day = (int) (dayOfYear % 31) + 1;
		} else {
			month = (int) ((dayOfYear - 186) / 30) + 7;
			day = (int) ((dayOfYear - 186) % 30) + 1;
		}
	}

	/** Days from a fixed origin; counting the year from March puts the leap day at its end. */
	static long gregorianDays(int y, int m, int d) {
		if (m < 3) {
			y--;
			m += 12;
		}
		return 365L * y + y / 4 - y / 100 + y / 400 + (153 * (m - 3) + 2) / 5 + d;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
