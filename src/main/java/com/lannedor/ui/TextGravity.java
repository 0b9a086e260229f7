package com.lannedor.ui;

/**
 * Horizontal text placement of the Persian text views. The order matches the values of the
 * sTextViewGravity attribute, which is read as an ordinal.
 */
public enum TextGravity {
	left, right, center
}
