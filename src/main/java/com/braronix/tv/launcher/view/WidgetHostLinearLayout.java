/*
 * Hosts app widgets in slots inside this layout, where each slot is a FrameLayout holding a Button
 * and at most one AppWidgetHostView. Each slot's widget id, width and height are saved in the
 * default SharedPreferences under keys built from the slot's resource entry name. initialize must
 * be called before anything else: the constructors leave context, manager, host and touch handler
 * unset. In edit mode the slot buttons are shown; tapping one opens a popup menu to add, remove or
 * resize a widget or change the layout, and dragging resizes the slot. Picking, configuring and
 * binding widgets go through startActivityForResult, so the activity must forward its results to
 * handleActivityResult.
 */
package com.braronix.tv.launcher.view;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.controller.ControlListener;
import com.braronix.tv.launcher.controller.DrawableIds;
import com.braronix.tv.launcher.controller.Home;
import com.braronix.tv.launcher.controller.LongPressListener;
import com.braronix.tv.launcher.controller.MenuResources;
import com.braronix.tv.launcher.controller.ViewIds;
import com.braronix.tv.launcher.controller.WidgetLayout;
import com.braronix.tv.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WidgetHostLinearLayout extends LinearLayout
	implements View.OnClickListener,
	           View.OnFocusChangeListener,
	           View.OnTouchListener,
	           PopupMenu.OnMenuItemClickListener,
	           LongPressListener {
	
	/**
	 * Set only in initialize, where it is a Home; it is cast to Activity to start the picker,
	 * configure and bind screens.
	 */
	Context context;
	AppWidgetManager widgetManager;
	AppWidgetHost widgetHost;
	WidgetLayout widgetLayout;
	int mode = 0;
	boolean needsRefresh = false;
	private boolean editing = false;
	/**
	 * downX and downY hold the raw position of the last touch event handled. They are reset after
	 * each move step, so every resize delta counts only from the previous event.
	 */
	float downX = 0;
	float downY = 0;
	private int defaultBackground = DrawableIds.widget_background;
	private PopupMenu popupMenu;
	private Button selectedButton;
	private PopupMenu resizeMenu;
	/**
	 * The four pending fields are set by bindProvider and read again when a bind result arrives in
	 * handleActivityResult.
	 */
	private int pendingWidgetId;
	private int pendingWidth;
	private int pendingHeight;
	private Button pendingButton;
	private ControlListener touchHandler;
	private long touchDownTime;

	public WidgetHostLinearLayout(Context context) {
		super(context);
	}

	public WidgetHostLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetHostLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Searches depth-first in child order and returns the first AppWidgetHostView whose on-screen
	 * bounds strictly contain the raw point, or null. Example: a widget at left 100 with width 200
	 * matches x values from 101 to 299 but not 100 or 300.
	 */
	private View findWidgetAt(ViewGroup viewGroup, float x, float y) {
		int childCount = viewGroup.getChildCount();
		View widget = null;
		for(int i = 0; i < childCount; i++) {
			if(AppWidgetHostView.class.isInstance(viewGroup.getChildAt(i))) {
				int[] coords = new int[2];
				View beingChecked = viewGroup.getChildAt(i);
				beingChecked.getLocationOnScreen(coords);
				int left = coords[0];
				int top = coords[1];
				if(
					x > left
					&& x < left + beingChecked.getWidth()
					&& y > top
					&& y < top + beingChecked.getHeight()
				) {
					widget = beingChecked;
				}
				if(widget != null) {
					return widget;
				}
			} else if(ViewGroup.class.isInstance(viewGroup.getChildAt(i))) {
				widget = findWidgetAt((ViewGroup)viewGroup.getChildAt(i), x, y);
				if(widget != null) {
					return widget;
				}
			}
		}
		return null;
	}

	/**
	 * Turns the slot's resource id into its entry name and removes that slot's three keys. It also
	 * marks the first run as done, so the next initialize restores widgets instead of binding a
	 * default one.
	 */
	private void clearWidgetPrefs(int slotId) {
		Resources resources = getResources();
		String widgetLayoutName = resources.getResourceEntryName(slotId);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("widgetscreenfirsttime", false);
		editor.remove(widgetLayoutName + ":AppWidgetID");
		editor.remove(widgetLayoutName + ":Height");
		editor.remove(widgetLayoutName + ":Width");
		editor.apply();
	}

	/**
	 * Creates the host view for a widget id, puts it in the button's slot, sizes the slot and
	 * shows the slot button again.
	 */
	private void addWidgetView(int widgetId, Button button, int width, int height) {
		AppWidgetProviderInfo widgetInfo = widgetManager.getAppWidgetInfo(widgetId);
		AppWidgetHostView hostView = widgetHost.createView(context, widgetId, widgetInfo);
		hostView.setAppWidget(widgetId, widgetInfo);
		// remove any widget already in this slot
		ViewGroup buttonParent = (ViewGroup) button.getParent();
		// This must come before addView: removeWidget removes every host view in the slot, and it
		// deletes its widget id and saved prefs, so running it afterwards would drop the new
		// widget too.
		removeWidget(buttonParent);
		hostView.setBackgroundResource(defaultBackground);
		AppUtils.tintDrawable(hostView.getBackground(), DisplayConfig.getWidgetTint());
		hostView.setOnLongClickListener(widgetLayout);
		hostView.setOnClickListener(widgetLayout);
		hostView.setOnFocusChangeListener(this);
		buttonParent.addView(hostView);
		setParentWidth(button, width);
		setParentHeight(button, height);
		// Re-runs the button setup so the slot button shows, tinted and in front of the new
		// widget.
		setupButtons(buttonParent);
		// keep the views inside every widget from taking focus
		unfocusWidgets(this);
		Runnable refreshRunnable = new WidgetRefreshRunnable(this, buttonParent);
		// Posted to the button, so it runs on the UI thread after the current work, once the new
		// view is attached.
		button.post(refreshRunnable);
	}

	/**
	 * Reads the widget id from the picker or configure result and keeps the slot's current size.
	 * Width comes from the button's parent and height from its grandparent, the same places
	 * setParentWidth and setParentHeight write.
	 */
	private void createWidget(Intent data) {
		Bundle extras;
		if(data != null) {
			extras = data.getExtras();
			int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			View buttonParent = (View) selectedButton.getParent();
			int width = buttonParent.getLayoutParams().width;
			int height = ((View) buttonParent.getParent()).getLayoutParams().height;
			addWidgetView(widgetId, selectedButton, width, height);
		} else {
			Log.d("WidgetHostLinearLayout:createWidget(Intent)", "null data");
		}
	}

	/**
	 * Width is held by the button's parent. The params object is changed in place either way, but
	 * setLayoutParams, and so a new layout pass, runs only for values of zero or more; negative
	 * values such as MATCH_PARENT (-1) skip it.
	 */
	private static void setParentWidth(View button, int width) {
		View buttonParent = (View) button.getParent();
		ViewGroup.LayoutParams params = buttonParent.getLayoutParams();
		params.width = width;
		if(params.width >= 0) {
			buttonParent.setLayoutParams(params);
		}
	}
	
	/**
	 * Runs only on Jelly Bean and later, where bindAppWidgetIdIfAllowed exists. Package and class
	 * are matched without regard to case. If no installed provider matches, nothing is allocated
	 * or bound.
	 */
	private void bindProvider(String pkg, String cls, Button button) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			List<AppWidgetProviderInfo> providers = widgetManager.getInstalledProviders();
			AppWidgetProviderInfo target = null;
			ComponentName provider = null;
			for(int i = 0; i < providers.size(); i++) {
				provider = providers.get(i).provider;
				if(
					provider.getPackageName().equalsIgnoreCase(pkg)
					&& provider.getClassName().equalsIgnoreCase(cls)
				) {
					target = providers.get(i);
					break;
				}
			}
			if(target != null) {
				if(target.configure != null) {
					Log.d("WIDGETHOST<TODO>", target.configure.getClassName());
				}
				// A new id is allocated with a default 300 by 200 size for the slot. If the
				// platform does not allow a silent bind, the user is asked through
				// ACTION_APPWIDGET_BIND and the widget is added later, in the request_bind result.
				pendingWidgetId = widgetHost.allocateAppWidgetId();
				pendingButton = button;
				pendingWidth = 300;
				pendingHeight = 200;
				boolean success = widgetManager.bindAppWidgetIdIfAllowed(
					pendingWidgetId,
					provider
				);
				if(!success) {
					Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
					((Activity)context)
						.startActivityForResult(intent, ViewIds.request_bind);
				} else {
					// already bound, otherwise wait for result from bind attempt.
					addWidgetView(pendingWidgetId, pendingButton, pendingWidth, pendingHeight);
				}
			}
		}
	}

	/**
	 * Height is held by the button's grandparent; negative values are treated as in
	 * setParentWidth.
	 */
	private static void setParentHeight(View button, int height) {
		View buttonParent = (View) button.getParent().getParent();
		ViewGroup.LayoutParams params = buttonParent.getLayoutParams();
		params.height = height;
		if(params.height >= 0) {
			buttonParent.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View view) {
		// Remembered so the menu actions know which slot they act on.
		selectedButton = (Button)view;
		// clicking shows the popup menu of this widget slot
		Context appContext = this.context.getApplicationContext();
		popupMenu = new PopupMenu(appContext, view);
		popupMenu.setOnMenuItemClickListener(this);
		MenuInflater inflater = popupMenu.getMenuInflater();
		inflater.inflate(MenuResources.widget_slot_menu, popupMenu.getMenu());
		popupMenu.show();
	}

	/**
	 * Recurses through nested groups. Host views become non-focusable so D-pad focus lands on the
	 * slot buttons. Each button is shown, tinted, raised above its widget and wired for click and
	 * touch.
	 */
	private void setupButtons(ViewGroup vg) {
		int vgChildren = vg.getChildCount();
		for(int i = 0; i < vgChildren; ++i) {
			if(AppWidgetHostView.class.isInstance(vg.getChildAt(i))) {
				vg.getChildAt(i).setFocusable(false);
			} else if(Button.class.isInstance(vg.getChildAt(i))) {
				vg.getChildAt(i).setVisibility(VISIBLE);
				AppUtils.tintDrawable(vg.getChildAt(i).getBackground(), DisplayConfig.getHighlightTint());
				((Button)vg.getChildAt(i)).setText(DisplayConfig.getButtonText());
				vg.getChildAt(i).bringToFront();
				vg.getChildAt(i).setOnClickListener(this);
				vg.getChildAt(i).setOnTouchListener(this);
			} else if(ViewGroup.class.isInstance(vg.getChildAt(i))) {
				setupButtons((ViewGroup) vg.getChildAt(i));
			}
		}
	}

	/**
	 * Adds the delta, and if the result is negative it takes the delta back off without relaying
	 * out. Example: width 5 with a delta of -10 gives -5, which is restored to 5.
	 */
	private static void adjustParentWidth(View button, int adjustWidthBy) {
		View buttonParent = (View) button.getParent();
		ViewGroup.LayoutParams params = buttonParent.getLayoutParams();
		params.width += adjustWidthBy;
		if(params.width >= 0) {
			buttonParent.setLayoutParams(params);
		} else {
			params.width -= adjustWidthBy;
		}
	}

	/**
	 * The twin of adjustParentWidth, on the grandparent, which holds the slot's height.
	 */
	private static void adjustParentHeight(View button, int adjustHeightBy) {
		View buttonParent = (View) button.getParent().getParent();
		ViewGroup.LayoutParams params = buttonParent.getLayoutParams();
		params.height += adjustHeightBy;
		if(params.height >= 0) {
			buttonParent.setLayoutParams(params);
		} else {
			params.height -= adjustHeightBy;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if(item.getItemId() == ViewIds.menu_add_widget) {
			// The id is allocated before picking and travels in the intent; the picker returns it
			// in the result extras. The empty lists add no custom entries to the picker.
			int widgetId = widgetHost.allocateAppWidgetId();
			Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			pickIntent.putParcelableArrayListExtra(
				AppWidgetManager.EXTRA_CUSTOM_INFO,
				new ArrayList<AppWidgetProviderInfo>()
			);
			pickIntent.putParcelableArrayListExtra(
				AppWidgetManager.EXTRA_CUSTOM_EXTRAS,
				new ArrayList<Bundle>()
			);
			((Activity)context).startActivityForResult(pickIntent, ViewIds.request_pick);
		} else if(item.getItemId() == ViewIds.menu_remove_widget) {
			removeWidget((ViewGroup)(selectedButton.getParent()));
		} else if(item.getItemId() == ViewIds.menu_resize_widget) {
			final Button button = selectedButton;
			selectedButton = button;
			Context appContext = context.getApplicationContext();
			if(popupMenu != null) {
				// The slot menu is closed before the resize menu opens on the same button.
				popupMenu.dismiss();
			}
			resizeMenu = new PopupMenu(appContext, button);
			resizeMenu.setOnMenuItemClickListener(this);
			MenuInflater inflater = resizeMenu.getMenuInflater();
			inflater.inflate(MenuResources.resize_menu, resizeMenu.getMenu());
			resizeMenu.show();
		} else if(item.getItemId() == ViewIds.menu_change_layout) {
			// The layout moves through nine states in order. Example: rowCount 1 with numRows 3
			// becomes 2 and 1, while 3 and 3 wraps to 1 and 1. Values outside 1 to 3 are left
			// unchanged.
			int rowCount = DisplayConfig.getRowCount();
			int numRows = DisplayConfig.getNumRows();
			// step numRows through 1..3; after 3 move rowCount on to the next value
			if(rowCount == 1) {
				if(numRows == 1) {
					numRows = 2;
				} else if(numRows == 2) {
					numRows = 3;
				} else if(numRows == 3) {
					numRows = 1;
					rowCount = 2;
				}
			} else if(rowCount == 2) {
				if(numRows == 1) {
					numRows = 2;
				} else if(numRows == 2) {
					numRows = 3;
				} else if(numRows == 3) {
					numRows = 1;
					rowCount = 3;
				}
			} else if(rowCount == 3) {
				if(numRows == 1) {
					numRows = 2;
				} else if(numRows == 2) {
					numRows = 3;
				} else if(numRows == 3) {
					numRows = 1;
					rowCount = 1;
				}
			}
			WidgetLayout.arrange(this, rowCount, numRows);
			DisplayConfig.setRows(rowCount, numRows);
			// The slot menu is shown again so the user can keep stepping through layouts.
			popupMenu.show();
		} else if(item.getItemId() == ViewIds.menu_widen) {
			// Resizing works in steps of 10 pixels, and the resize menu reopens after each step so
			// steps can repeat.
			adjustParentWidth(selectedButton, 10);
			resizeMenu.show();
		} else if(item.getItemId() == ViewIds.menu_narrow) {
			adjustParentWidth(selectedButton, -10);
			resizeMenu.show();
		} else if(item.getItemId() == ViewIds.menu_heighten) {
			adjustParentHeight(selectedButton, 10);
			resizeMenu.show();
		} else if(item.getItemId() == ViewIds.menu_shorten) {
			adjustParentHeight(selectedButton, -10);
			resizeMenu.show();
		} else if(item.getItemId() == ViewIds.menu_reset_sizes) {
			// Sets every slot's width and height to 0.
			resetSizes(this);
		}
		return true;
	}

	/**
	 * On losing focus, View.NO_ID clears the explicit targets so normal focus search applies
	 * again.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Registered on each host view in addWidgetView. Focus swaps the background for a
		// highlighted one, and losing focus restores the default.
		if(hasFocus) {
			view.setBackgroundResource(DrawableIds.widget_background_focused);
			AppUtils.tintDrawable(view.getBackground(), DisplayConfig.getHighlightTint());
			// where no widget lies in a direction, send focus to the fixed
			// views outside the widget area; otherwise let native focus search
			// move to the next widget.
			if(!(view.focusSearch(FOCUS_DOWN) instanceof AppWidgetHostView)) {
				// Down goes to focus_down_target if this layout contains it, else to
				// focus_down_fallback, else focus search is left as it is.
				if(this.findViewById(ViewIds.focus_down_target) != null) {
					view.setNextFocusDownId(ViewIds.focus_down_target);
				} else if(this.findViewById(ViewIds.focus_down_fallback) != null) {
					view.setNextFocusDownId(ViewIds.focus_down_fallback);
				}
			}
			if(!(view.focusSearch(FOCUS_UP) instanceof AppWidgetHostView)) {
				view.setNextFocusUpId(ViewIds.focus_exit_target);
			}
			if(!(view.focusSearch(FOCUS_LEFT) instanceof AppWidgetHostView)) {
				view.setNextFocusLeftId(ViewIds.focus_exit_target);
			}
			if(!(view.focusSearch(FOCUS_RIGHT) instanceof AppWidgetHostView)) {
				view.setNextFocusRightId(ViewIds.focus_exit_target);
			}
		} else {
			view.setBackgroundResource(defaultBackground);
			AppUtils.tintDrawable(view.getBackground(), DisplayConfig.getWidgetTint());
			view.setNextFocusDownId(View.NO_ID);
			view.setNextFocusUpId(View.NO_ID);
			view.setNextFocusLeftId(View.NO_ID);
			view.setNextFocusRightId(View.NO_ID);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			touchDownTime = event.getEventTime();
			break;
			case MotionEvent.ACTION_UP:
			// a short tap opens the menu
			if(event.getEventTime() - touchDownTime < 500) {
				onClick(v);
			}
			break;
			case MotionEvent.ACTION_MOVE:
			// The larger axis wins. Example: a move from (200, 300) to (215, 304) gives xdist 15
			// and ydist 4, so the width grows by 15.
			float xdist = event.getRawX() - downX;
			float ydist = event.getRawY() - downY;
			if(Math.abs(xdist) > Math.abs(ydist)) {
				int adjustBy = (int) xdist;
				adjustParentWidth(v, adjustBy);
				downX = event.getRawX();
				downY = event.getRawY();
			} else {
				int adjustBy = (int) ydist;
				adjustParentHeight(v, adjustBy);
				downX = event.getRawX();
				downY = event.getRawY();
			}
			break;
		}
		return true;
	}

	public final void startListening() {
		widgetHost.startListening();
	}

	/**
	 * A pick result goes on to the provider's configure screen if it declares one, otherwise
	 * straight to createWidget. Pick and configure results are not saved here; they are saved when
	 * edit mode exits. A cancel that carries a widget id releases that id from the host.
	 */
	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == ViewIds.request_pick) {
				int widgetId = data.getExtras()
					.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(widgetId);
				if(info.configure != null) {
					Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
					intent.setComponent(info.configure);
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
					((Activity)context)
						.startActivityForResult(intent, ViewIds.request_configure);
				} else {
					createWidget(data);
				}
			} else if(requestCode == ViewIds.request_configure) {
				createWidget(data);
			} else if(requestCode == ViewIds.request_bind) {
				// the user allowed binding the pending widget
				addWidgetView(pendingWidgetId, pendingButton, pendingWidth, pendingHeight);
				// Persists the newly bound widget's id and size for its slot.
				saveLayout();
			}
		} else if(resultCode == Activity.RESULT_CANCELED && data != null) {
			int cancelledWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if(cancelledWidgetId != -1) {
				widgetHost.deleteAppWidgetId(cancelledWidgetId);
			}
		}
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		// Passes null when no widget lies under the press.
		widgetLayout.onLongClick(
			findWidgetAt(this, e.getRawX(), e.getRawY())
		);
	}
	
	/**
	 * Walks the tree from the last child back and strips focusability from the views inside each
	 * widget, so D-pad focus stops at the host view.
	 */
	private void unfocusWidgets(ViewGroup vg) {
		for(int i = vg.getChildCount() - 1; i >= 0; --i) {
			if(AppWidgetHostView.class.isInstance(vg.getChildAt(i))) {
				clearFocusTags((AppWidgetHostView) vg.getChildAt(i));
			} else if(ViewGroup.class.isInstance(vg.getChildAt(i))) {
				unfocusWidgets((ViewGroup) vg.getChildAt(i));
			}
		}
	}
	
	/**
	 * Recursive. Every descendant loses its background, and each focusable one is tagged "fc" and
	 * made non-focusable.
	 */
	private void clearFocusTags(ViewGroup vg) {
		for(int i = vg.getChildCount() - 1; i >= 0; --i) {
			View child = vg.getChildAt(i);
			child.setBackgroundResource(android.R.color.transparent);
			if(child.isFocusable()) {
				child.setTag("fc");
				child.setFocusable(false);
			}
			if(ViewGroup.class.isInstance(child)) {
				clearFocusTags((ViewGroup) child);
			}
		}
	}
	
	/**
	 * Reverses setupButtons: host views become focusable, slot buttons are hidden, and other
	 * groups are made non-focusable. Each widget's contents are cleared again, so only the host
	 * view can take focus.
	 */
	final void restoreFocusables(ViewGroup vg) {
		int vgChildren = vg.getChildCount();
		for(int i = 0; i < vgChildren; ++i) {
			View elm = vg.getChildAt(i);
			if(AppWidgetHostView.class.isInstance(elm)) {
				elm.setFocusable(true);
				clearFocusTags((ViewGroup)elm);
			} else if(Button.class.isInstance(elm)) {
				elm.setVisibility(INVISIBLE);
			} else if(ViewGroup.class.isInstance(elm)) {
				elm.setFocusable(false);
				restoreFocusables((ViewGroup) elm);
			}
		}
	}
	
	/**
	 * Re-applies the current default background and tints to every widget and button, for example
	 * after a tint change.
	 */
	public final void applyBackgrounds(ViewGroup vg) {
		for(int i = vg.getChildCount() - 1; i >= 0; --i) {
			View elm = vg.getChildAt(i);
			if(AppWidgetHostView.class.isInstance(elm)) {
				elm.setBackgroundResource(defaultBackground);
				AppUtils.tintDrawable(elm.getBackground(), DisplayConfig.getWidgetTint());
			}
			if(Button.class.isInstance(elm)) {
				AppUtils.tintDrawable(elm.getBackground(), DisplayConfig.getHighlightTint());
			} else if(ViewGroup.class.isInstance(elm)) {
				applyBackgrounds((ViewGroup) elm);
			}
		}
	}
	
	/**
	 * Each FrameLayout is treated as a slot and is not searched further. An id of -1 means no
	 * widget was saved, so only the size is restored, and a missing size reads as 0. The slot is
	 * found again by id from this layout, so slot ids must be unique.
	 */
	private void restoreWidgets(ViewGroup vg) {
		int vgChildren = vg.getChildCount();
		for(int i = 0; i < vgChildren; ++i) {
			View elm = vg.getChildAt(i);
			if(AppWidgetHostView.class.isInstance(elm)) {
				continue;
			} else if(FrameLayout.class.isInstance(elm)) {
				int layout = elm.getId();
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				Resources resources = getResources();
				String widgetLayoutName = resources.getResourceEntryName(layout);
				int widgetId = sharedPrefs.getInt(widgetLayoutName + ":AppWidgetID", -1);
				int widgetHeight = sharedPrefs.getInt(widgetLayoutName + ":Height", 0);
				int widgetWidth = sharedPrefs.getInt(widgetLayoutName + ":Width", 0);
				View fl = findViewById(layout);
				Button bt = (Button) fl.findViewById(ViewIds.widget_button);
				if(widgetId == -1) {
					setParentWidth(bt, widgetWidth);
					setParentHeight(bt, widgetHeight);
				} else {
					addWidgetView(widgetId, bt, widgetWidth, widgetHeight);
				}
			} else if(ViewGroup.class.isInstance(elm)) {
				restoreWidgets((ViewGroup) elm);
			}
		}
	}

	/**
	 * Removes the slot's widget, frees its id in the host and clears the slot's saved prefs.
	 */
	private void removeWidget(ViewGroup vg) {
		for(int i = 0; i < vg.getChildCount(); ++i) {
			View v = vg.getChildAt(i);
			if(v instanceof AppWidgetHostView) {
				vg.removeViewAt(i);
				widgetHost.deleteAppWidgetId(((AppWidgetHostView) v).getAppWidgetId());
				int layout = vg.getId();
				clearWidgetPrefs(layout);
			}
		}
	}
	
	private void applyLayout() {
		int rowCount = DisplayConfig.getRowCount();
		int numRows = DisplayConfig.getNumRows();
		WidgetLayout.arrange(this, rowCount, numRows);
	}
	
	/**
	 * Sets every slot button's parent width and grandparent height to 0; since 0 is not negative,
	 * each one is applied.
	 */
	private void resetSizes(ViewGroup vg) {
		int vgChildren = vg.getChildCount();
		for(int i = 0; i < vgChildren; ++i) {
			View elm = vg.getChildAt(i);
			if(AppWidgetHostView.class.isInstance(elm)) {
				continue;
			} else if(Button.class.isInstance(elm)) {
				setParentWidth(elm, 0);
				setParentHeight(elm, 0);
			} else if(ViewGroup.class.isInstance(elm)) {
				resetSizes((ViewGroup) elm);
			}
		}
	}
	
	private void saveLayout() {
		saveWidgetState(this);
	}
	
	/**
	 * Recursive save of every slot's state.
	 */
	private void saveWidgetState(ViewGroup vg) {
		int vgChildren = vg.getChildCount();
		for(int i = 0; i < vgChildren; ++i) {
			View elm = vg.getChildAt(i);
			if(AppWidgetHostView.class.isInstance(elm)) {
				AppWidgetHostView widget = (AppWidgetHostView) elm;
				View widgetParent = (View) widget.getParent();
				int layout = widgetParent.getId();
				Resources resources = getResources();
				String widgetLayoutName = resources.getResourceEntryName(layout);
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putBoolean("widgetscreenfirsttime", false);
				editor.putInt(widgetLayoutName + ":AppWidgetID", widget.getAppWidgetId());
				editor.putInt(
					widgetLayoutName + ":Height",
					((View)widgetParent.getParent()).getLayoutParams().height
				);
				editor.putInt(widgetLayoutName + ":Width", widgetParent.getLayoutParams().width);
				editor.apply();
			} else if(FrameLayout.class.isInstance(elm)) {
				// The slot's keys are cleared before recursing, so a slot with no widget ends with
				// no id key and restores as -1; a widget found inside then writes its id and size
				// again.
				int layout = elm.getId();
				clearWidgetPrefs(layout);
				saveWidgetState((ViewGroup) elm);
			} else if(Button.class.isInstance(elm)) {
				// A slot button writes only the size, under the same keys the widget branch uses.
				View flatLayout = (View) elm.getParent();
				// layout is id of flatLayout
				int layout = ((View) elm.getParent()).getId();
				Resources resources = getResources();
				String widgetLayoutName = resources.getResourceEntryName(layout);
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt(
					widgetLayoutName + ":Height",
					((View)flatLayout.getParent()).getLayoutParams().height
				);
				editor.putInt(widgetLayoutName + ":Width", flatLayout.getLayoutParams().width);
				editor.apply();
			} else if(ViewGroup.class.isInstance(elm)) {
				saveWidgetState((ViewGroup) elm);
			}
		}
	}
	
	/**
	 * Must run before any other method, because it sets the context, touch handler, widget manager
	 * and host and starts the host listening.
	 */
	public final void initialize(Home context, WidgetLayout widgetLayoutHandler, int position) {
		this.context = context;
		touchHandler = context.touchHandler;
		widgetManager = AppWidgetManager.getInstance(context);
		widgetHost = new AppWidgetHost(context, ViewIds.appwidget_host);
		widgetLayout = widgetLayoutHandler;
		widgetHost.startListening();
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Read before clearWidgetPrefs, which writes this flag false and would otherwise hide the
		// first run.
		boolean firstTime = sharedPrefs.getBoolean("widgetscreenfirsttime", true);
		clearWidgetPrefs(DisplayConfig.getResetSlotId());
		// The slots are arranged before widgets are bound or restored into them.
		applyLayout();
		if(firstTime) {
			View defaultSlot = this.findViewById(ViewIds.default_widget_slot);
			Button bt = (Button) defaultSlot.findViewById(ViewIds.widget_button);
			// Position 0 binds a browser bookmarks widget and 1 a clock widget into the default
			// slot; other positions bind nothing. The bind may finish now or later through
			// handleActivityResult.
			if(position == 0) {
				bindProvider(
					"com.android.browser",
					"com.android.browser.widget.BookmarkThumbnailWidgetProvider",
					bt
				);
			} else if(position == 1) {
				bindProvider(
					"com.android.deskclock",
					"com.android.alarmclock.DigitalAppWidgetProvider",
					bt
				);
			}
		} else {
			restoreWidgets(this);
			exitEditMode();
		}
	}
	
	public final void setDefaultBackgroundEnabled(boolean enabled) {
		if(enabled) {
			defaultBackground = DrawableIds.widget_background;
		} else {
			// 0 removes the background when passed to setBackgroundResource. It only affects
			// widgets added, refocused or re-applied later.
			defaultBackground = 0;
		}
	}
	
	public final void stopListening() {
		widgetHost.stopListening();
	}
	
	public final boolean isEditing() {
		return editing;
	}
	
	public final void enterEditMode() {
		setupButtons(this);
		editing = true;
	}
	
	public final void exitEditMode() {
		// Saves only when leaving a real edit session, so the exitEditMode call in initialize does
		// not rewrite the prefs it just restored.
		if(editing) {
			saveWidgetState(this);
		}
		restoreFocusables(this);
		editing = false;
	}
	
	public final void refreshLayout() {
		applyLayout();
	}

	/**
	 * When not editing, each event is passed to the touch handler first; children still receive it
	 * unless it is intercepted. touchHandler must already be set by initialize.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int action;
		if(touchHandler != null && !editing) {
			touchHandler.handleTouch(this, e, false);
		}
		boolean result;
		action = MotionEventCompat.getActionMasked(e);
		// With the handler idle, only a release more than 500 ms after the press is intercepted
		// (press at 1000, release at 1600 gives 600), which keeps that long press from reaching a
		// child as a click. With the handler active, every event is intercepted.
		if(!touchHandler.isActive()) {
			switch(action) {
				case MotionEvent.ACTION_UP:
					if(e.getEventTime() - e.getDownTime() > 500) {
						return true;
					}
					break;
				default:
					result = false;
					return result;
			}
			result = false;
		} else {
			result = true;
		}
		return result;
	}
}
