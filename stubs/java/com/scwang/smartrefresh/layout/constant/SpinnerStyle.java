// Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle: Scale, the footer grows with the revealed gap.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
