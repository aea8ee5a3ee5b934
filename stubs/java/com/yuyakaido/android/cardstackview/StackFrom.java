// Stand-in for CardStackView's StackFrom (card-stack-view is on jcenter/JitPack only): the side the
// cards under the top card peek out from.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None,
    Top,
    TopAndLeft,
    TopAndRight,
    Bottom,
    BottomAndLeft,
    BottomAndRight,
    Left,
    Right
}
