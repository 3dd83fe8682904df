/*
 * Tells whether a requested slot, given as time "hh:mm a" and date "yyyy-MM-dd", is still ahead of
 * the device clock, returning true to accept it. Only the month and day are compared with today.
 * For today, only the hour and the AM/PM marker count, in 12-hour units, and minutes are ignored.
 * A string that fails to parse gives false.
 */
package com.ck.mystylos.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ValidateClass {
	public static boolean validate(String reqTime, String reqDate) {
		
		try {
			Calendar c = Calendar.getInstance();
			// Calendar.HOUR runs 0 to 11, so noon and midnight read 0, while the "hh" format below
			// gives 01 to 12; the branches for 12 cover that gap.
			int currenthours = c.get(Calendar.HOUR);
			// The month is 0-based; hence the +1 in the comparisons.
			int currentmonth = c.get(Calendar.MONTH);
			int currentdate = c.get(Calendar.DATE);
			int currentampm=c.get(Calendar.AM_PM);
			
			// Parsing and the "a" output both use the default locale, so the AM/PM tests below
			// match only where its markers read AM and PM; otherwise the final false is returned.
			SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
			
			Date spTime=sdf2.parse(reqTime);
			
			Date df = sdfDate.parse(reqDate);
			SimpleDateFormat finaldateformat = new SimpleDateFormat("hh");
			SimpleDateFormat finPmformat = new SimpleDateFormat("a");
			
			SimpleDateFormat finaldateday = new SimpleDateFormat("dd");
			SimpleDateFormat finaldatemonth = new SimpleDateFormat("MM");

			String reqdatedd = finaldateday.format(df);
			String reqdatemm = finaldatemonth.format(df);

			String reqtime = finaldateformat.format(spTime);
			String reqampm = finPmformat.format(spTime);
			
			// any day other than today is accepted
			if (!((Integer.parseInt(reqdatemm) == currentmonth+1)&& (Integer.parseInt(reqdatedd) == currentdate))){
				return true;
			} 
			else {
				if (currentampm == Calendar.AM) {
					if (reqampm.equalsIgnoreCase("AM")) {

						// 12 AM is midnight, which starts the day, so it is already past.
						if ((Integer.parseInt(reqtime) == 12)
								&& (Integer.parseInt(reqdatemm) <= (currentmonth + 1))
								&& (Integer.parseInt(reqdatedd) == currentdate)) {
							return false;
						}

						else if ((Integer.parseInt(reqtime) <= currenthours)
								&& (Integer.parseInt(reqdatemm) <= (currentmonth+1))
								&& (Integer.parseInt(reqdatedd) == currentdate)) {
							return false;
						} 

						else if ((Integer.parseInt(reqtime) > currenthours)
								&& (Integer.parseInt(reqdatemm) <= (currentmonth + 1))
								&& (Integer.parseInt(reqdatedd) == currentdate)) {
							return true;
						}
					}

					// It is morning now, so every afternoon or evening slot of today, noon included,
					// is still to come.
					else if (reqampm.equalsIgnoreCase("PM")) {
						if ((Integer.parseInt(reqtime) == 12)
								&& (Integer.parseInt(reqdatemm) <= (currentmonth + 1))
								&& (Integer.parseInt(reqdatedd) == currentdate)){
							return true;
						}

						else if ((Integer.parseInt(reqdatemm) <= (currentmonth + 1))
								&& (Integer.parseInt(reqdatedd) == currentdate)) {
							return true;
						}
					} 
				} 
				
				else {

					if (reqampm.equalsIgnoreCase("PM")) {

						if ((Integer.parseInt(reqtime) == 12)
								&& (Integer.parseInt(reqdatemm) <= (currentmonth + 1))
								&& (Integer.parseInt(reqdatedd) == currentdate)) {
							
							// Both arms give false: at 12:xx PM HOUR is 0, and at any later hour
							// reqtime is 12, which fails the second test.
							if (currenthours == 0)
								return false;
							else
								return currenthours > 0
										&& (Integer.parseInt(reqtime) != 12);
						}

						else if ((Integer.parseInt(reqtime) > currenthours)
								&& (Integer.parseInt(reqdatemm) <= (currentmonth + 1))
								&& (Integer.parseInt(reqdatedd) == currentdate)) {
							// At 3:10 PM HOUR is 3, so "5:00 PM" passes, while "3:30 PM" falls to
							// the next test and is refused.
							return true;
						}

						else if ((Integer.parseInt(reqtime) <= currenthours)
								&& (Integer.parseInt(reqdatemm) <= (currentmonth+1))
								&& (Integer.parseInt(reqdatedd) == currentdate)) {
							return false;
						} 
					}

					else if (reqampm.equalsIgnoreCase("AM")) {
						if ((Integer.parseInt(reqtime) == 12)
								&& (Integer.parseInt(reqdatemm) <= (currentmonth + 1))
								&& (Integer.parseInt(reqdatedd) == currentdate)) {

							if (currenthours == 0)
								return false;
							else
								return currenthours > 0
										&& (Integer.parseInt(reqtime) != 12);
						}

						// It is afternoon or evening now, so a morning slot of today is past.
						else return false;
					}
				}
			} 

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Reached on a parse failure and on any case that no branch returned for.
		return false;
	}
}
