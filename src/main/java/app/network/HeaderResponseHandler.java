/*
 * Reads one response header from a Retrofit call whose body is discarded and passes its value to a
 * callback. onResponse checks only that the header is present, not the status code, so a 3xx
 * answer carrying the header counts as success. Without the header, an error that includes the
 * code is logged. Transport failures reach onFailure and are logged under the same tags.
 */
package app.network;

import app.log.LoggerHolder;
import app.runtime.ExecutorsKt;
import ir.metrix.internal.MetrixException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that ignores the body and hands one response header (e.g. the "location" of a
 * redirect) to onHeader on the computation thread. Failures and a missing header are logged under
 * the given tags.
 */
public final class HeaderResponseHandler implements Callback<Void> {
    /**
     * Looked up through OkHttp's Headers, which match names without regard to case.
     */
    public final String headerName;
    public final String[] errorLogTags;
    public final Function1<? super String, Unit> onHeader;

    public HeaderResponseHandler(String headerName, String[] errorLogTags, Function1<? super String, Unit> onHeader) {
        Intrinsics.checkNotNullParameter(headerName, "headerName");
        Intrinsics.checkNotNullParameter(errorLogTags, "errorLogTags");
        Intrinsics.checkNotNullParameter(onHeader, "onHeader");
        this.headerName = headerName;
        this.errorLogTags = errorLogTags;
        this.onHeader = onHeader;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        final String value = response.headers().get(this.headerName);
        if (value == null) {
            LoggerHolder.logger.getError().withError(new MetrixException("Response header \"" + this.headerName + "\" is missing (HTTP " + response.code() + ")")).withTag(this.errorLogTags).log();
            return;
        }
        // The value is final so the anonymous Function0 can capture it; onHeader never runs for a
        // missing header.
        ExecutorsKt.runOnComputation(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                HeaderResponseHandler.this.onHeader.invoke(value);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        LoggerHolder.logger.getError().withError(t).withTag(this.errorLogTags).log();
    }
}
