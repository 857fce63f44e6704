/*
 * Turns the gap between a server time in seconds and a post time in milliseconds into a short
 * label such as "5 minutes ago", or into a date and clock time for older posts.
 */
package com.norlatra.flowfarm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Timecalculate {
	
	public static String toDuration(long servetime, long postime) {
		
		StringBuffer res = new StringBuffer();
		
		// postime is divided by 1000 to match servetime's seconds. Example: servetime 1000,
		// postime 910000 gives ctime 90, which yields "1 minutes ago".
		long ctime = servetime - (postime/1000);
		
		// months/days
		DateFormat dfs = new SimpleDateFormat("MMMM dd");
		// hh is a 12-hour clock with no AM/PM marker; both formats use the default locale and time
		// zone.
		DateFormat df =new SimpleDateFormat("hh:mm");


		String tago = "ago";
		
		
		// A negative ctime (post later than the server time) matches no branch, so an empty string
		// is returned.
		if (ctime >= 0 && ctime < 60) { // seconds
			
			

			 res.append(ctime).append(" ").append("seconds ").append(tago);
			
		}
		else if (ctime >= 60 && ctime < 3600) { // minutes
			
			 res.append(ctime / 60).append(" ").append(
					"minutes ").append(tago);
			
		}

		else if (ctime >= 3600 && ctime < 86400) { // hours
			
			 res.append(ctime / 3600).append(" ").append(
					"hours ").append(tago);
		}

		else if (ctime >= 86400 && ctime < 604800) {//days
			
			// 86400 to 172799 seconds gives "YESTERDAY , hh:mm"; two to six days gives, for
			// example, "3 days ago , 04:15".
			if(ctime / 86400 == 1) {
			 res.append("YESTERDAY" + " , "+ df.format(postime));
			}
			else {
			
			 res.append(ctime / 86400).append(" ").append("days ").append(tago).append(" , "+ df.format(postime));
			}
		}

		else if (ctime >= 604800 && ctime < 2419200) {//weeks
			
			// From 7 days on, both branches print the uppercase month name and day with the time,
			// for example "MARCH 05 , 04:15".
			if(ctime/604800 == 1) {
				 res.append(dfs.format(postime).toUpperCase()).append(" , "+ df.format(postime));

			}else {
				
				res.append(dfs.format(postime).toUpperCase()).append(" , "+ df.format(postime));
			
			}
			
		}


		else if (ctime >= 2419200 && ctime < 29030400) {
			// 2419200 seconds is 28 days and 29030400 is twelve such spans, 336 days.
			res.append(dfs.format(postime).toUpperCase()).append(" , "+ df.format(postime));
		}
		else if (ctime >= 29030400) { // years
			
			 // Whole spans of 336 days by integer division: 60000000 seconds gives "2 years ago".
			 res.append(ctime / 29030400).append(" ").append(
					"years ").append(tago);
		}

		return res.toString();
	}

}
