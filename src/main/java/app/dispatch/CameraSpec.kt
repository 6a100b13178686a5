package app.dispatch

import android.hardware.camera2.CameraCharacteristics

/** A camera and its characteristics. */
class CameraSpec(val characteristics: CameraCharacteristics)
