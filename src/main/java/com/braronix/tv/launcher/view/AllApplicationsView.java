/*
 * Shows the launcher's apps as a grid filtered by a category, and lets the user launch them or, in
 * edit mode, recategorise, hide, re-icon, remove or uninstall them. setup wires listeners and drop
 * targets from the Home activity and starts AppsLoaderTask. filterApplications then fills the
 * adapter from the static allApps and extraApps lists, which all instances share. In edit mode a
 * tap opens a PopupMenu whose choice onMenuItemClick applies at selectedPosition. A long press
 * starts a drag whose local state is the item position, read back in onDrag when it lands on the
 * trash button or a dock slot. Key events and touches toggle keyboardNavigation, which decides
 * whether taps and long presses act.
 */
package com.braronix.tv.launcher.view;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.braronix.tv.launcher.apps.AppInfo;
import com.braronix.tv.launcher.apps.AppLauncherModel;
import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.controller.ControlListener;
import com.braronix.tv.launcher.controller.DrawableIds;
import com.braronix.tv.launcher.controller.Home;
import com.braronix.tv.launcher.controller.MenuResources;
import com.braronix.tv.launcher.controller.StringIds;
import com.braronix.tv.launcher.controller.ViewIds;
import com.braronix.tv.launcher.customcontrols.smart10Button;
import com.braronix.tv.utils.AppUtils;

import java.util.ArrayList;

public class AllApplicationsView extends GridView implements View.OnDragListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PopupMenu.OnMenuItemClickListener {

	/**
	 * Shared by every instance since it is static; filterApplications reads it, and setHidden and
	 * setCategory update its entries in place.
	 */
	static ArrayList<AppInfo> allApps = null;

	/**
	 * Entries are added to a category view only while isInstalled reports false; removeApplication
	 * calls markInstalled on the matching ones.
	 */
	static ArrayList<AppInfo> extraApps = null;

	private ImageButton trashButton;

	AppsAdapter adapter = null;

	Home home;

	/**
	 * Index 0 is the trash button and 1 to 9 the dock slots; any may be null if findViewById finds
	 * nothing, so every loop checks for null.
	 */
	private View[] dropTargets;

	private ControlListener gestureHandler;

	/**
	 * Set when an edit-mode tap opens the popup menu; onMenuItemClick, setLabel and getMenuApp all
	 * read the adapter item at this position, so it must still be valid when they run.
	 */
	private int selectedPosition;

	ArrayList<AppInfo> filteredApps = null;

	public CharSequence category = null;

	boolean editMode = false;

	private PopupMenu popupMenu = null;

	/**
	 * True after any key event, false after any touch; lets remote-control taps launch even while
	 * the gesture handler is locked, and lets long presses reach the gesture handler only from
	 * keys.
	 */
	private boolean keyboardNavigation = true;

	public AllApplicationsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AllApplicationsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllApplicationsView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		keyboardNavigation = true;

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Only the adapter list loses the item; allApps is left as is. Package names match ignoring
	 * case, and every matching extraApps entry is marked, not just the first.
	 */
	private void removeApplication(int position) {
		int i;
		String packagename = adapter.getItem(position).getPackageName().toString();

		for (i = 0; i < extraApps.size(); i++) {
			if (extraApps.get(i).getPackageName().toString().equalsIgnoreCase(packagename)) {
				extraApps.get(i).markInstalled(getContext());
			}
		}

		adapter.remove(adapter.getItem(position));
		adapter.notifyDataSetChanged();
	}

	/**
	 * filterApplications drops hidden entries unless edit mode is on. Every allApps entry with a
	 * matching package is updated and persisted.
	 */
	private void setHidden(int position, Boolean hidden) {
		String packagename = adapter.getItem(position).getPackageName().toString();
		for (int i = 0; i < allApps.size(); i++) {
			if (allApps.get(i).getPackageName().toString().equalsIgnoreCase(packagename)) {
				allApps.get(i).setHidden(hidden);
				AppLauncherModel.setAppHidden(getContext(), packagename, hidden);
			}
		}
	}

