/*
 * Turns resource names into integer IDs at run time, so code can reach layouts, views, strings and
 * other resources without compile-time references. Most methods call Resources.getIdentifier in
 * the app's own package, which gives 0 for an unknown name. The two styleable lookups instead read
 * the generated R class by reflection through getResourceId.
 */
package com.prilatia.comic.otherutils;

import android.content.Context;

import java.lang.reflect.Field;

public class LongtuGameDMZJRhelperUtil {
	
	public static int getLayoutResIDByName(Context context, String name) {
		int id;
		id = context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
		return id;

	}

	public static int getIdResIDByName(Context context, String name) {
		int id;
		id = context.getResources().getIdentifier(name, "id",
				context.getPackageName());
		return id;
	}

	public static int getDrawableResIDByName(Context context, String name) {
		int id;
		id = context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
		return id;
	}

	public static int getStringResIDByName(Context context, String name) {
		int id;
		id = context.getResources().getIdentifier(name, "string",
				context.getPackageName());
		return id;
	}

	public static int getColorResIDByName(Context context, String name) {
		int id;
		id = context.getResources().getIdentifier(name, "color",
				context.getPackageName());
		return id;
	}

	public static int getDimenResIDByName(Context context, String name) {
		int id;
		id = context.getResources().getIdentifier(name, "dimen",
				context.getPackageName());
		return id;
	}

	public static int getRawResIDByName(Context context, String name) {
		int id;
		id = context.getResources().getIdentifier(name, "raw",
				context.getPackageName());
		return id;
	}

	public static int getAnimResIDByName(Context context, String name) {
		int id;
		id = context.getResources().getIdentifier(name, "anim",
				context.getPackageName());
		return id;
	}
	
	public static int getArrayResIDByName(Context context, String name) {
		int id;
		id = context.getResources().getIdentifier(name, "array",
				context.getPackageName());
		return id;
	}
	
	/**
	 * getResourceId returns null when nothing matches, so the cast and unboxing here throw rather
	 * than giving 0; only names whose R field is an int, such as an attribute index, work here.
	 */
	public static int getStyleableResIDByName(Context context, String name) {
		return ((Integer) getResourceId(context, name, "styleable")).intValue();
	}
	
	public static int getStyleResIDByName(Context context, String name) {
		int id;
		id = context.getResources().getIdentifier(name, "style",
				context.getPackageName());
		return id;
	}
	
	/**
	 * Declare-styleable names map to int arrays in R, so this returns that array of attribute IDs,
	 * or null when the name or the R class is not found.
	 */
	public static int[] getStyleableArray(Context context, String name) {
		return (int[]) getResourceId(context, name, "styleable");
	}
	
	/**
	 * Loads "<package>.R" using the context's package name, picks the nested class whose simple
	 * name equals type, and returns the static value of the public field called name. A missing
	 * class or field, or any reflection error, ends in null after a stack trace is printed.
	 */
	private static Object getResourceId(Context context, String name,
			String type) {
		String packageClassName = context.getPackageName() + ".R";
		try {
			Class<?> cls = Class.forName(packageClassName);
			Class[] childClasses = cls.getClasses();

			for (Class childClass : childClasses) {
				String simpleName = childClass.getSimpleName();
				if (simpleName.equals(type)) {
					Field[] fields = childClass.getFields();
					for (Field field : fields) {
						String fieldName = field.getName();
						if (fieldName.equals(name)) {
							System.out.println(fieldName);
							return field.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
