package ir.metrix.internal.sentry.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A crash report as POSTed to the crash server: message, release, modules, contexts, tags,
 * platform ("java" by default) and the exceptions, written as Sentry's {"exception": {"values": [...]}}.
 * The no-argument form is the empty report sent when building the full one failed.
 */
public final class SentryCrashModel {
    public final String message;
    public final String release;
    public final ModulesModel modules;
    public final ContextModel contexts;
    public final TagsModel tags;
    public final String platform;
    public final Map<String, List<ExceptionModel>> exception;

    public SentryCrashModel(String message, String release, ModulesModel modules, ContextModel contexts, TagsModel tags, String platform, List<ExceptionModel> exceptions) {
        this.message = message;
        this.release = release;
        this.modules = modules;
        this.contexts = contexts;
        this.tags = tags;
        this.platform = platform;
        this.exception = exceptions == null ? null : Collections.singletonMap("values", exceptions);
    }

    /**
     * Default-argument form: bit 5 of the mask set gives platform its default; the other
     * arguments default to null.
     */
    public SentryCrashModel(String message, String release, ModulesModel modules, ContextModel contexts, TagsModel tags, String platform, List<ExceptionModel> exceptions, int mask, DefaultConstructorMarker marker) {
        this(message, release, modules, contexts, tags, (mask & 32) != 0 ? "java" : platform, exceptions);
    }

    public SentryCrashModel() {
        this(null, null, null, null, null, "java", null);
    }
}
