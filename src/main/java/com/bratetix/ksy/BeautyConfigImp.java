package com.bratetix.ksy;

/**
 * The saved settings of one kind of beauty (the streamer's built-in one, Faceunity's); the
 * beauty dialog gets it from the controller and shows it.
 */
public class BeautyConfigImp {
}
