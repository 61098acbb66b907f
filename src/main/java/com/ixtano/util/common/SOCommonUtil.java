/*
 * Finds resources of the host app by name at runtime, so code can refer to them without generated
 * R constants. Every lookup searches the app's own package, so the resources must be merged into
 * the host app.
 */
package com.ixtano.util.common;

import android.content.Context;

/**
 * 按名称读取应用自身包中的资源
 */
public class SOCommonUtil {

	public static boolean hasContext(Context context) {
		// Checks only for null.
		return context != null;
	}

	/**
	 * 按名称取字符串，不存在时返回空串
	 */
	public static String S(Context context, String name) {
		int id = getRes(context, name, "string");
		// getIdentifier returns 0 for an unknown name, and S turns that into "" instead of
		// throwing.
		return id == 0 ? "" : context.getString(id);
	}

	/**
	 * Like the other getRes4 methods, this returns 0 when the name is not found.
	 */
	public static int getRes4Lay(Context context, String name) {
		return getRes(context, name, "layout");
	}

	public static int getRes4Id(Context context, String name) {
		return getRes(context, name, "id");
	}

	public static int getRes4Dra(Context context, String name) {
		return getRes(context, name, "drawable");
	}

	public static int getRes4Sty(Context context, String name) {
		return getRes(context, name, "style");
	}

	/**
	 * 按名称取颜色值
	 */
	public static int getRes4Col(Context context, String name) {
		return context.getResources().getColor(getRes(context, name, "color"));
	}

	private static int getRes(Context context, String name, String type) {
		// Name-based lookup searches the calling app's package, whatever package this class lives
		// in.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
