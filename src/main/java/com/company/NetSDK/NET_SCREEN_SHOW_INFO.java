package com.company.NetSDK;

import java.io.Serializable;

public class NET_SCREEN_SHOW_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
    public int      emTextType;                  // 字幕播放类型，参照EM_TEXT_TYPE
    public byte[]       szText = new byte[256];;                  // 要播放的字幕内容
    public int      nScreenNo;                   // 指定要显示的副屏ID，ID的范围为[0,31]
    /**
     * Color is packed as 00RRGGBB, so pure red is 0x00FF0000.
     */
    public int      emTextColor;                 // 文本字体颜色 其定义为00RRGGBB,每字节意义如下:（仅非双色LED屏可使用本字段)
    public int      emTextRollMode;              // 字幕滚动模式，参照EM_TEXT_ROLL_MODE
    /**
     * Ranges from 0 (slowest) to 6 (fastest), and applies only when the roll mode scrolls.
     */
    public int      nRollSpeed;                  // 文字滚动速度，0:非常慢, 1:很慢, 2:慢, 3:中, 4:快, 5:很快, 6:非常快, 仅在emTextRollMode为滚动时有效
    
    public NET_SCREEN_SHOW_INFO() {

    };
}
