package app.core.network.api

import android.content.Context
import android.net.ConnectivityManager
import com.games.app.api.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one way to the app's JSON-over-POST API. The base URL is read from the "api.base.url"
 * system property each time a service is built, http://localhost:8080/ when it is unset.
 */
@Suppress("DEPRECATION")
object NetworkUtils {
    private val client = OkHttpClient()

    @JvmStatic
    val retrofit: Retrofit
        get() = Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url", "http://localhost:8080/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    @JvmStatic
    val apiService: ApiService
        get() = retrofit.create(ApiService::class.java)

    /** True while the ConnectivityManager reports a connected network. */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
