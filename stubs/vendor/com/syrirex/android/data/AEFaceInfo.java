/* Stand-in for the syrirex AEye SDK (not served): a detected face's box. */
package com.syrirex.android.data;

public class AEFaceInfo {

    public int left;
    public int right;
    public int top;
    public int bottom;
}
