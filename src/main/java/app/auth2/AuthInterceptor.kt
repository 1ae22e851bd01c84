package app.auth2

import app.core.AuthSessionStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor para OkHttp que añade el token de autenticación
 * a las peticiones de la API
 */
class AuthInterceptor(
    private val tokenManager: AuthSessionStore
) : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        
        // Obtener el token actual
        val accessToken = tokenManager.getAccessToken()
        
        // Si hay token, añadirlo al header Authorization
        val newRequest = if (accessToken != null) {
            originalRequest.newBuilder()
                .addHeader("Authorization", "Bearer $accessToken")
                .build()
        } else {
            originalRequest
        }
        
        return chain.proceed(newRequest)
    }
}
