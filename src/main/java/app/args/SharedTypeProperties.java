/*
 * Static enum navigation argument types, one per enum class, so every destination that reads these
 * fields reuses a single instance of each.
 */
package app.args;

import app.challenge.ui.ChallengeItemUi;
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType;
import app.ranking.ui.RankType;

import com.jalrilia.ContentType;
import com.jalrilia.training.JalriliaContent;
import com.jalrilia.training.JalriliaContentCategory;
import com.jalrilia.training.JalriliaSport;

/**
 * Six shared DestinationsEnumNavType instances. Each is typed by the class literal passed to it, and the generic
 * parameter must match that literal.
 */
public final class SharedTypeProperties {

	public static final DestinationsEnumNavType<ContentType> contentTypeProperty = new DestinationsEnumNavType<>(ContentType.class);

	/**
	 * Field names don't all mirror their enum: typeProperty carries RankType and detailsProperty
	 * carries ChallengeItemUi, so look a field up by its type parameter, not its name.
	 */
	public static final DestinationsEnumNavType<RankType> typeProperty = new DestinationsEnumNavType<>(RankType.class);

	public static final DestinationsEnumNavType<JalriliaSport> sportProperty = new DestinationsEnumNavType<>(JalriliaSport.class);

	public static final DestinationsEnumNavType<JalriliaContent> contentProperty = new DestinationsEnumNavType<>(JalriliaContent.class);

	public static final DestinationsEnumNavType<JalriliaContentCategory> contentCategoryProperty = new DestinationsEnumNavType<>(JalriliaContentCategory.class);

	/**
	 * DestinationsEnumNavType only takes enum types, so ChallengeItemUi has to stay an enum for
	 * this line to compile.
	 */
	public static final DestinationsEnumNavType<ChallengeItemUi> detailsProperty = new DestinationsEnumNavType<>(ChallengeItemUi.class);

}
