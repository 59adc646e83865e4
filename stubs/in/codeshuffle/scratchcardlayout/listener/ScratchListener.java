// Stand-in for codeshuffle's ScratchCardLayout listener (a library that no registry here serves).
package in.codeshuffle.scratchcardlayout.listener;

import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

public interface ScratchListener {
    void onScratchStarted();

    void onScratchProgress(ScratchCardLayout scratchCardLayout, int visiblePercent);

    void onScratchComplete();
}
