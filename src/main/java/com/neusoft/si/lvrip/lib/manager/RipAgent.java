/*
 * Callback for the RIP flow's three outcomes: done, cancelled, or restart for another person.
 */
package com.neusoft.si.lvrip.lib.manager;

/**
 * 融安（RIP）流程的结果
 */
public interface RipAgent {

    void onRipDone();

    void onCancel();

    /** 为他人认证：重新开始 */
    void onTurntoNextRip();
}
