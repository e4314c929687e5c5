// The phone's microphone (robolectric.properties puts it on the phone and the tests): MediaRecorder writes its
// file when stopped, SOUND's bytes; the Device's speaker plays such a recording for MS.
package device

import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

@Implements(MediaRecorder::class)
class Mic : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        File(outputPath).writeBytes(SOUND)
    }

    companion object {
        val SOUND = ByteArray(2048) { (it % 251).toByte() }
        const val MS = 1500
    }
}
