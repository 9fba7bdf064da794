package app.network;

import app.config.MetrixConfig;
import app.facade.SignatureVerifier;
import app.facade.UserIdManager;
import app.runtime.MoshiProvider;
import ir.metrix.SDKSignature;
import ir.metrix.internal.sentry.model.SentryCrashModel;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Builds the Retrofit client of the backend (address from MetrixConfig.serverUrl, JSON through the
 * provider's Moshi). Redirects are not followed. When an SDK signature is set, each request to the
 * backend host carries the X-Signature-Time and X-Signature headers.
 */
public final class NetworkCourier {
    public final UserIdManager userIdManager;
    public final SignatureVerifier signatureVerifier;
    public final NetworkApi networkApi;
    private final HttpUrl baseUrl;

    public NetworkCourier(UserIdManager userIdManager, SignatureVerifier signatureVerifier, MoshiProvider moshiProvider) {
        Intrinsics.checkNotNullParameter(userIdManager, "userIdManager");
        Intrinsics.checkNotNullParameter(signatureVerifier, "signatureVerifier");
        Intrinsics.checkNotNullParameter(moshiProvider, "moshiProvider");
        this.userIdManager = userIdManager;
        this.signatureVerifier = signatureVerifier;
        String serverUrl = MetrixConfig.serverUrl;
        if (serverUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serverUrl");
        }
        this.baseUrl = HttpUrl.get(serverUrl);
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .addInterceptor(new SigningInterceptor())
                .build();
        this.networkApi = new Retrofit.Builder()
                .baseUrl(this.baseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(moshiProvider.getMoshi()))
                .build()
                .create(NetworkApi.class);
    }

    /**
     * The call posting the crash report to the DSN; nothing is sent until it is executed.
     */
    public final Call<Void> sendCrashReport(String dsn, SentryCrashModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        return this.networkApi.sendCrashReport(dsn, model);
    }

    /**
     * Signs requests to the backend host with the request's query parameters and the current time
     * in milliseconds; other hosts (the crash-report DSN) are left as they are.
     */
    private final class SigningInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            SDKSignature sdkSignature = NetworkCourier.this.signatureVerifier.sdkSignature;
            HttpUrl url = request.url();
            if (sdkSignature == null || !url.host().equals(baseUrl.host()) || url.port() != baseUrl.port()) {
                return chain.proceed(request);
            }
            Map<String, Object> params = new LinkedHashMap<>();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            long time = System.currentTimeMillis();
            String signature;
            try {
                signature = NetworkCourier.this.signatureVerifier.computeSignatureHash(sdkSignature, params, time);
            } catch (Exception e) {
                throw new IOException("Unable to sign the request", e);
            }
            return chain.proceed(request.newBuilder()
                    .header("X-Signature-Time", String.valueOf(time))
                    .header("X-Signature", signature)
                    .build());
        }
    }
}
