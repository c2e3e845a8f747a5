/*
 * Shows a grid of editable link tiles held by a LinkStore for the static category. Taps launch
 * them, and in edit mode the user can replace, insert, remove, reset or reorder them. init must
 * run first: it builds the store, sizes the columns and attaches LinksAdapter over the store's own
 * links list, so adapter edits change that list; each change is followed by linkStore.save and
 * refresh. Replace and insert take two menus: the context menu records pendingAction and opens
 * addMenu listing appModel's apps, and the pick is applied at clickedPosition.
 */
package com.braronix.tv.launcher.view;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.braronix.tv.launcher.apps.AppInfo;
import com.braronix.tv.launcher.apps.AppLauncherModel;
import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.apps.LinkStore;
import com.braronix.tv.launcher.controller.ControlListener;
import com.braronix.tv.launcher.controller.DrawableIds;
import com.braronix.tv.launcher.controller.Home;
import com.braronix.tv.launcher.controller.MenuResources;
import com.braronix.tv.launcher.controller.ViewIds;
import com.braronix.tv.utils.AppUtils;

import device.utils.DeviceUtils;

import java.util.ArrayList;

public class SmartLinksView extends GridView implements View.OnDragListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PopupMenu.OnDismissListener, PopupMenu.OnMenuItemClickListener {

	private ControlListener gestureHandler;
	private ImageButton dropIndicator;
	private LinkStore linkStore;
	private ArrayList<AppInfo> links;
	private int clickedPosition;
	private LinksAdapter linksAdapter;
	/**
	 * Static and read only in init, so setCategory must be called before init to take effect.
	 */
	private static String category = null;	
	private AppLauncherModel appModel;
	private PopupMenu addMenu;
	/**
	 * 1 replaces the clicked link, 2 inserts before it, 3 inserts after it; set from the context
	 * menu before addMenu opens.
	 */
	private int pendingAction;

	private PopupMenu contextMenu;

	private boolean editMode = false;

	private boolean keyboardNavigation = true;	

