/*
 * A plain JUnit test, with no Robolectric, checking that CopyStream passes on an IOException from
 * a read that fails partway instead of swallowing it.
 */
package jad.wildandimals.frames;

import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void copyPassesOnAReadThatFailsPartway() {
        InputStream failing = new InputStream() {
            int n;

            @Override
            public int read() throws IOException {
                // Reads 0 to 1499 return 'a' and read 1500 throws, so data flows before the
                // failure.
                if (n++ < 1500) return 'a';
                throw new IOException("storage gone");
            }
        };
        // This passes only if an IOException, or a subclass of it, escapes CopyStream.
        assertThrows(IOException.class, () -> Utils.CopyStream(failing, new ByteArrayOutputStream()));
    }
}
