package app.network;

/**
 * Shared slot for the NetworkCourier; null until a component provider builds it.
 */
public final class NetworkCourierHolder {
    public static final NetworkCourierHolder INSTANCE = new NetworkCourierHolder();
    public static NetworkCourier networkCourier;
}
