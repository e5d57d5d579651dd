/*
 * Declares an empty final class, which StageDeviceEvent uses as its encoded type.
 */
package app.events;

public final class DeviceStub {}
