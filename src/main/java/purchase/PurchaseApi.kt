package purchase

/** The backend's purchase endpoints (Retrofit service); the app calls none of them yet. */
interface PurchaseApi
