/*
 * Declares a Retrofit endpoint that posts an app review as multipart form data, with text fields,
 * image parts and an api-key header.
 */
package app.video.converter.api

import app.video.converter.model.api.FeedbackResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {
    /**
     * Returning Response lets callers check the HTTP status and body themselves, since Retrofit
     * does not throw on error codes.
     */
    @Multipart
    @POST("/api/v3/app-review")
    suspend fun submitAppReview(
        @Part("app_id") appId: RequestBody,
        @Part("rating") rating: RequestBody,
        @Part("device_name") deviceName: RequestBody,
        @Part("review") review: RequestBody,
        @Part("hint") hint: RequestBody,
        @Part images: List<MultipartBody.Part>,
        @Header("api-key") apiKey: String
    ): Response<FeedbackResponse>
}
