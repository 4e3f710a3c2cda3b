package com.bratetix.commonapp.module.dynamic;

/**
 * Told of what the user does to a post in a list.
 */
public class DynamicListener {
}
