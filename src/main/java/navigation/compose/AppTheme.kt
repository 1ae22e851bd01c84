package navigation.compose

/** What destinations and graphs have in common: each can be a graph's start. */
interface AppTheme
