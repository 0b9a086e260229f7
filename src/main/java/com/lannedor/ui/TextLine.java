/*
 * Pairs a line's text with an int width and ties it to a PersianJustifiableTextView.
 */
package com.lannedor.ui;

class TextLine {
	final PersianJustifiableTextView view;
	
	public String text;
	public int width;

	public TextLine(PersianJustifiableTextView view, String text, int width) {
		this.view = view;
		this.text = text;
		this.width = width;

	}
}
