/*
 * Holds the device facts for a crash report. @Json renames several fields for JSON: for example,
 * emulator goes out as "simulator" and deviceName as "name". The boxed fields can be null, while
 * emulator, a primitive, always has a value.
 */
package ir.metrix.internal.sentry.model;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The device in a crash report: names, memory, emulator flag, battery and screen resolution.
 */
public final class DeviceModel {
    public final String model;
    public final String family;
    public final String brand;
    public final String manufacturer;
    @Json(name = "name")
    public final String deviceName;
    public final String device;
    /**
     * The two memory figures are boxed Longs, so either may be null.
     */
    @Json(name = "memory_size")
    public final Long totalMemory;
    @Json(name = "free_memory")
    public final Long freeMemory;
    @Json(name = "low_memory")
    public final Boolean lowMemory;
    /**
     * A primitive boolean, unlike lowMemory and charging, so it can never be null and callers must
     * always pass true or false.
     */
    @Json(name = "simulator")
    public final boolean emulator;
    /**
     * Boxed, so it may be null as well as a number.
     */
    @Json(name = "battery_level")
    public final Integer batteryLevel;
    public final Boolean charging;
    @Json(name = "screen_resolution")
    public final String screenResolution;

    /**
     * No argument is null-checked; all values are stored exactly as passed.
     */
    public DeviceModel(String model, String family, String brand, String manufacturer, String deviceName, String device, Long totalMemory, Long freeMemory, Boolean lowMemory, boolean emulator, Integer batteryLevel, Boolean charging, String screenResolution) {
        this.model = model;
        this.family = family;
        this.brand = brand;
        this.manufacturer = manufacturer;
        this.deviceName = deviceName;
        this.device = device;
        this.totalMemory = totalMemory;
        this.freeMemory = freeMemory;
        this.lowMemory = lowMemory;
        this.emulator = emulator;
        this.batteryLevel = batteryLevel;
        this.charging = charging;
        this.screenResolution = screenResolution;
    }

    /**
     * Default-argument form; the only defaulted argument (charging) defaults to null, as passed.
     */
    public DeviceModel(String model, String family, String brand, String manufacturer, String deviceName, String device, Long totalMemory, Long freeMemory, Boolean lowMemory, boolean emulator, Integer batteryLevel, Boolean charging, String screenResolution, int mask, DefaultConstructorMarker marker) {
        // mask and marker are not read, so charging keeps whatever the caller passed, including a
        // non-null value.
        this(model, family, brand, manufacturer, deviceName, device, totalMemory, freeMemory, lowMemory, emulator, batteryLevel, charging, screenResolution);
    }
}
