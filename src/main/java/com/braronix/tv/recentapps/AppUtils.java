/*
 * Holds the recent-app lists shared by the activity, the grid adapter and the saved-app loader,
 * and builds the grid icons. getAppIcon loads an app's extra-high-density icon, rescales it to 96
 * by 96 when needed, and passes it to createBlankIcon. That method draws the icon over a randomly
 * coloured background asset on a 100 by 125 bitmap and adds a badge. The package and class lists
 * are kept index-aligned, so entry i of each describes the same activity.
 */
package com.braronix.tv.recentapps;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AppUtils
{
	/**
	 * Index-aligned with recentClasses. The activity resets and refills both lists on each start.
	 */
	static ArrayList<String> recentPackages = null;
	static ArrayList<String> recentClasses = null;
	static List<ActivityManager.RecentTaskInfo> recentTaskInfos = null;

	private static int getDrawableWidth(
			Drawable drawable)
	{
		// A drawable that is not a bitmap reports 96, the target size, so getAppIcon never tries
		// to rescale it.
		return (drawable instanceof BitmapDrawable)
			? ((BitmapDrawable) drawable).getBitmap().getWidth()
			: 96;
	}

	private static int getDrawableHeight(
			Drawable drawable)
	{
		return (drawable instanceof BitmapDrawable)
			? ((BitmapDrawable) drawable).getBitmap().getHeight()
			: 96;
	}

	public static Drawable getAppIcon(Context context,
			PackageManager packageManager,
			ApplicationInfo appInfo, Boolean notRunning)
	{
		Drawable icon = null;
		
		try
		{
			Resources resources = packageManager.getResourcesForApplication(appInfo);

			Drawable iconDrawable = resources.getDrawableForDensity(appInfo.icon,
				DisplayMetrics.DENSITY_XHIGH);

			if (getDrawableHeight(iconDrawable) != 96
				|| getDrawableWidth(iconDrawable) != 96)
			{
				// The cast only runs for bitmap drawables, because any other drawable reports 96
				// by 96 and skips this branch.
				Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) iconDrawable).getBitmap(),
					96,
					96,
					false);
				iconDrawable = new BitmapDrawable(context.getResources(),
					bitmap);
			}
			
			// icon stays null when the app's resources cannot be found.
			icon = createBlankIcon(
				context,
				iconDrawable,
				notRunning);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return icon;
	}

	@SuppressWarnings("deprecation")
	private static Drawable createBlankIcon(
			Context context,
			Drawable drawable,
			boolean notRunning)
	{
		Bitmap finalBitmap;
		
		try
		{
			// The background asset is later bounded to 0..99 by 0..124, so it fills this whole 100
			// by 125 bitmap.
			finalBitmap = Bitmap.createBitmap(100,
				125,
				Bitmap.Config.ARGB_8888);
			
			Canvas finalCanvas = new Canvas(finalBitmap);
			
			String[] colors = { "blue", "green", "grey", "green", "orange",
				"purple", "red", "yellow" };

			// Picks one of eight entries at random, so a cell's background colour can change each
			// time the grid is built.
			String blankIcon = "blankicons/blank"
				+ colors[new Random().nextInt(8)] + "icon.png";

			InputStream inStream = context.getAssets()
				.open(blankIcon);

			Drawable blankDrawable = Drawable.createFromStream(inStream,
				null);

			inStream.close();

			blankDrawable.setBounds(0,
				0,
				99,
				124);

			blankDrawable.draw(finalCanvas);

			int w = getDrawableWidth(drawable);
			int h = getDrawableHeight(drawable);

			// Centres the icon horizontally and rests it near the bottom edge. For a 96-wide,
			// 96-high icon, left is 2, right is 97, top is 125-96-2=27 and bottom is 122.
			drawable.setBounds(0 + (100 - w) / 2,
				125 - h - 2,
				99 - (100 - w) / 2,
				122);

			drawable.draw(finalCanvas);

			if (notRunning)
			{
				Drawable badge = context.getResources()
					.getDrawable(R.drawable.ic_check_box_black_24dp);
				
				// Pins the badge to the bottom-right corner. For example, a 24 by 24 bitmap badge
				// gets left 73 and top 98 and ends at 98,123.
				badge.setBounds(100 - getDrawableWidth(badge) - 3,
					125 - getDrawableHeight(badge) - 3,
					98,
					123);
				
				badge.draw(finalCanvas);
			}
			else if (!notRunning)
			{
				Drawable badge = context.getResources()
					.getDrawable(R.drawable.ic_warning_black_24dp);
				
				badge.setBounds(100 - getDrawableWidth(badge) - 3,
					125 - getDrawableHeight(badge) - 3,
					98,
					123);
				
				badge.draw(finalCanvas);
			}

			// If any step above throws, the drawable passed in is returned instead, without the
			// background or badge.
			drawable = new BitmapDrawable(context.getResources(),
				finalBitmap);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return drawable;
	}

	public static void hideSystemUi(Activity activity,
			int rootViewId)
	{
		ViewGroup rootView = (ViewGroup) activity.findViewById(
			rootViewId);
		activity.getWindow()
			.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Low profile dims the system bars rather than removing them.
		rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}
	
	public static boolean isLaunchable(
			Context context,
			String appPackageName)
	{
		boolean isLaunchable = false;
		
		try
		{
			// Returns false for a null name, for a package with no launcher intent, and when the
			// lookup throws.
			if (appPackageName != null && context.getPackageManager()
				.getLaunchIntentForPackage(appPackageName.toString()) != null)
			{
				isLaunchable = true;
			}
		}
		catch (Exception e)
		{}

		return isLaunchable;
	}
}
