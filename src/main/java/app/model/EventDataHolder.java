package app.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.facade.MapUtilsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds free-form event data (a map of strings, numbers, booleans and nested maps) that is written
 * to JSON as a plain object and read back as a map.
 */
public final class EventDataHolder {
    public final Map<String, Object> data;

    public EventDataHolder(Map<String, ? extends Object> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = new LinkedHashMap<>(data);
    }

    /**
     * Moshi adapter of EventDataHolder: writes the data with MapUtilsKt.writeMap (null values are
     * left out) and reads any JSON object back into a map (numbers come back as Double).
     */
    public static final class EventDataAdapter extends JsonAdapter<EventDataHolder> {
        public final Moshi moshi;

        public EventDataAdapter(Moshi moshi) {
            Intrinsics.checkNotNullParameter(moshi, "moshi");
            this.moshi = moshi;
        }

        @Override
        @SuppressWarnings("unchecked")
        public EventDataHolder fromJson(JsonReader reader) throws IOException {
            Intrinsics.checkNotNullParameter(reader, "reader");
            if (reader.peek() == JsonReader.Token.NULL) {
                return reader.nextNull();
            }
            if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
                throw new com.squareup.moshi.JsonDataException("Expected an object for EventDataHolder at " + reader.getPath());
            }
            return new EventDataHolder((Map<String, Object>) reader.readJsonValue());
        }

        @Override
        public void toJson(JsonWriter writer, EventDataHolder value) throws IOException {
            Intrinsics.checkNotNullParameter(writer, "writer");
            if (value == null) {
                writer.nullValue();
                return;
            }
            MapUtilsKt.writeMap(this.moshi, writer, value.data);
        }
    }
}
