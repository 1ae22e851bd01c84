/*
 * Captures the system log into rolling text files by running the logcat command with its output
 * redirected to a file. start launches the process and records its settings in sData. A poller
 * checks the file on each tick: it stops when the file disappears and calls restart once the file
 * exceeds the size limit, which stops the process and starts a new one writing a freshly
 * timestamped file. All changes to sData happen under the class lock.
 */
package com.ralrevio.common.log;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.threading.Poller;

import java.io.File;
import java.io.IOException;

/**
 * Provides a way to collect log files.
 */
public
class LogcatFileSaver {
	
	private final static Logger L = new Logger("LogcatFileSaver");

	/**
	 * Non-null exactly while a logcat process is running; holds what restart needs to launch the
	 * next one.
	 */
	private static Data sData;
	
	public static Logger getLogger() {
		return L;
	}

	public static Data getData() {
		return sData;
	}

	public static Poller getPoller() {
		return sPoller;
	}

	/**
	 * Thread safe
	 */
	public static boolean restart() {
		Data lastData;
		
		synchronized (LogcatFileSaver.class) {
			lastData = sData;
		}
		
		// sData is read under the lock, then stop and start are called, each of which takes the
		// lock again.
		if (lastData == null) {
			L.e("restart cannot restart when stopped");
			return false;
		}

		stop();
		return start(lastData.folder, lastData.logFilePrefix, lastData.maxMb);
	}
	
	/**
	 * Thread safe
	 */
	public static boolean start(File folder, String logFilePrefix, int maxMb) {
		if (folder == null) {
			throw new IllegalArgumentException("folder is null");
		}
		if (logFilePrefix == null) {
			throw new IllegalArgumentException("logFilePrefix is null");
		}
		// Zero is accepted; with maxMb 0, any non-empty file triggers a rollover on the next poll.
		if (maxMb < 0) {
			throw new IllegalArgumentException("maxMb must be positive");
		}
		if (!folder.isDirectory()) {
			L.e("start folder does not exists", folder);
			return false;
		}

		synchronized (LogcatFileSaver.class) {
			if (sData != null) {
				L.e("start already running");
				return false;
			}

			// The timestamp gives names like "<prefix>.yyyyMMdd.HHmmss.txt", so each rollover
			// writes a new file instead of reusing the old one.
			String timestamp = TimeInstant.now().format("yyyyMMdd.HHmmss");
			String logFileName = logFilePrefix + "." + timestamp + ".txt";
			File logFile = new File(folder, logFileName);

			try {
				// arguments passed separately so the file path stays a single argument
				Process logcat = Runtime.getRuntime().exec(
						new String[] { "logcat", "-v", "threadtime", "-f", logFile.getAbsolutePath() });
				if (logcat != null) {
					sData = new Data(folder, logFilePrefix, maxMb, logcat, logFile);
					// The poller is restarted only after sData is set, since onPoll stops itself
					// when it finds no data.
					sPoller.restart();
					L.i("start", logFile);
					return true;
				} else {
					L.e("start Runtime.getRuntime().exec() returned null");
					return false;
				}
			} catch (IOException e) {
				L.e("start IOException", e);
				e.printStackTrace();
				return false;
			}
		}
	}
	
	public static void stop() {
		synchronized (LogcatFileSaver.class) {
			if (sData != null) {
				// Destroying the process ends logcat's writing, and clearing sData lets a new
				// start succeed.
				sData.process.destroy();
				sData = null;
				sPoller.stop();
				L.i("stop");
			} else {
				L.e("stop already stopped");
			}
		}
	}
	
	private static Poller sPoller = new Poller(60000, "LogcatFileSaver") {
		@Override
		public void onPoll() {
			synchronized (LogcatFileSaver.class) {
				if (getData() == null) {
					getLogger().e("onPoll unexpected poll while no data");
					getPoller().stop();
					return;
				}

				if (!getData().file.isFile()) {
					getLogger().e("onPoll file gone, stopping", getData().file);
					stop();
					return;
				}

				// Size uses decimal megabytes: 5,500,000 bytes is 5.5, which exceeds maxMb 5 and
				// rolls over, while exactly 5,000,000 does not.
				double capFileSize = getData().file.length() / 1000000.0; 
				if (capFileSize > getData().maxMb) {
					getLogger().i("onPoll maxFileSize reached, rollover log");
					// restart runs inside this synchronized block; Java locks are reentrant, so
					// its own synchronized sections do not block here.
					restart();
				} else {
					getLogger().i("onPoll", capFileSize, "of", getData().maxMb, "mb");
				}
			}
		}
	};
	
	public static class Data {
		final File file;
		final File folder;
		final String logFilePrefix;
		final int maxMb;
		final Process process;
		public Data(File folder, String logFilePrefix, int maxMb, Process process, File file) {
			this.folder = folder;
			this.logFilePrefix = logFilePrefix;
			this.maxMb = maxMb;
			this.process = process;
			this.file = file;
		}
		@Override
		public String toString() {
			return "Data [folder=" + folder + ", logFilePrefix=" + logFilePrefix + ", maxMb=" + maxMb + ", file=" + file + "]";
		}
	}
	
}
