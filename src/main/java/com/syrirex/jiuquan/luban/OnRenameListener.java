/*
 * Maps a given file path to a replacement name string.
 */
package com.syrirex.jiuquan.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
