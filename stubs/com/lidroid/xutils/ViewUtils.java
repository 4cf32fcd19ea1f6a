/*
 * Stand-in for the xUtils library's ViewUtils, which no registry here serves: sets the fields
 * marked @ViewInject to their views and makes the methods marked @OnClick, private ones too, the
 * click listeners of their views.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils
{
	public static void inject(Activity activity)
	{
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object target, View root)
	{
		try
		{
			for (Field field : target.getClass().getDeclaredFields())
			{
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null)
				{
					field.setAccessible(true);
					field.set(target, root.findViewById(viewInject.value()));
				}
			}
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		for (final Method method : target.getClass().getDeclaredMethods())
		{
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null)
			{
				continue;
			}
			method.setAccessible(true);
			for (int id : onClick.value())
			{
				root.findViewById(id).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							method.invoke(target, v);
						}
						catch (Exception e)
						{
							throw new IllegalStateException(e);
						}
					}
				});
			}
		}
	}
}
