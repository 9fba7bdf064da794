package app.utils;

import app.log.LoggerHolder;
import app.runtime.ExecutorsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Runs Retrofit calls and routes their outcome to callbacks on the computation thread. A non-2xx
 * response (or a 2xx one without a body, for handle) counts as a failure.
 */
public final class ResultHandler {
    public static final ResultHandler INSTANCE = new ResultHandler();

    private ResultHandler() {
    }

    /**
     * Enqueues the call; onSuccess gets the body, onFailure the error, both on the computation
     * thread.
     */
    public static final <T> void handle(Call<T> call, final Function1<? super T, Unit> onSuccess, final Function1<? super Throwable, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(call, "<this>");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                final T body = response.body();
                if (response.isSuccessful() && body != null) {
                    ExecutorsKt.runOnComputation(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return onSuccess.invoke(body);
                        }
                    });
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                ExecutorsKt.runOnComputation(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return onFailure.invoke(t);
                    }
                });
            }
        });
    }

    /**
     * Executes the call on the calling thread. Failures (errors and non-2xx responses) are logged
     * under errorLogTags; on success onSuccess, when given, gets the body on the computation thread.
     */
    public static final <T> void execute(Call<T> call, String[] errorLogTags, final Function1<? super T, Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(call, "<this>");
        Intrinsics.checkNotNullParameter(errorLogTags, "errorLogTags");
        try {
            Response<T> response = call.execute();
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            final T body = response.body();
            if (onSuccess != null) {
                ExecutorsKt.runOnComputation(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return onSuccess.invoke(body);
                    }
                });
            }
        } catch (Exception e) {
            LoggerHolder.logger.getError().withError(e).withTag(errorLogTags).log();
        }
    }

    /**
     * Default-argument form of execute: mask bit 0 => no tags, bit 1 => no onSuccess.
     */
    public static final <T> void execute(Call<T> call, String[] errorLogTags, Function1<? super T, Unit> onSuccess, int mask, Object unused) {
        if ((mask & 1) != 0) {
            errorLogTags = new String[0];
        }
        if ((mask & 2) != 0) {
            onSuccess = null;
        }
        execute(call, errorLogTags, onSuccess);
    }
}
