/*
 * Event carrying whether a bag gift is selected, in which case send-all cannot be used.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import java.io.Serializable;

public class CheckSendAllEnableEvent implements Serializable {
    public boolean checkHasBagGift; // 检测背包是否被选中，被选中的话，全频就不能使用
}
