package com.braronix.tv.launcher.view;

/**
 * Posted after filtering, so the tiles are drawn again once the grid has taken the new list.
 */
final class AppsRefreshRunnable implements Runnable {

	private final AllApplicationsView view;

	AppsRefreshRunnable(AllApplicationsView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.refreshAdapter();
	}
}
