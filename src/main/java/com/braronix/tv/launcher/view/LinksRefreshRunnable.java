package com.braronix.tv.launcher.view;

/**
 * Posted by SmartLinksView.refresh, so the tiles are drawn again after the column change.
 */
final class LinksRefreshRunnable implements Runnable {

	private final SmartLinksView view;

	LinksRefreshRunnable(SmartLinksView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.invalidateViews();
	}
}
