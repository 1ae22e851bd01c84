/*
 * Hands the given message to the model's application state handler as its pending request.
 */
package app.loading

import app.devicedata.UiMessage
import com.jalrilia.contentdetails.socialNetworkShare.SocialNetworkShareViewModel

internal fun submitShare(model: SocialNetworkShareViewModel, item: UiMessage) {
    model.applicationStateHandler.setPendingRequest(item)
}
