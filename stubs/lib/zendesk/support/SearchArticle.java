// Stand-in for the Zendesk Support SDK's Help Center type SearchArticle (com.zendesk:support, not served
// here). The app names the type only, in its help-center model interfaces (zendesk/support/guide).
package zendesk.support;

public class SearchArticle {
}
