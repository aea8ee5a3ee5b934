// Stand-in for CardStackView's Direction (card-stack-view is on jcenter/JitPack only): where a card
// is dragged or swiped to.
package com.yuyakaido.android.cardstackview;

public enum Direction {
    Left,
    Right,
    Top,
    Bottom
}
