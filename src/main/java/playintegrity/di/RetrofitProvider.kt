package playintegrity.di

import app.network.RetrofitClient
import retrofit2.Retrofit

object RetrofitProvider {

    /**
     * No configuration happens here. Changes to the client setup belong in RetrofitClient.
     */
    fun provideRetrofit(): Retrofit {
        // Delegate to the existing RetrofitClient and return its Retrofit instance
        return RetrofitClient.getRetrofit()
    }
}
