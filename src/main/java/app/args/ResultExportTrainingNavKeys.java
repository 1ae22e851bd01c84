package app.args;

import com.jalrilia.trainingLog.ResultExportTrainingNav;

public final class ResultExportTrainingNavKeys {

	/**
	 * A single shared instance, created on class load from the ResultExportTrainingNav class
	 * token.
	 */
	public static final ResultExportTrainingNavArgumentType property = new ResultExportTrainingNavArgumentType(new Zf.a_2(
		ResultExportTrainingNav.class
	));
}
