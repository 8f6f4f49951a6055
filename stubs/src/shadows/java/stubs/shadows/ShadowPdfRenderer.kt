// Stand-in (Robolectric shadow) for PdfRenderer closing its ParcelFileDescriptor: the host JVM does not open java.io to Robolectric's FileDescriptor interceptor, so the descriptor is closed through java.io.
package stubs.shadows

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileInputStream

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @Implementation
    fun closeQuietly(closeable: AutoCloseable) {
        try {
            if (closeable is ParcelFileDescriptor) FileInputStream(closeable.fileDescriptor).close() else closeable.close()
        } catch (ignored: Exception) {
        }
    }
}
