/*
 * Describes an input source as a stream opener plus a path string.
 */
package com.syrirex.jiuquan.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {
    InputStream open() throws IOException;

    String getPath();
}
