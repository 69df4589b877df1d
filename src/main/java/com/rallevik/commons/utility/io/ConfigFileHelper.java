/*
 * Maps XML files onto Java objects by reflection. Each public entry point parses a file down to
 * its root element and then does one of three things: it builds one object of a class, builds an
 * array of objects of a class, or fills the static fields of a class and of its public member
 * classes from child elements. Object building matches tag names to class and field names without
 * regard to case. paserNodeObject and paserObjectArray call each other for nested and array
 * fields.
 */
package com.rallevik.commons.utility.io;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.lang.UByte;
import com.rallevik.commons.utility.lang.UInteger;
import com.rallevik.commons.utility.lang.UShort;

import java.io.File;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ConfigFileHelper
{
	private java.io.File file;

	private ConfigFileHelper()
	{
            
	}

	/**
	 * External general and parameter entities and external DTD loading are turned off before
	 * parsing; any parse error propagates to every public entry point.
	 */
	private static Document getDocument(File file) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(file);
	}

	/**
	 * Returns only element children, in document order. An empty tagName matches every element
	 * child, and parserConstant relies on that.
	 */
	private static Node[] findNodes(Node parentNode, String tagName)
	{
		if (parentNode == null)
			return new Node[0];
		NodeList childrenList = parentNode.getChildNodes();
		if (childrenList == null)
			return new Node[0];
		Vector v = new Vector();
		for (int i = 0; i < childrenList.getLength(); i++)
		{
			Node childNode = childrenList.item(i);
			if (childNode instanceof Element
					&& (((Element) childNode).getTagName().equalsIgnoreCase(
							tagName) || tagName.equals("")))
				v.add(childNode);
		}
		return (Node[]) v.toArray(new Node[0]);
	}

	private static Node findFirstNode(Node parentNode, String tagName)
	{
		if (parentNode == null)
			return null;
		NodeList childrenList = parentNode.getChildNodes();
		if (childrenList == null)
			return null;
		for (int i = 0; i < childrenList.getLength(); i++)
		{
			Node childNode = childrenList.item(i);
			if (childNode instanceof Element
					&& ((Element) childNode).getTagName().equalsIgnoreCase(
							tagName))
				return childNode;
		}
		return null;
	}

	private static Element getRootNode(File file) throws Exception
	{
		Document document = getDocument(file);
		if (document == null)
			throw new Exception("Get Document failed");
		return document.getDocumentElement();
	}

	public static Object parserObjectArray(String url, Class cl)
			throws Exception
	{
		File file = new File(url);
		return parserObjectArray(file, cl);
	}

	/**
	 * The array's elements are the root's children named by the class's simple name; a root
	 * holding three Msg elements gives a Msg[] of length 3.
	 */
	public static Object parserObjectArray(File file, Class cl)
			throws Exception
	{
		Node rootNode = getRootNode(file);
		if (rootNode == null)
		{
			Debugger.getLogger().logError("Get RootNode failed");
			throw new Exception("Get RootNode failed");
		}
		return paserObjectArray(rootNode, cl, getSimpleClassName(cl.getName()));
	}

	public static Object parserObject(String url, Class cl) throws Exception
	{
		return parserObject(new File(url), cl);
	}

	/**
	 * Only the first matching child of the root is used. If there is none, paserNodeObject
	 * receives null and builds the object as if every child were absent.
	 */
	public static Object parserObject(File file, Class cl) throws Exception
	{
		Node rootNode = getRootNode(file);
		if (rootNode == null)
		{
			Debugger.getLogger().logError("Get RootNode failed");
			throw new Exception("Get RootNode failed");
		}
		Node node = findFirstNode(rootNode, getSimpleClassName(cl.getName()));
		return paserNodeObject(node, cl);
	}

	/**
	 * Keeps the text after whichever of '.' or '$' comes last: "com.a.Msg$Item" gives "Item", and
	 * a name with neither is returned whole.
	 */
	private static String getSimpleClassName(String className)
	{
		int index = className.lastIndexOf(".");
		int index2 = className.lastIndexOf("$");
		index = index > index2 ? index : index2;
		if (index != -1)
			return className.substring(index + 1);
		else
			return className;
	}

	/**
	 * Makes one slot per matching child. int, short, byte, boolean and String slots take the
	 * child's trimmed text, other primitive slots keep their default, and any other type is built
	 * from the child by paserNodeObject.
	 */
	private static Object paserObjectArray(Node parentNode, Class cl,
			String tagName) throws Exception
	{
		Node nodes[] = findNodes(parentNode, tagName);
		Object obj = Array.newInstance(cl, nodes.length);
		for (int n = 0; n < nodes.length; n++)
			if (cl.isPrimitive())
			{
				String data = ((Text) nodes[n].getFirstChild()).getData()
						.trim();
				if (cl == Integer.TYPE)
					Array.setInt(obj, n, UInteger.parseUInteger(data));
				else
				if (cl == Short.TYPE)
					Array.setShort(obj, n, UShort.parseUShort(data));
				else
				if (cl == Byte.TYPE)
					Array.setByte(obj, n, Byte.parseByte(data));
				else
				if (cl == Boolean.TYPE)
					Array.setBoolean(obj, n, Boolean.valueOf(data).booleanValue());			} else
				if (cl == String.class)
				{
					String data = ((Text) nodes[n].getFirstChild()).getData()
							.trim();
					Array.set(obj, n, data);
				} else
				{
					Object instance = paserNodeObject(nodes[n], cl);
					Array.set(obj, n, instance);
				}

		return obj;
	}

	/**
	 * The instance comes from the no-argument constructor, and each declared field is then filled
	 * from the child element named after it. Fields of the class's own type are skipped, so the
	 * recursion cannot loop on them.
	 */
	private static Object paserNodeObject(Node node, Class cl) throws Exception
	{
		// 允许调用非公有构造函数；每个类都需要无参构造函数
		Constructor constructor = cl.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object instance = constructor.newInstance();
		// For String the node's trimmed text is returned instead; a null node or a missing text
		// child ends in the catch and yields an empty string.
		if (cl == String.class)
			try{
			    Node childNode = node.getFirstChild();
                            String data = ((Text) childNode).getData().trim();
                            return data;
                        }catch(Exception ex)
                        {
                            return "";
                        }
		Field f[] = cl.getDeclaredFields();
		AccessibleObject.setAccessible(f, true);
		for (int i = 0; i < f.length; i++)
			if (f[i].getType() != cl)
				if (f[i].getType().isPrimitive())
				{
					Node childNode = findFirstNode(node, f[i].getName());
					// An absent or empty child is parsed as "0", so boolean fields become false;
					// primitive types other than int, short, byte and boolean keep their default.
					String data = "0";
					if (childNode != null && childNode.getFirstChild() != null)
						data = ((Text) childNode.getFirstChild()).getData()
								.trim();
					if (f[i].getType() == Integer.TYPE)
						f[i].setInt(instance, UInteger.parseUInteger(data));
					else
					if (f[i].getType() == Short.TYPE)
						f[i].setShort(instance, UShort.parseUShort(data));
					else
					if (f[i].getType() == Byte.TYPE)
						f[i].setByte(instance, Byte.parseByte(data));
                    else
					if (f[i].getType() == Boolean.TYPE)
                        f[i].setBoolean(instance, Boolean.valueOf(data).booleanValue());
				} else
					if (f[i].getType().isArray())
					{
						// Array items are repeated children named after the field, with no
						// wrapper: <Msg><a>1</a><a>2</a></Msg> gives field a a length of 2.
						Object obj = paserObjectArray(node, f[i].getType()
								.getComponentType(), f[i].getName());
						f[i].set(instance, obj);
					} else
					{
						Node childNode = findFirstNode(node, f[i].getName());
						f[i].set(instance, paserNodeObject(childNode, f[i]
								.getType()));
					}

		return instance;
	}

	public static void parserConstantDef(String url, Class cl) throws Exception
	{
		parserConstantDef(new File(url), cl);
	}

	public static void parserConstantDef(File file, Class cl) throws Exception
	{
		Node rootNode = getRootNode(file);
		if (rootNode == null)
		{
			Debugger.getLogger().logError("Get RootNode failed");
			throw new Exception("Get RootNode failed");
		}
		parserConstant(rootNode, cl);
	}

	/**
	 * Fills only static fields, so no instance is created, then repeats the same work for each
	 * public member class using the child element named by its simple name.
	 */
	private static void parserConstant(Node rootNode, Class cl)
			throws Exception
	{
		// Maps each element's exact tag name to its trimmed text, or "" when the element is empty;
		// a repeated tag keeps its last value, and this lookup is case-sensitive.
		HashMap map = new HashMap();
		Node nodes[] = findNodes(rootNode, "");
		for (int n = 0; n < nodes.length; n++)
			map.put(((Element) nodes[n]).getTagName(), nodes[n].getFirstChild() == null ? "" : ((Text) nodes[n]
					.getFirstChild()).getData().trim());

		Field f[] = cl.getDeclaredFields();
		AccessibleObject.setAccessible(f, true);
		for (int i = 0; i < f.length; i++)
			if (Modifier.isStatic(f[i].getModifiers()))
			{
				// A String field is set to null when no tag matches, overwriting any value it held
				// before.
				String value = (String) map.get(f[i].getName());
				if (f[i].getType() == String.class)
					f[i].set(null, value);
				else
				if (f[i].getType().isPrimitive())
				{
					// An absent or empty value leaves the field as it was and logs an error naming
					// the class and field. Here byte goes through UByte, and double is also
					// accepted.
					if (value != null && !value.equals(""))
					{
						if (f[i].getType() == Integer.TYPE)
							f[i].setInt(null, UInteger.parseUInteger(value));
						else
						if (f[i].getType() == Short.TYPE)
							f[i].setShort(null, UShort.parseUShort(value));
						else
						if (f[i].getType() == Byte.TYPE)
							f[i].setByte(null, UByte.parseUByte(value));
						else
						if (f[i].getType() == Boolean.TYPE)
							f[i].setBoolean(null, Boolean.valueOf(value).booleanValue());
						else
						if (f[i].getType() == Double.TYPE)
							f[i].setDouble(null, Double.parseDouble(value));
					} else
						Debugger.getLogger().logError(
								"[Class:" + cl.getName() + ": field:"
										+ f[i].getName() + "] : Not defined");
				}
			}

		// A missing section element gives a null subNode, which findNodes treats as empty, so that
		// class's String fields become null and each of its primitive fields logs an error.
		Class subClass[] = cl.getClasses();
		for (int i = 0; i < subClass.length; i++)
		{
			Node subNode = findFirstNode(rootNode,
					getSimpleClassName(subClass[i].getName()));
			parserConstant(subNode, subClass[i]);
		}

	}

	/**
	 * Demo that reads xmlTest.xml from the working directory into a Msg array and prints the root
	 * name plus each element's array lengths and flag.
	 */
	public static void main(String argv[])
	{
		try
		{
			Msg msg[] = (Msg[])
					parserObjectArray("xmlTest.xml", Msg.class);
			Element rootNode = getRootNode(new File("xmlTest.xml"));
			System.out.println(rootNode.getNodeName());
			System.out.println(rootNode.toString());
			msg = (Msg[]) parserObjectArray("xmlTest.xml", Msg.class);
			System.out.println(msg.length);
			for (int i = 0; i < msg.length; i++)
			{
				System.out.println(msg[i].a.length);
				System.out.println(msg[i].b);
				System.out.println(msg[i].item.length);
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
