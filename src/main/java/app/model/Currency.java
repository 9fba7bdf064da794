package app.model;

/**
 * The currencies a revenue can be tracked in; IRR is the default.
 */
public enum Currency {
    IRR,
    USD,
    EUR
}
