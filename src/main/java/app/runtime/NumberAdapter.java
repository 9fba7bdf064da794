/*
 * JSON adapter that reads number tokens as raw text and picks the Java type from the literal: 42
 * becomes a Long, while 4.2 or 1E3 become a Double. Every other token, and all writing, go to the
 * delegate adapter.
 */
package app.runtime;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import kotlin.text.StringsKt;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class NumberAdapter extends JsonAdapter<Object> {
    private final JsonAdapter<Object> delegate;

    public NumberAdapter(JsonAdapter<Object> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        Object number;
        Intrinsics.checkNotNullParameter(reader, "reader");
        if (reader.peek() != JsonReader.Token.NUMBER) {
            // Nulls, strings and other non-number tokens are read by the delegate unchanged.
            return this.delegate.fromJson(reader);
        }
        String next = reader.nextString();
        Intrinsics.checkNotNullExpressionValue(next, "next");
        // Numbers with a decimal point or an exponent become Double, all others Long
        if (StringsKt.contains(next, ".", false) || StringsKt.contains(next, "e", true)) {
            number = Double.parseDouble(next);
        } else {
            // Integers outside the long range make parseLong throw NumberFormatException.
            number = Long.parseLong(next);
        }
        return number;
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        this.delegate.toJson(writer, value);
    }
}
