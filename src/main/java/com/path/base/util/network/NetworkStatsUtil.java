/*
 * Describes the current network and local time as strings and enums, and queues speed and ping
 * measurement jobs. The static helpers read the active network from the system ConnectivityManager
 * through the application context. Each instance method builds a configured processor, wraps it in
 * a NetworkStatsSpeedJob and adds it to the injected JobManager, so the measurements run as jobs
 * and not on the caller's thread.
 */
package com.path.base.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.path.base.App;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.network.NetworkStatsPingJobProcessor;
import com.path.base.jobs.network.NetworkStatsSpeedJob;
import com.path.base.jobs.network.NetworkStatsSpeedJobProcessor;
import com.path.base.util.TelephonyUtils;

import java.net.URL;
import java.util.Calendar;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkStatsUtil {
	private JobManager jobManager;

	@Inject
	public NetworkStatsUtil(JobManager jobManager) {
		this.jobManager = jobManager;
	}

	/**
	 * Returns "WIFI", the mobile subtype name such as "LTE", or "UNKNOWN" when there is no active
	 * network, it is not connected or connecting, or it is some other type such as ethernet.
	 */
	public static String getNetworkType() {
		final ConnectivityManager connectivityMgr = (ConnectivityManager) App.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		final NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();

		String result = "UNKNOWN";
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				result = "WIFI";
			} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				result = connectivityMgr.getActiveNetworkInfo().getSubtypeName();
			}
		}

		return result;
	}

	/**
	 * The connected network's extra info (the wifi network's name or the mobile APN), or an empty
	 * string when there is none: the upload job compares it and needs a value.
	 */
	public static String getNetworkName() {
		NetworkInfo activeNetwork = ((ConnectivityManager) App.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetwork == null || activeNetwork.getExtraInfo() == null ? "" : activeNetwork.getExtraInfo();
	}

	public static String getCarrierName() {
		return TelephonyUtils.getMccMnc();
	}

	/**
	 * Builds a yyyyMMdd string in the device's time zone. Calendar.MONTH counts from 0, so January
	 * is read as 0 and written "01"; the zero padding keeps the result eight digits.
	 */
	public static String getCurrentDateString() {
		final Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH) + 1;
		final int day = c.get(Calendar.DAY_OF_MONTH);

		return new StringBuilder()
				.append(String.format("%04d", year))
				.append(String.format("%02d", month))
				.append(String.format("%02d", day))
				.toString();
	}

	/**
	 * Because the tests use strict greater-than, hours 19-23 are evening, 13-18 afternoon, 7-12
	 * morning and 0-6 night; for example hour 18 gives AFTERNOON and hour 6 gives NIGHT. ANYTIME
	 * is never returned here.
	 */
	public static DayPart getCurrentDayPart() {
		final Calendar c = Calendar.getInstance();
		final int hour = c.get(Calendar.HOUR_OF_DAY);

		DayPart result;
		if (hour > 18) {
			result = DayPart.EVENING;
		} else if (hour > 12) {
			result = DayPart.AFTERNOON;
		} else if (hour > 6) {
			result = DayPart.MORNING;
		} else {
			result = DayPart.NIGHT;
		}

		return result;
	}

	/**
	 * Only the host of the URL is passed on, so its path and port are not used; the final flag is
	 * true here and false in scheduleSpeedTest.
	 */
	public void scheduleUrlSpeedTest(URL responsiveUrl, long timeoutMs,
			long logWaitTimeMs, long logWaitTimeAfterSuccessfulReportMs) {
		NetworkStatsSpeedJobProcessor jobProcessor = new NetworkStatsSpeedJobProcessor(responsiveUrl.getHost(),
				timeoutMs, logWaitTimeMs, logWaitTimeAfterSuccessfulReportMs, true);
		jobManager.addJob(new NetworkStatsSpeedJob(jobProcessor));
	}


	public void scheduleSpeedTest(long timeoutMs,
			long logWaitTimeMs, long logWaitTimeAfterSuccessfulReportMs) {
		NetworkStatsSpeedJobProcessor jobProcessor = new NetworkStatsSpeedJobProcessor(timeoutMs,
				logWaitTimeMs, logWaitTimeAfterSuccessfulReportMs, false);
		jobManager.addJob(new NetworkStatsSpeedJob(jobProcessor));
	}

	/**
	 * Reports a measured upload to the API host.
	 */
	public void record(long time, long bytes, long timestampMillis) {
		// The processor gets the measured duration, byte count and timestamp, with the final flag
		// set to false.
		jobManager.addJob(new NetworkStatsSpeedJob(new NetworkStatsSpeedJobProcessor(time, bytes, timestampMillis, false)));
	}

	/**
	 * Reports a measured download from the url's host.
	 */
	public void recordDownload(URL url, long time, long bytes, long timestampMillis) {
		jobManager.addJob(new NetworkStatsSpeedJob(new NetworkStatsSpeedJobProcessor(url.getHost(), time, bytes, timestampMillis, true)));
	}

	/**
	 * Ping tests use the same NetworkStatsSpeedJob wrapper as the speed tests; only the processor
	 * differs.
	 */
	public void schedulePingTest() {
		NetworkStatsPingJobProcessor jobProcessor = new NetworkStatsPingJobProcessor();
		jobManager.addJob(new NetworkStatsSpeedJob(jobProcessor));
	}

	public enum DayPart {
		NIGHT,
		MORNING,
		AFTERNOON,
		EVENING,
		ANYTIME
	}

	public enum StatType {
		PING("p"),
		UPLOAD("u"),
		DOWNLOAD("d");

		/**
		 * Short code for each statistic type, read through getKey.
		 */
		String key;
		private StatType(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}
}