	public SmartLinksView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}

	public SmartLinksView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public SmartLinksView(Context context) {
		super(context);		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		keyboardNavigation = true;

		return super.dispatchKeyEvent(event);
	}

	private void removeLink(int position) {
		
		// Refuses to remove the last link, so this path never leaves the grid empty.
		if (linksAdapter.getCount() > 1) {
			AppInfo link = linksAdapter.getItem(position);
			linksAdapter.remove(link);
			linkStore.save(getContext());
			refresh();
		}		
	}

	public static void setCategory(String category) {
		SmartLinksView.category = category;
	}
	
	
	/**
	 * The stored column count is used as a cell width, since the screen width is divided by it.
	 * Example: on a non-tablet 1920 wide with nothing stored, min(1920/11=174, 100)=100 gives 19
	 * columns. With 25 links that is 2 rows, and the columns are evened to 25/2=12, plus 1 for the
	 * remainder, giving 13. With no links rows stays 0 and the raw column count is used.
	 */
	private void updateColumns() {
		int rows = 0;
		if (DisplayConfig.getColumnCount() == 0) {			
			DisplayConfig.setColumnCount(Math.min(DeviceUtils.isTablet(this.getContext()) ? 
				DeviceUtils.getScreenWidth(this.getContext()) / 7 : 
					DeviceUtils.getScreenWidth(this.getContext()) / 11, 100));
		}
		int columns = DeviceUtils.getScreenWidth(this.getContext()) / DisplayConfig.getColumnCount();
		rows = links.size() / columns;		
		
		if (links.size() % columns > 0) {
			rows++;			
		}
		
		if (rows > 0) {
			columns = links.size() / rows;
			
			if (links.size() % rows > 0) {				
				columns = columns + 1;
			}			
			this.setNumColumns(columns);
		}
		else {
			this.setNumColumns(columns);
		}
	}

	/**
	 * Each item's condensed title holds its index into appModel.appItems, which onMenuItemClick
	 * decodes. appModel is built lazily and dropped when addMenu closes.
	 */
	private void showCategoryMenu() {
		addMenu.getMenuInflater().inflate(MenuResources.linkMenu, addMenu.getMenu());
		addMenu.getMenu().clear();
		
		if (appModel == null) {						
			appModel = new AppLauncherModel(this.getContext());			
		}
		
		for (int i=0; i < appModel.appItems.size(); i++) {
			addMenu.getMenu().add(
					appModel.appItems.get(i)
					.getLabel()).setTitleCondensed("" + i);				
		}
		addMenu.show();
	}

	public final void addShortcut(Context context, Intent data) {
		String name = data
				.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		Intent launchIntent = data
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		String packageName = launchIntent.getComponent().getPackageName();
			
		// The icon is resolved here; ShortcutIconLoader receives it along with the name, package
		// and launch intent.
		Drawable drawable = AppUtils.loadShortcutIcon(context, data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));					
		
		new ShortcutIconLoader(this, name, packageName, launchIntent).execute(drawable);
	}

	private void clearDropListener() {
		dropIndicator.setOnDragListener(null);
	}
	
	public final void updateSelector() {
		AppUtils.tintDrawable(getSelector(), DisplayConfig.getTintColor());						
	}

	@Override
	public boolean onDrag(View view, DragEvent event) {
		int dragAction = event.getAction();
		// Expects the local state to be the position String passed by onItemLongClick.
		String localState = (String) event.getLocalState();
		int position = Integer.valueOf(localState);
		switch (dragAction) {
		case DragEvent.ACTION_DRAG_STARTED:
			dropIndicator.setBackgroundResource(0);	
			dropIndicator.setScaleX(1);
			dropIndicator.setVisibility(View.VISIBLE);
			view.setBackgroundResource(DrawableIds.normalBackground);
			break;
		case DragEvent.ACTION_DRAG_ENTERED:						
			view.setBackgroundResource(DrawableIds.highlightBackground);
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			view.setBackgroundResource(DrawableIds.normalBackground);
			break;
		// A drop on the trash removes that link. A drop on a view tagged with an Integer index
		// moves the link there when both indexes are in range and differ: dragging 4 onto 1
		// reinserts it at 1 and shifts old items 1 to 3 right. The store is saved after any drop.
		case DragEvent.ACTION_DROP:
			view.setBackgroundResource(0);			
			if (view.getId() == ViewIds.trash) {
				removeLink(position);
			} else {
				Object tag = view.getTag();
				if (tag != null && tag instanceof Integer) {
					int target = (Integer) view.getTag();
					if (position != target && position >= 0 && target >= 0
							&& position < links.size() && target < links.size()) {
						AppInfo link = links.get(position);
						linksAdapter.remove(link);
						linksAdapter.insert(link, target);
						refresh();
					}
				}
			}
			linkStore.save(getContext());
			dropIndicator.setVisibility(View.GONE);
			clearDropListener();
			break;
		// Sent for every drag end, dropped or not, so the indicator hides and stops listening even
		// when the drag is cancelled.
		case DragEvent.ACTION_DRAG_ENDED:
			view.setBackgroundResource(0);
			dropIndicator.setVisibility(View.GONE);
			clearDropListener();
			break;
		}
		return true;
	}

	/**
	 * dropIndicator must be an ImageButton. The store must exist before updateColumns, which reads
	 * its links.
	 */
	public final void init(Home home, View dropIndicator, boolean enableAdd, boolean enableShortcut) {
		this.dropIndicator = (ImageButton) dropIndicator;
		gestureHandler = home.touchHandler;
		setOnItemLongClickListener(this);
		setOnItemClickListener(this);
		linkStore = new LinkStore(home, category, enableAdd, enableShortcut);
		links = linkStore.links;
		
		updateColumns();		

		linksAdapter = new LinksAdapter(home, links);
		setAdapter(linksAdapter);	
		updateSelector();
		
	}

	public final void setEditMode(boolean mode) {
		editMode = mode;
		if (linksAdapter != null) {
			linksAdapter.editMode = mode;
			refresh();
		}
	}

	/**
	 * Removes only the first link whose package matches, ignoring case.
	 */
	public final void removeLinkNamed(String packageName) {
		AppInfo info;		
		for (int i = 0; i < linksAdapter.getCount(); i++) {
			info = linksAdapter.getItem(i);
			if (info.getPackageName().toString().equalsIgnoreCase(packageName)) {
				linksAdapter.remove(info);
				linkStore.save(getContext());
				refresh();
				break;
			}				
		}
	}

	public final void addLink(AppInfo info) {
		// New links go to the front.
		linksAdapter.insert(info, 0);
		linkStore.save(getContext());
		refresh();
	}
		
	public final boolean isEditMode() {
		return editMode;
	}
		
	public final void scheduleRefresh() {
		this.post(new LinksRefreshRunnable(this));
	}
	
	public final void refresh() {
		// Columns are recomputed first since the link count may have changed.
		updateColumns();
		linksAdapter.notifyDataSetChanged();
		scheduleRefresh();
	}

	
	/**
	 * Only addMenu registers this listener, so the app list is rebuilt the next time that menu
	 * opens.
	 */
	@Override
	public void onDismiss(PopupMenu menu) {
		appModel = null;
	}


	/**
	 * Each edit-mode tap builds fresh context and add menus for this position. Item 1 of the
	 * inflated link menu is disabled when only one link remains.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (editMode) {
			clickedPosition = position;
			Context context = this.getContext().getApplicationContext();
			contextMenu = new PopupMenu(context, view);
			contextMenu.setOnMenuItemClickListener(this);
			addMenu = new PopupMenu(context, view);
			addMenu.setOnMenuItemClickListener(this);
			addMenu.setOnDismissListener(this);
			contextMenu.getMenuInflater().inflate(MenuResources.linkMenu, contextMenu.getMenu());
			if (linksAdapter.getCount() == 1) {
				contextMenu.getMenu().getItem(1).setEnabled(false);
			}
			contextMenu.show();
		} else {
			((AppInfo) parent.getItemAtPosition(position)).launch(view
					.getContext());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (editMode) {			
			// Only the drop indicator gets this view as drag listener; it appears at zero width,
			// and ACTION_DRAG_STARTED scales it back.
			dropIndicator.setOnDragListener(this);
			ClipData data = ClipData.newPlainText("", "");
			dropIndicator.setVisibility(View.VISIBLE);
			dropIndicator.setFocusable(false);
			dropIndicator.setScaleX(0);
			view.startDrag(data, new IconDragShadow(view),
					String.valueOf(position), 0);
		} else if (keyboardNavigation) {
			gestureHandler.onLongPress();
		}
		return true;
	}

	/**
	 * Fixed item ids pick an action; any other item is taken as a pick from addMenu, whose
	 * condensed title is decoded as the app index. Replace copies into the existing AppInfo, while
	 * inserts add a copy at clickedPosition or the slot after it. Any exception is logged, and the
	 * click is still reported as handled.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {		
		try {
			if (item.getItemId() == ViewIds.replaceLink) {
				pendingAction = 1;
				showCategoryMenu();				
			} else if (item.getItemId() == ViewIds.removeLink) {
				removeLink(clickedPosition);
			} else if (item.getItemId() == ViewIds.insertBefore) {
				pendingAction = 2;
				showCategoryMenu();
			} else if (item.getItemId() == ViewIds.insertAfter) {
				pendingAction = 3;
				showCategoryMenu();
			} else if (item.getItemId() == ViewIds.resetLinks) {
				linkStore.reset();
				refresh();
			} else {				
				AppInfo link;
				int index = Integer.decode((String)item.getTitleCondensed());
				if (pendingAction == 1) {					
					linksAdapter.getItem(clickedPosition).copyFrom(appModel.appItems.get(index));
				}
				else if (pendingAction == 2) {				
					link = new AppInfo("newitem");
					link.copyFrom(appModel.appItems.get(index));
					linksAdapter.insert(link, clickedPosition);					
				}
				else if (pendingAction == 3) {
					link = new AppInfo("newitem");
					link.copyFrom(appModel.appItems.get(index));
					linksAdapter.insert(link, clickedPosition + 1);
				}
				linkStore.save(getContext());
				refresh();
				addMenu = null;
			}
		}
		catch (Exception e) {
			Log.d("SmartLinksView:onMenuItemClick", e.getMessage());
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The gesture handler gets touches only outside edit mode, with true as the third
		// argument; the grid always receives the event too.
		keyboardNavigation = false;
		if (gestureHandler != null) {
			if (!editMode) {				
				gestureHandler.handleTouch(this, ev, true);
			}
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Positions at or past the adapter's count are logged and ignored instead of passed to
	 * GridView; any exception, such as from a missing adapter, is printed.
	 */
	@Override
	public void setSelection(int position) {
		try {
			if (this.getAdapter().getCount() > position) {
				super.setSelection(position);
			}
			else {
				Log.d("SmartLinkApplicationsView:setSelection", "index " + position + " out of bound");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
