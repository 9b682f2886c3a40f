// Stand-in for the bianxianmao ad SDK's float icon ad listener.
package com.bianxianmao.sdk;

public interface BDAdvanceFloatIconListener {
    void onAdShow();

    void onAdClicked();

    void onActivityClosed();

    void onAdFailed();
}
