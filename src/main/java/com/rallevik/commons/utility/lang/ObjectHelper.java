/*
 * Compares objects by reflection. Arrays are compared element by element, Comparable values
 * through compareTo, and other objects field by field over their public fields. Nested objects are
 * compared by recursion.
 */
package com.rallevik.commons.utility.lang;

import com.rallevik.commons.utility.debug.Debugger;

import java.lang.reflect.Field;
import java.util.Vector;

public class ObjectHelper
{

	public static int recursiveCompare(Object o1, Object obj)
	{
		if (o1 == obj)
			return 0;
		// Returns -1 whichever argument is null, so the sign does not say which side is null.
		if (o1 == null || obj == null)
			return -1;
		Class cl = o1.getClass();
		if (cl != obj.getClass())
			return -1;
		if (o1.getClass().isArray())
			return arrayCompare(o1, obj);
		if (o1 instanceof Comparable) // String、Integer等按值比较
			return ((Comparable) o1).compareTo(obj);
		// getFields returns only public fields, including inherited ones, so private state is
		// never compared.
		Field[] f = cl.getFields();
		for (int i = 0; i < f.length; i++)
		{
			try
			{
				if (f[i].getType().isPrimitive())
				{
					// Field.get boxes primitive values, for example an int to Integer, so they can
					// be compared with compareTo.
					int compare = ((Comparable) f[i].get(o1)).compareTo(((Comparable) f[i]
							.get(obj)));
					if (compare != 0)
						return compare;
				}
				else if (f[i].getType().isArray())
				{
					int compare = arrayCompare(f[i].get(o1), f[i].get(obj));
					if (compare != 0)
						return compare;
				}
				else
				{
					int compare = recursiveCompare(f[i].get(o1), f[i].get(obj));
					if (compare != 0)
						return compare;
				}
			}
			catch (Exception ex)
			{
				Debugger.getLogger().logExcept("", ex);
				return -1;
			}
		}
		return 0;
	}

	public static int recursiveCompare(Object o1, Object obj, String[] excludeFields)
	{
		// With no exclusion list this falls back to comparing every public field.
		if (excludeFields == null)
			return recursiveCompare(o1, obj);
		if (o1 == obj)
			return 0;
		if (o1 == null || obj == null)
			return -1;
		Class cl = o1.getClass();
		if (cl != obj.getClass())
			return -1;
		if (o1.getClass().isArray())
			return arrayCompare(o1, obj);
		if (o1 instanceof Comparable) // String、Integer等按值比较
			return ((Comparable) o1).compareTo(obj);
		Vector v = new Vector();
		Field[] f = cl.getFields();
		boolean flag = false;
		// Keeps each public field whose name matches no entry in excludeFields. The flag is reset
		// after each match so the next field starts clear.
		for (int i = 0; i < f.length; i++)
		{
			for (int j = 0; j < excludeFields.length; j++)
			{
				if (f[i].getName().equals(excludeFields[j]))
				{
					flag = true;
					break;
				}
			}
			if (!flag)
				v.add(f[i]);
			else
				flag = false;
		}
		f = (Field[]) v.toArray(new Field[0]);
		for (int i = 0; i < f.length; i++)
		{
			try
			{
				if (f[i].getType().isPrimitive())
				{
					int compare = ((Comparable) f[i].get(o1)).compareTo(((Comparable) f[i]
							.get(obj)));
					if (compare != 0)
						return compare;
				}
				else if (f[i].getType().isArray())
				{
					int compare = arrayCompare(f[i].get(o1), f[i].get(obj));
					if (compare != 0)
						return compare;
				}
				else
				{
					int compare = recursiveCompare(f[i].get(o1), f[i].get(obj));
					if (compare != 0)
						return compare;
				}
			}
			catch (Exception ex)
			{
				Debugger.getLogger().logExcept("", ex);
				return -1;
			}
		}
		return 0;
	}

	public static int arrayCompare(Object a, Object a2)
	{
		if (a == a2)
			return 0;
		if (a == null || a2 == null)
			return -1;
		int length = java.lang.reflect.Array.getLength(a);
		// Arrays of different lengths give -1 before any element is looked at.
		if (java.lang.reflect.Array.getLength(a2) != length)
			return -1;

		// For primitive arrays Array.get boxes each element. For example, byte 1 against byte 2
		// gives Byte.compareTo = -1, which is what main prints.
		if (a.getClass().getComponentType().isPrimitive())
			for (int i = 0; i < length; i++)
			{
				int compare = ((Comparable) java.lang.reflect.Array
						.get(a, i)).compareTo(java.lang.reflect.Array
						.get(a2, i));
				if (compare != 0)
					return compare;
			}
		else
			for (int i = 0; i < length; i++)
			{
				int compare = recursiveCompare(java.lang.reflect.Array
						.get(a, i), java.lang.reflect.Array.get(a2, i));
				if (compare != 0)
					return compare;
			}
		return 0;

	}

	public static void main(String[] args)
	{
		byte[] a = new byte[10];
		byte[] b = new byte[10];
		a[0] = 1;
		b[0] = 2;
		System.out.println(recursiveCompare(a, b));
	}
}
