package advertising

import app.state.ApplicationState

/**
 * True when [itemId] names the pre-onboarding item of the campaign that [state] holds: the
 * advertisement just fetched is the one to display. A null id matches nothing.
 */
fun matchesAdvertisementItem(state: ApplicationState, itemId: Int?): Boolean =
    itemId != null && state.activeCampaign?.preOnBoarding?.id == itemId
