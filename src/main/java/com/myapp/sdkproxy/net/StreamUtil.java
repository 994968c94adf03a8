/*
 * Reads an input stream to its end in 1024-byte chunks and returns every byte read. The caller
 * closes the input stream.
 */
package com.myapp.sdkproxy.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
	public static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		// read returns -1 only at the end of the stream.
		while ((n = is.read(buf)) != -1) {
			os.write(buf, 0, n);
		}
		byte[] ret = os.toByteArray();
		os.close();
		return ret;
	}
}
