// Stand-in for CardStackView's CardStackListener (card-stack-view is on jcenter/JitPack only): what
// happens to the top card. onReset is part of the API the app implements.
package com.yuyakaido.android.cardstackview;

import android.view.View;

public interface CardStackListener {

    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);

    void onReset();
}
