package app.renderer;

/** The map renderer's camera-update factory holder (its static field is mapdelegate.CameraUpdates.sharedRenderer). */
public final class CameraUpdateFactory extends mapdelegate.CameraUpdates {
}
