// Stand-in for the app's common library (lib.common.core), which is not in the first commit: the more menu's actions.
package lib.common.core.listener;

public interface MoreListener {

    void onShare();

    void onFeedback();

    void onDeleteAd();
}
