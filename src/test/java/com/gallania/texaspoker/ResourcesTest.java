/*
 * Checks that the resource ids in the R classes loaded at run time match the hex constants written
 * in the R sources of the main tree, and that a game dialog inflates its layout in a Robolectric
 * activity. The first test reads each R source line by line. A class line other than R sets the
 * current inner class, and each int field after it is looked up by reflection and compared.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawatexasstormEN.R;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The resources that aapt builds: ids as the given R classes hold them, layouts with the views their code looks up. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void generatedIdsEqualTheGivenOnes() throws Exception {
		// For a line such as "public static final int foo = 0x7f010001;", group 1 is foo and group
		// 2 is the hex literal; "int[] foo" lines do not match, since a space must follow int.
		Pattern type = Pattern.compile("class (\\w+)"), field = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)");
		int compared = 0;
		// The filter takes R.java and names like R.1.java, not R2.java.
		for (File f : new File("src/main/java/com/obreno/wawatexasstormEN").listFiles((d, n) -> n.matches("R(\\.\\d)?\\.java"))) {
			String cls = null;
			for (String line : Files.readAllLines(f.toPath())) {
				Matcher t = type.matcher(line), v = field.matcher(line);
				// The outer R line is skipped, and fields seen before any inner class are ignored
				// while cls is still null.
				if (t.find() && !t.group(1).equals("R"))
					cls = t.group(1);
				else if (v.find() && cls != null) {
					Integer id = generated(cls, v.group(1));
					if (id != null) {
						// The hex is parsed as a long and then narrowed, because Integer.parseInt
						// would overflow on literals of 0x80000000 and above; narrowing keeps the
						// same 32 bits.
						assertEquals(cls + "." + v.group(1), (int) Long.parseLong(v.group(2).substring(2), 16), (int) id);
						compared++;
					}
				}
			}
		}
		// The count fails the test if the scan matched next to nothing, for example when the
		// directory or the source format differs.
		assertTrue("ids compared: " + compared, compared > 1000);
		// the other packages' R classes are the same class
		assertEquals(R.layout.dialog_tip, com.obreno.wawapak.texaspoker.gamepart.R.layout.dialog_tip);
		assertEquals(R.id.content_tip, com.obreno.center.R.id.content_tip);
	}

	/**
	 * Reads the static int field of the nested class R$cls; returns null when the class or field
	 * is absent, so such fields are skipped rather than failed.
	 */
	private static Integer generated(String cls, String name) {
		try {
			return Class.forName("com.obreno.wawatexasstormEN.R$" + cls).getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	@Test
	public void aDialogOfTheGameInflatesItsLayout() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TipDialog tip = new TipDialog(activity, "Table is full");
		tip.show();
		assertEquals("Table is full", ((TextView) tip.findViewById(R.id.content_tip)).getText().toString());
	}
}
