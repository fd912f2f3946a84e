package com.welronia.general.commonbiz.mvvm;

/**
 * @ClassName: FontChangeEvent
 * @Description: 字体改变
 */
public class FontChangeEvent {
    /**
     * Carries no data; receiving this type is the signal that the font changed.
     */
    public FontChangeEvent() {

    }
}
