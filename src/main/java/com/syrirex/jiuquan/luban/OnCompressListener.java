/*
 * Callbacks for a compression job: start, resulting file, or thrown error.
 */
package com.syrirex.jiuquan.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
