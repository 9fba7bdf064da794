package ir.metrix.internal.sentry.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One exception of a crash report: class name without package (type), message (value), package
 * (module), and its frames, written as Sentry's {"stacktrace": {"frames": [...]}}.
 */
public final class ExceptionModel {
    public final String type;
    public final String value;
    public final String module;
    public final Map<String, List<StackFrameModel>> stacktrace;

    public ExceptionModel(String type, String value, String module, List<StackFrameModel> frames) {
        this.type = type;
        this.value = value;
        this.module = module;
        this.stacktrace = Collections.singletonMap("frames", frames);
    }
}
