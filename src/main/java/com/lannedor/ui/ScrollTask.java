/*
 * Runs one auto-scroll cycle for a PersianScrollableTextView on a background thread. After a
 * one-second delay it marks scrolling as started, then moves scrollX one pixel per step toward the
 * end of the text and pauses 2 s there. scrollBack then returns the text to its start in faster
 * steps and sets scrollStopped, which ends the outer loop. A touch that sets scrollStopped ends
 * either loop early. onPostExecute clears scrollStarted on the UI thread so the view can start a
 * new task.
 */
package com.lannedor.ui;

import android.os.AsyncTask;

class ScrollTask extends AsyncTask<String, Void, String> {
	
	final PersianScrollableTextView view;

	ScrollTask(PersianScrollableTextView view) {
		super();
		this.view = view;
	}

	@Override
	protected String doInBackground(String... params) {

		autoScroll(params);
		return null;

	}

	// Scrolls the text to its end, waits and then scrolls it back
	protected String autoScroll(String... params) {

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		view.scrollStarted = true;
		view.postInvalidate();

		while (!view.scrollStopped) {

			// Left-to-right text moves left to reveal its end, and right-to-left text moves right.
			if (view.leftToRight) {
				view.scrollX--;
				if (view.scrollX < view.minScroll) {
					view.scrollX = view.minScroll;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						return null;
					}
					scrollBack();
				}
				view.postInvalidate();
				try {
					// Forward steps take 32/speed ms and backward steps 12/speed ms, so the return
					// is about 2.7 times faster.
					Thread.sleep((long) (32 / view.speed));
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			} else {
				view.scrollX++;
				if (view.scrollX > view.getPaddingLeft()) {
					view.scrollX = view.getPaddingLeft();
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						return null;
					}
					scrollBack();
				}
				view.postInvalidate();
				try {
					Thread.sleep((long) (32 / view.speed));
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}

			}

		}

		return null;
	}

	protected void scrollBack() {
		while (!view.scrollStopped) {
			if (view.leftToRight) {
				view.scrollX++;
				if (view.scrollX > view.getPaddingLeft()) {
					view.scrollX = view.getPaddingLeft();
					view.postInvalidate();
					break;
				}
				view.postInvalidate();
				try {
					Thread.sleep((long) (12 / view.speed));
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			} else {
				view.scrollX--;
				if (view.scrollX < view.minScroll) {
					view.scrollX = view.minScroll;
					view.postInvalidate();
					break;
				}
				view.postInvalidate();
				try {
					Thread.sleep((long) (12 / view.speed));
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
		view.scrollStopped = true;
	}

	@Override
	protected void onPostExecute(String result) {
		view.scrollStarted = false;
		super.onPostExecute(result);
	}

}
