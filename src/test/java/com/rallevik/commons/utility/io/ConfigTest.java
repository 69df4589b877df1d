/*
 * Tests configuration reading and writing: property files, XML parsed into objects and static
 * constants, per-class authority files and the i18n translator. Most tests work in temporary
 * directories. The authority test writes under resources/config/authority in the working directory
 * and removes that tree afterwards.
 */
package com.rallevik.commons.utility.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallevik.commons.authority.AuthorityConfigFactory;
import com.rallevik.commons.i18n.I18nTranslator;
import com.rallevik.commons.i18n.TranslatorElement;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 配置文件的读写与解析 */
class ConfigTest
{
	/**
	 * Target for parserConstantDef. Each XML element whose name matches a public static field sets
	 * that field, and a nested element such as Inner fills the nested class's fields.
	 */
	public static class Consts
	{
		public static String NAME;
		public static int PORT;
		public static short WIDE;
		public static byte SMALL;
		public static boolean FLAG;
		public static double RATE;

		public static class Inner
		{
			public static String LABEL;
		}
	}

	/**
	 * The private constructor checks that parserObject can still create instances.
	 */
	public static class Slot
	{
		public int index;
		public int port;

		private Slot()
		{
		}
	}

	@Test
	void configFileSetsOnlyKnownKeysAndSaves(@TempDir Path dir) throws Exception
	{
		File file = dir.resolve("a.properties").toFile();
		Files.writeString(file.toPath(), "host=localhost\n");
		ConfigFile config = new ConfigFile(file.getPath());
		config.setProperty("host", "127.0.0.1");
		config.setProperty("port", "80");
		// setProperty on a key absent from the file is ignored. isHasProperty stays false and the
		// saved file has no port entry, while host is overwritten.
		assertFalse(config.isHasProperty("port"));
		config.save("saved");

		ConfigFile reloaded = new ConfigFile(file.getPath());
		assertEquals("127.0.0.1", reloaded.getProperty("host"));
		assertNull(reloaded.getProperty("port"));
	}

	@Test
	void configFileHelperParsesObjectsAndConstants(@TempDir Path dir) throws Exception
	{
		// xmlTest.xml is found by name, not inside the temporary directory. It holds two Msg
		// elements, and parserObject returns only the first.
		Msg[] msgs = (Msg[]) ConfigFileHelper.parserObjectArray("xmlTest.xml", Msg.class);
		assertEquals(2, msgs.length);
		assertArrayEquals(new int[] { 1, 2 }, msgs[0].a);
		assertTrue(msgs[0].b);
		assertArrayEquals(new String[] { "first" }, msgs[0].str);
		assertArrayEquals(new String[] { "x", "y" }, msgs[0].item[0].str);
		assertEquals(7, msgs[0].item[0].i);
		assertEquals(3, msgs[0].item[0].b);
		assertEquals(2, msgs[1].item.length);
		assertEquals(9, msgs[1].item[1].i);

		Msg first = (Msg) ConfigFileHelper.parserObject("xmlTest.xml", Msg.class);
		assertArrayEquals(new int[] { 1, 2 }, first.a);

		File slotXml = dir.resolve("slot.xml").toFile();
		// The empty port element leaves the int at its default of 0.
		Files.writeString(slotXml.toPath(), "<root><Slot><index>3</index><port/></Slot></root>");
		Slot slot = (Slot) ConfigFileHelper.parserObject(slotXml.getPath(), Slot.class);
		assertEquals(3, slot.index);
		assertEquals(0, slot.port);

		File consts = dir.resolve("consts.xml").toFile();
		Files.writeString(consts.toPath(), "<root><NAME>ems</NAME><PORT>8080</PORT><WIDE>40000</WIDE><SMALL>200</SMALL>"
				+ "<FLAG>true</FLAG><RATE>0.5</RATE><NOTE/><Inner>\n<LABEL>inner</LABEL></Inner></root>");
		ConfigFileHelper.parserConstantDef(consts.getPath(), Consts.class);
		assertEquals("ems", Consts.NAME);
		assertEquals(8080, Consts.PORT);
		// Out-of-range numbers are stored as their narrowed bits, not rejected: 40000 becomes the
		// short -25536 and 200 the byte -56, which the casts here express.
		assertEquals((short) 40000, Consts.WIDE);
		assertEquals((byte) 200, Consts.SMALL);
		assertTrue(Consts.FLAG);
		assertEquals(0.5, Consts.RATE);
		assertEquals("inner", Consts.Inner.LABEL);
	}

	@Test
	void authorityComesFromTheClassFile() throws Exception
	{
		File root = new File("resources/config/authority");
		// The authority file's path is the class's fully qualified name with dots turned into
		// directory separators, under the root.
		File file = new File(root, ConfigTest.class.getName().replace('.', File.separatorChar));
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "alarm.edit=admin\n");
		try
		{
			assertEquals("admin", AuthorityConfigFactory.getAuthority(ConfigTest.class, "alarm.edit"));
			assertNull(AuthorityConfigFactory.getAuthority(ConfigTest.class, "alarm.delete"));
			// A key that exists only in another class's file gives null.
			assertNull(AuthorityConfigFactory.getAuthority(Consts.class, "alarm.edit"));
		}
		finally
		{
			// Walking in reverse order deletes children before their parents, so each directory is
			// empty when it is removed.
			Files.walk(root.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	@Test
	void translatorGivesBundleTextOrTheKey()
	{
		I18nTranslator translator = new I18nTranslator();
		assertEquals("告警", translator.getString("alarm.title"));
		// An unknown key comes back unchanged, and TranslatorElement does the same for its own
		// key.
		assertEquals("no.such.key", translator.getString("no.such.key"));
		assertEquals("告警", new TranslatorElement(translator, "alarm.title").getString());
		assertEquals("other", new TranslatorElement(translator, "other").getString());
	}
}
