package ir.metrix.internal.sentry.model;

/**
 * One stack frame of a reported exception: file, method, class and line (null when unknown).
 */
public final class StackFrameModel {
    public final String filename;
    public final String function;
    public final String module;
    public final Integer lineno;

    public StackFrameModel(String filename, String function, String module, Integer lineno) {
        this.filename = filename;
        this.function = function;
        this.module = module;
        this.lineno = lineno;
    }
}
