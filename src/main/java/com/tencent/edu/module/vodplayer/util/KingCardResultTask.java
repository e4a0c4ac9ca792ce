/*
 * Runnable posted by KingCardFetchListener that, on the UI handler, passes the fetched king card
 * flag with the listener's context, callback and toast style to UtilPrompt.onKingCardResult.
 */
package com.tencent.edu.module.vodplayer.util;

class KingCardResultTask implements Runnable {
    final KingCardFetchListener listener;
    final boolean isKingCard;

    KingCardResultTask(KingCardFetchListener kingCardFetchListener, boolean isKingCard) {
        listener = kingCardFetchListener;
        this.isKingCard = isKingCard;
    }

    @Override
    public void run() {
        UtilPrompt.onKingCardResult(listener.context, isKingCard, listener.click, listener.centerToast);
    }
}
