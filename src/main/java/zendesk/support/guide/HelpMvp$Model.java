/*
 * Model contract for loading help items across two id lists, or the articles of one section, with
 * each result passed to a BrowseComposables argument instead of returned.
 */
package zendesk.support.guide;

import callback.BrowseComposables;

import java.util.List;

import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SectionItem;

public interface HelpMvp$Model {
    void getArticles(List<Long> list, List<Long> list2, String[] stringArray, BrowseComposables<List<HelpItem>> callback);

    void getArticlesForSection(SectionItem sectionItem, String[] stringArray, BrowseComposables<List<ArticleItem>> callback);
}
