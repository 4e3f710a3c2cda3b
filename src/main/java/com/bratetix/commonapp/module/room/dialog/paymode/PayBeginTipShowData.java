package com.bratetix.commonapp.module.room.dialog.paymode;

/**
 * A paid room began: its price, and its mode ("2": the video stays covered until paid).
 */
public class PayBeginTipShowData {
    /**
     * Kept as text; mode "2" covers the video until paid.
     */
    public String price;
    public String mode;
}
