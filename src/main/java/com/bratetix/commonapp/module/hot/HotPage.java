package com.bratetix.commonapp.module.hot;

/**
 * Marks the pages of the home tabs that page through a live list.
 */
public interface HotPage {
}
