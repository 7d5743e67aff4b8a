/*
 * Callbacks for the result screen's complete, retry and back taps.
 */
package com.syrirex.jiuquan.view;

public interface RecogCompleteInterface {
    void onCompleteRecog();

    void onAgain();

    void onBack();
}
