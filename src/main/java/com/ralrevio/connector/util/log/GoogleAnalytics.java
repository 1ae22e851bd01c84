/*
 * Turns connector events into analytics events and hands them to one process-wide sender that the
 * host app installs through setSender. Each public method builds an action name and a text label,
 * and sometimes a numeric value, then calls send. Send tags every event with the category "api"
 * and adds "-dev" to the action in a debug build. Events are dropped without notice until a sender
 * is set, or after it is set to null.
 */
package com.ralrevio.connector.util.log;

import android.content.Context;

import com.ralrevio.common.android.AppEnv;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Rflkt;
import com.ralrevio.connector.capabilities.RunCalibration;
import com.ralrevio.connector.conn.connections.params.ProductType;

public abstract class GoogleAnalytics {
	private static Logger logger = new Logger("GoogleAnalytics");

	private static final String EVENT_CATEGORY = "api";

	private static final String DEV_SUFFIX = "-dev";

	/**
	 * Read and written only through the synchronized accessors, so a sender set on one thread is
	 * seen by the others.
	 */
	private static IGoogleAnalyticsSender sSender;

	public interface IGoogleAnalyticsSender {
		public void sendEvent(String category, String action, String label, Long value);
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// Public API
	//
	// ////////////////////////////////////////////////////////////////////////////

	public static void btConnected(Context context, ProductType productType) {
		send(context, "btConnected", productType.name(), null);
	}

	public static void deviceError(Context context, ProductType productType,
			HardwareConnectorEnums.SensorConnectionError error) {
		send(context, "deviceError", error + " (" + productType + ")", null);
	}

	public static void discoveredDevice(Context context, ProductType productType) {
		send(context, "discoveredDevice", productType.name(), null);
	}

	/**
	 * The label is the class, the method and each parameter, separated by spaces. For example,
	 * error(ctx, "A", "b", 1, null) gives "A.b: 1 null". It is logged even when no sender is
	 * installed.
	 */
	public static void error(Context context, String cls, String method, Object... params) {
		StringBuilder sb = new StringBuilder();

		sb.append(cls).append(".").append(method).append(": ");

		for (Object param : params) {
			sb.append(param).append(" ");
		}

		String error = sb.toString().trim();

		send(context, "error", error, null);

		logger.e("error", cls, error);
	}

	public static void firmwareUpgradeResultCp(Context context, ProductType productType, String chip) {
		send(context, "firmwareUpgradeResultCp", chip + " (" + productType.name() + ")", null);
	}

	public static void firmwareUpgradeResultDfu(Context context, ProductType productType, String chip, int from, int to) {
		// Packs both versions into one value as from * 10000 + to. For example, from 12 to 15
		// gives 120015.
		send(context, "firmwareUpgradeResultDfu", chip + " (" + productType.name() + ")", (long) (from * 10000 + to));
	}

	public static void firmwareUpgradeTime(Context context, ProductType productType, long millis) {
		send(context, "firmwareUpgradeTime", productType.name(), millis);
	}

	public static void rflktLoadResult(Context context, ProductType productType, Rflkt.LoadConfigResult lcResult) {
		send(context, "rflktLoadResult", lcResult + " (" + productType.name() + ")", null);
	}

	public static void runCalibrationResult(Context context, RunCalibration.Result result) {
		send(context, "runCalibrationResult", result.name(), null);
	}

	public static void runCalibrationValue(Context context, double done) {
		// Sends the fraction as a whole percentage, truncated toward zero. For example, 0.457
		// becomes 45.
		send(context, "runCalibrationValue", "shiftMethod", (long) (done * 100));
	}

	public static void spindownComplete(Context context, ProductType productType, long millis) {
		send(context, "spindownComplete", productType.name(), millis);
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// Internal
	//
	// ////////////////////////////////////////////////////////////////////////////

	private static void send(Context context, String action, String label, Long value) {
		IGoogleAnalyticsSender sender = getSender();

		if (sender == null)
			return;

		logger.v("send action=", action, "name=", label, "value=", value);

		// The suffix keeps debug-build events apart from release events under the same action
		// name.
		sender.sendEvent(EVENT_CATEGORY, action + (AppEnv.isDebug(context) ? DEV_SUFFIX : ""), label, value);
	}

	private synchronized static IGoogleAnalyticsSender getSender() {
		return sSender;
	}

	public synchronized static void setSender(IGoogleAnalyticsSender sender) {
		sSender = sender;
	}
}
