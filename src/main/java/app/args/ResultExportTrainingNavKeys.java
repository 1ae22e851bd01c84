/*
 * Holds one static ResultExportTrainingNavArgumentType that carries ResultExportTrainingNav
 * between destinations through a Parcelable navigation serializer for that class.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.trainingLog.ResultExportTrainingNav;

public final class ResultExportTrainingNavKeys {

	public static final ResultExportTrainingNavArgumentType property = new ResultExportTrainingNavArgumentType(new DefaultParcelableNavTypeSerializer(
		ResultExportTrainingNav.class
	));
}
