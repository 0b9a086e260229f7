package com.lannedor.persian;

class FontCheckCallback implements LayoutListener {
	final FontChecker owner;
	FontCheckCallback(FontChecker owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLayoutComplete() {
		// the samples are analyzed only after the first layout
		if (!owner.started) {
			// Set before analyzing, because analyzeSamples restarts the Activity, which may lead
			// to further layout passes.
			owner.started = true;
			owner.analyzeSamples();
		}
	}
}
