package app.args;

import app.challenge.ui.ChallengeItemUi;
import app.ranking.ui.RankType;

import com.jalrilia.ContentType;
import com.jalrilia.training.JalriliaContent;
import com.jalrilia.training.JalriliaContentCategory;
import com.jalrilia.training.JalriliaSport;

/**
 * Six shared ag.b_2 instances. Each is typed by the class literal passed to it, and the generic
 * parameter must match that literal.
 */
public final class SharedTypeProperties {

	public static final ag.b_2<ContentType> contentTypeProperty = new ag.b_2<>(ContentType.class);

	public static final ag.b_2<RankType> typeProperty = new ag.b_2<>(RankType.class);

	public static final ag.b_2<JalriliaSport> sportProperty = new ag.b_2<>(JalriliaSport.class);

	public static final ag.b_2<JalriliaContent> contentProperty = new ag.b_2<>(JalriliaContent.class);

	public static final ag.b_2<JalriliaContentCategory> contentCategoryProperty = new ag.b_2<>(JalriliaContentCategory.class);

	public static final ag.b_2<ChallengeItemUi> detailsProperty = new ag.b_2<>(ChallengeItemUi.class);

}
