package Ftp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * This class implements utility methods useful to deal with file manipulation.
 *    
 */
public class FileUtils {
    static final String FILE="FileUtils.java";

    /**
     * generates a temporary file in the 'target' path copying 'prefix' for name. If the
     * target is a file, the parent dir is used!!!
     */
    static File getTempFile(String prefix, File target) throws IOException {
        // Path stays null when target is null or is neither a file nor a directory, and then the
        // file is resolved against the working directory.
        String path = null;
        prefix = (prefix != null) ? prefix : "";
        if (target != null) {
            if (target.isFile()) {
                path = target.getParent();
            } else if (target.isDirectory()) {
                path = target.getPath();
            }
        }

        Random rnd = new Random();
        File tempfile = null;

        do {
            // The mask clears the sign bit so the modulo is never negative. This always gives 8
            // digits in 10000000..99999999, e.g. prefix "up" yields "up12345678.tmp".
            int n = (rnd.nextInt() & 0x7FFFFFFF) % 90000000 + 10000000;
            tempfile = new File(path, prefix + Integer.toString(n) + ".tmp");
        } while (tempfile.exists());

        (new FileOutputStream(tempfile)).close(); // create the file
        return tempfile;
    }

    /**
     * copies into an OutputStream all of the input data from an InputStream
     */
    static int copyStream(InputStream in, OutputStream out, int bufsize) throws IOException {
        int total = 0;
        byte[] buffer = new byte[bufsize];
        // read returns -1 only at end of stream; zero-length reads are skipped and do not end the
        // copy.
        for (int l = 0; ((l = in.read(buffer)) >= 0);) {
            if (l > 0) {
                out.write(buffer, 0, l);
                // The total is an int, so it wraps negative past Integer.MAX_VALUE bytes.
                total += l;
            }
        }
        // Output is flushed but neither stream is closed, so the caller still owns both.
        out.flush();
        return total;
    }

    /**
     * copies into an OutputStream all of the input data from an InputStream
     * using 16K buffer
     */
    static int copyStream(InputStream in, OutputStream out) throws IOException {
        return copyStream(in, out, 16384);
    }
}
