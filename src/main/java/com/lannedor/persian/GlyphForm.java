package com.lannedor.persian;

/**
 * The presentation forms of one character, as ArabicShaper's glyph table lists them.
 */
class GlyphForm {
	final int code;
	final int isolated;
	final int finalForm;
	final int initial;
	final int medial;

	GlyphForm(int code, int isolated, int finalForm, int initial, int medial) {
		this.code = code;
		this.isolated = isolated;
		this.finalForm = finalForm;
		this.initial = initial;
		this.medial = medial;
	}
}
