package app.network;

import ir.metrix.AttributionData;
import ir.metrix.internal.network.ServerConfigResponseModel;
import ir.metrix.internal.sentry.model.SentryCrashModel;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit interface of the SDK's backend (paths relative to the configured server address) and of
 * the crash-report server (an absolute DSN). Every backend request carries query parameters, which
 * the request signature is computed from.
 */
public interface NetworkApi {
    /**
     * Attribution of this install for the app and user; a null user id leaves the parameter out.
     */
    @GET("attribution")
    Call<AttributionData> fetchAttribution(@Query("appId") String appId, @Query("userId") String userId);

    /**
     * The server answers with a redirect; its "location" header is the tracker location. Redirects
     * are not followed by the client.
     */
    @GET("tracker")
    Call<Void> getTrackerLocation(@Query("token") String trackerToken);

    @GET("config")
    Call<ServerConfigResponseModel> fetchConfig(@Query("sdkVersion") String sdkVersion, @Query("metrixId") String metrixId, @Query("deeplinkId") String deeplinkId);

    /**
     * Posts a crash report to the given DSN (an absolute URL).
     */
    @POST
    Call<Void> sendCrashReport(@Url String dsn, @Body SentryCrashModel model);
}
