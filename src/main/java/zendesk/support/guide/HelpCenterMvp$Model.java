/*
 * Model contract for loading help center settings and searching articles; both methods return
 * nothing and pass their results to a BrowseComposables argument.
 */
package zendesk.support.guide;

import callback.BrowseComposables;

import java.util.List;

import zendesk.support.HelpCenterSettings;
import zendesk.support.SearchArticle;

public interface HelpCenterMvp$Model {
    void getSettings(BrowseComposables<HelpCenterSettings> backend);

    void search(List<Long> list, List<Long> list2, String string, String[] stringArray, BrowseComposables<List<SearchArticle>> callback);
}
