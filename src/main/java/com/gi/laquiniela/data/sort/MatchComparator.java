/*
 * Orders matches by start date, parsing each start_date string with the pattern yyyy-MM-dd
 * HH:mm:ss through DataRepository.
 */
package com.gi.laquiniela.data.sort;

import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.data.Match;

import java.util.Comparator;
import java.util.Date;

public class MatchComparator implements Comparator<Match> {
	@Override
	public int compare(Match lhs, Match rhs) {
		int result = 0;
		try {
			Date lhsDate = DataRepository.INSTANCE.parseDate(lhs.getStart_date(), "yyyy-MM-dd HH:mm:ss");
			Date rhsDate = DataRepository.INSTANCE.parseDate(rhs.getStart_date(), "yyyy-MM-dd HH:mm:ss");
			result = lhsDate.compareTo(rhsDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
