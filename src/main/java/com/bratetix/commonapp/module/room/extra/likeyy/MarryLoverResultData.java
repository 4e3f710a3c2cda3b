package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The marry result (who chose whom) arrived.
 */
public class MarryLoverResultData {
}