	/**
	 * Example: in a Games view, moving an app to Music updates every allApps entry with its
	 * package, persists the change and drops the item from this grid. In the all-apps view the
	 * item stays, since it still belongs there.
	 */
	private void setCategory(int position, String category) {
		if (!adapter.getItem(position).getCategory().toString().equalsIgnoreCase(category)) {
			String packagename = adapter.getItem(position).getPackageName().toString();
			for (int i = 0; i < allApps.size(); i++) {
				if (allApps.get(i).getPackageName().toString().equalsIgnoreCase(packagename)) {
					allApps.get(i).setCategory(category);
					AppLauncherModel.setAppCategory(getContext(), packagename, category);
				}
			}
			if (!this.category.toString().equalsIgnoreCase(getResources()
				.getString(StringIds.allAppsLabel))) {
				adapter.remove(adapter.getItem(position));
				adapter.notifyDataSetChanged();
			}
		}
		else {
			Toast.makeText(this.getContext(), "Same category", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Does nothing while category is null or before the adapter and allApps exist. It clears and
	 * refills the adapter each time, so repeated calls give the same list.
	 */
	final void filterApplications() {
		if (category != null) {
			// A named category keeps only its own apps plus still-uninstalled extraApps of that
			// category; hidden apps pass only in edit mode.
			if (!category.toString().equalsIgnoreCase(
					getResources().getString(StringIds.allAppsLabel))) {
				if (adapter == null || allApps == null) {
					return;
				}

				int size = allApps.size();
				AppInfo app;

				adapter.clear();

				for (int i = 0; i < size; i++) {
					app = allApps.get(i);

					if (category.toString().equalsIgnoreCase((String) app.getCategory())
							&& (editMode || !app.isHidden())) {
						adapter.add(app);
					}
				}

				if (extraApps != null) {
					size = extraApps.size();

					for (int i = 0; i < size; i++) {
						app = extraApps.get(i);
						if (!app.isInstalled()
								&& category.toString().equalsIgnoreCase((String) app.getCategory())) {
							adapter.add(app);
						}
					}
				}

			} else {
				// The all-apps label shows every entry of allApps, with hidden ones only in edit
				// mode; extraApps are not used here.
				if (adapter == null || allApps == null) {
					return;
				}

				int size = allApps.size();
				AppInfo app;
				adapter.clear();

				for (int i = 0; i < size; i++) {
					app = allApps.get(i);
					if (editMode || !app.isHidden())
						adapter.add(app);
				}
			}
			// Posted, so the refresh runs later on the UI thread, after this call returns.
			scheduleRefresh();
		}
	}

	/**
	 * Detaches this view as drag listener from every target and restores each dock button's look
	 * by re-applying its selected or deselected state, undoing the highlight set in onDrag.
	 */
	private void resetDropTargets() {
		for (int i = 0; i < dropTargets.length; i++) {
			if (dropTargets[i] != null) {
				dropTargets[i].setOnDragListener(null);
				if (dropTargets[i] instanceof smart10Button) {
					smart10Button button = (smart10Button) dropTargets[i];
					if (button.isSelected()) {
						button.select();
					} else {
						button.deselect();
					}
				}
			}
		}
	}

	/**
	 * A null category keeps the previous one. Listeners, drop targets and the loader task are set
	 * up only on first use or when forceReload is true; otherwise the grid is just refiltered.
	 * Selector tint and column width are reapplied on every call.
	 */
	public final void setup(Home activity, CharSequence category, Boolean forceReload) {
		if (category != null)
			this.category = category;

		if (allApps == null || adapter == null || forceReload) {
			gestureHandler = activity.touchHandler;

			trashButton = (ImageButton) activity.findViewById(ViewIds.trash);
			home = activity;

			setOnItemClickListener(this);
			setOnItemLongClickListener(this);

			dropTargets = new View[10];

			dropTargets[0] = trashButton;

			// Only the trash listens from the start; the dock slots get this listener when a drag
			// begins in onItemLongClick.
			trashButton.setOnDragListener(this);

			dropTargets[1] = activity.findViewById(ViewIds.dockSlot1);
			dropTargets[2] = activity.findViewById(ViewIds.dockSlot2);
			dropTargets[3] = activity.findViewById(ViewIds.dockSlot3);
			dropTargets[4] = activity.findViewById(ViewIds.dockSlot4);
			dropTargets[5] = activity.findViewById(ViewIds.dockSlot5);
			dropTargets[6] = activity.findViewById(ViewIds.dockSlot6);
			dropTargets[7] = activity.findViewById(ViewIds.dockSlot7);
			dropTargets[8] = activity.findViewById(ViewIds.dockSlot8);
			dropTargets[9] = activity.findViewById(ViewIds.dockSlot9);

			// SERIAL_EXECUTOR runs loads one after another, so a forced reload does not overlap an
			// earlier one. A failure to start is shown as a toast with the exception message.
			try {
				new AppsLoaderTask(this, forceReload)
						.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getContext());
			} catch (Exception e) {
				Toast.makeText(this.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		else if (this.category != null) {
			filterApplications();
		}
		updateSelector();
		this.setColumnWidth(DisplayConfig.getColumnWidth());
	}

	public final void setLabel(String label) {
		int position = selectedPosition;
		adapter.getItem(position).setLabel(label);	
		adapter.notifyDataSetChanged();		
	}

	/**
	 * editMode is stored first because filterApplications reads it to decide whether hidden apps
	 * appear.
	 */
	public final void setEditMode(boolean mode) {
		editMode = mode;
		if (this.adapter != null) {
			filterApplications();
			adapter.editMode = mode;
			refreshAdapter();
		}
	}

	public final boolean isEditMode() {
		return editMode;
	}

	public final void updateSelector() {
		AppUtils.tintDrawable(getSelector(),
				DisplayConfig.getTintColor());
	}

	public final void scheduleRefresh() {
		this.post(new AppsRefreshRunnable(this));
	}

	/** The app whose edit menu was opened last, which a picked custom icon is for. */
	public final AppInfo getMenuApp() {
		return adapter.getItem(selectedPosition);
	}

	public final void refreshAdapter() {
		if (adapter != null && allApps != null) {
			adapter.rebuild();
		}
	}

	@Override
	public boolean onDrag(View view, DragEvent event) {
		// Expects the local state to be the position String passed by onItemLongClick, so every
		// event of one drag refers to the same adapter item.
		int dragAction = event.getAction();
		String localState = (String) event.getLocalState();
		int position = Integer.valueOf(localState);
		switch (dragAction) {
		case DragEvent.ACTION_DRAG_ENTERED:
			if (view.getId() == ViewIds.trash)
				trashButton.setBackgroundResource(DrawableIds.highlightBackground);
			if (view instanceof smart10Button) {
				smart10Button button = (smart10Button) view;
				button.applyLabel();
				view.setBackgroundResource(DrawableIds.highlightBackground);
			}
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			if (view instanceof smart10Button) {
				smart10Button button = (smart10Button) view;
				if (button.isSelected()) {
					button.select();
				} else {
					button.deselect();
				}
			}
			view.setBackgroundResource(DrawableIds.normalBackground);
			break;
		// A drop on the trash removes a non-launchable entry, uninstalls a launchable one in the
		// all-apps view, and otherwise moves it to the category NONE. A drop on a dock button uses
		// that button's description as the new category.
		case DragEvent.ACTION_DROP:
			trashButton.setVisibility(View.GONE);
			resetDropTargets();
			if (view.getId() == ViewIds.trash) {
				AppInfo app = adapter.getItem(position);
				if (!app.isLaunchable(this.getContext())) {
					removeApplication(position);
				} else {
					if (category.toString().equalsIgnoreCase(getResources().getString(StringIds.allAppsLabel))) {
						AppUtils.uninstallApp(getContext(), app.getPackageName().toString());						
					}
					else {						
						setCategory(position, "NONE");
					}
				}
			} else {
				if (view instanceof smart10Button) {
					smart10Button button = (smart10Button) view;
					String category = button.getDescription().toString();
					setCategory(position, category);					
				}
			}
			break;
		// Sent whether or not the item was dropped, so the trash is hidden and the targets are
		// reset here as well.
		case DragEvent.ACTION_DRAG_ENDED:
			trashButton.setVisibility(View.GONE);
			resetDropTargets();
			break;
		case DragEvent.ACTION_DRAG_STARTED:
			// Undoes the zero scale set in onItemLongClick.
			trashButton.setScaleX(1);
			trashButton.setVisibility(View.VISIBLE);
			view.setBackgroundResource(DrawableIds.normalBackground);
			break;
		}
		return true;
	}

	/**
	 * In edit mode this opens a menu for the tapped item and remembers its position. Otherwise the
	 * app launches when the last input was a key or the gesture handler is not locked, and
	 * home.onLaunchComplete runs in either case.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppInfo info = (AppInfo) parent.getItemAtPosition(position);
		if (editMode) {
			Context context = this.getContext().getApplicationContext();
			popupMenu = new PopupMenu(context, view);
			popupMenu.setOnMenuItemClickListener(this);
			this.selectedPosition = position;			
			popupMenu.getMenuInflater().inflate(MenuResources.appMenu,
					popupMenu.getMenu());
			if (info.isLaunchable(this.getContext())) {
				// For launchable apps the inflated resource menu is discarded and rebuilt in code
				// from the saved categories.
				popupMenu.getMenu().clear();
				SubMenu menu = popupMenu.getMenu().addSubMenu("APP CATEGORY ...");
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(this.getContext());
				String category = "";
				// Reads preference keys appcategory1 to appcategory9, skips empty ones, and lists
				// the rest upper-cased; NONE is always appended last.
				for (int i=1; i <= 9; i++) {
				
					category = prefs.getString("appcategory" + i, "");
					if (category != null && category.length() != 0) {
						menu.add(category.toUpperCase());
					}						
				}
				menu.add("NONE");
				
				// Disables only the first entry that matches either the view's category or the
				// app's own, then stops; if both are listed, the second stays enabled.
				for (int i=0; i<menu.size(); i++) {
					String item = menu.getItem(i).getTitle().toString();
					if (
							item.equalsIgnoreCase(this.category.toString()) || 
							item.equalsIgnoreCase(info.getCategory().toString())) {
						menu.getItem(i).setEnabled(false);
						break;
					}						
				}
				
				menu = popupMenu.getMenu().addSubMenu("APP ICON ...");
				menu.add("CUSTOM ICON ...");
				menu.add("DEFAULT ICON");
				popupMenu.getMenu().add("UNINSTALL");
				// A hidden app is offered the opposite action.
				if (info.isHidden()) {
					popupMenu.getMenu().add("UNHIDE");					
				}
				else { 
					popupMenu.getMenu().add("HIDE");
				}
			}
			else {
				// Entries that cannot be launched get a single remove item.
				popupMenu.getMenu().clear();
				popupMenu.getMenu().add(
						getResources().getString(StringIds.removeLabel));
			}

			popupMenu.show();
		} else {
			if (keyboardNavigation || !gestureHandler.isLocked()) {
				info.launch(view.getContext());
			}
			home.onLaunchComplete();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Every drop target starts listening, and the trash appears at zero width, ready to grow
		// back on ACTION_DRAG_STARTED. The position travels as the drag's local state.
		if (editMode) {
			for (int i = 0; i < dropTargets.length; i++) {
				if (dropTargets[i] != null)
					dropTargets[i].setOnDragListener(this);
			}
			ClipData data = ClipData.newPlainText("", "");
			trashButton.setVisibility(View.VISIBLE);
			trashButton.setFocusable(false);
			trashButton.setScaleX(0);

			view.startDrag(data, new IconDragShadow(
					((ViewGroup) view).findViewById(ViewIds.iconView)),
					String.valueOf(position), 0);
		} else if (keyboardNavigation) {
			gestureHandler.onLongPress();
		}
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Items that open a submenu return false so the menu system shows the submenu; every leaf
		// returns true. Titles are matched ignoring case, and a title matching none of the fixed
		// labels is taken as a category name.
		boolean isExecuted = false;
		
		if (!item.hasSubMenu()) {
			String title = item.getTitle().toString();

			if (title.equalsIgnoreCase(getResources().getString(
					StringIds.removeLabel))) {
				removeApplication(selectedPosition);
			} else if (title.equalsIgnoreCase(getResources().getString(
					StringIds.uninstallLabel))) {
				AppInfo appInfo = adapter.getItem(selectedPosition);
				String packageName = appInfo.getPackageName().toString();
				AppUtils.uninstallApp(this.getContext(), packageName);
			} else if (title.equalsIgnoreCase(getResources().getString(
					StringIds.hideLabel))) {
				setHidden(selectedPosition, true);
			} else if (title.equalsIgnoreCase(getResources().getString(
					StringIds.unhideLabel))) {
				setHidden(selectedPosition, false);
			} else if (title.equalsIgnoreCase("CUSTOM ICON ...")) {				
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The picked image comes back through the Home activity's result callback with
				// pickIconRequest as the request code.
				home.startActivityForResult(intent, ViewIds.pickIconRequest);		
			} else if (title.equalsIgnoreCase("DEFAULT ICON")) {
				int position = selectedPosition;
				AppInfo appInfo = adapter.getItem(position);
				appInfo.removeFromStore();
				adapter.notifyDataSetChanged();
				
			} else {
				String category = "";
				// NONE from the menu maps to an empty category string.
				if (title.equalsIgnoreCase("NONE")) {
					category = "";
				}
				else {
					category = title;
				}
				setCategory(selectedPosition, category);
			}
			isExecuted = true;
		}
		return isExecuted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The gesture handler gets touches only outside edit mode, so drags and menu taps are not
		// taken as gestures. The grid still receives every event for scrolling and clicks.
		keyboardNavigation = false;
		if (gestureHandler != null) {
			if (!editMode) {
				gestureHandler.handleTouch(this, ev, false);
			}
		}
		return super.onTouchEvent(ev);
	}
}
