package event

/**
 * An event of the treadmill SDK's protocol messages (SWProtocolData.event); the messages carry
 * none here.
 */
class Event
