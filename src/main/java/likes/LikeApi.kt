package likes

/** The backend's like endpoints (Retrofit service); the app calls none of them yet. */
interface LikeApi
