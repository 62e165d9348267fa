/*
 * Robolectric tests that check the generated R class against the packaged resources. Each id must
 * map back to its own package, type and entry name, and every layout, string, drawable and colour
 * must load. Four styles must set the expected window flags when applied as themes, and two custom
 * attributes must resolve through obtainStyledAttributes.
 */
package com.renlavel.qnss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();

	@Test
	public void everyIdNamesItsOwnResource() throws Exception {
		int count = 0;
		for (Class<?> type : R.class.getClasses()) {
			// Styleable fields are int arrays and attribute indexes rather than resource ids, so
			// they are checked separately below.
			if (type == R.styleable.class) continue;
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals("com.renlavel.qnss:" + type.getSimpleName() + "/" + field.getName(),
						res.getResourcePackageName(id) + ":" + res.getResourceTypeName(id) + "/"
								+ res.getResourceEntryName(id).replace('.', '_'));
				count++;
			}
		}
		// Total of all non-styleable id fields; adding or removing any resource changes it.
		assertEquals(346, count);
		for (Field field : R.styleable.class.getFields()) {
			// Skips the int[] arrays such as ETWithDelete and checks only the index fields.
			if (field.getType() != int.class) continue;
			// ETWithDelete_delSrc splits into ETWithDelete and delSrc; the index then picks an
			// attr id out of that array, whose name must be attr/delSrc.
			String[] parts = field.getName().split("_");
			int[] attrs = (int[]) R.styleable.class.getField(parts[0]).get(null);
			assertEquals("com.renlavel.qnss:attr/" + parts[1], res.getResourceName(attrs[field.getInt(null)]));
		}
	}

	@Test
	public void resourcesLoad() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (Field field : R.layout.class.getFields()) {
			assertNotNull(field.getName(), inflater.inflate(field.getInt(null), null));
		}
		for (Field field : R.string.class.getFields()) {
			// Each string must contain at least one non-whitespace character.
			assertFalse(field.getName(), res.getString(field.getInt(null)).isBlank());
		}
		assertEquals("再次输入密码", res.getString(R.string.qs_enter_pwd_again));
		for (Field field : R.drawable.class.getFields()) {
			assertNotNull(field.getName(), context.getDrawable(field.getInt(null)));
		}
		assertNotNull(context.getDrawable(R.mipmap.ic_launcher));
		for (Field field : R.color.class.getFields()) {
			// No assertion here; getColor throws Resources.NotFoundException if a colour cannot be
			// resolved.
			context.getColor(field.getInt(null));
		}
		assertEquals(Color.BLACK, context.getColor(R.color.qs_black));
		assertEquals(Color.WHITE, context.getColor(R.color.qs_white));
		assertEquals(0xFF666666, context.getColor(R.color.qs_gray_6));
		assertEquals(Color.TRANSPARENT, context.getColor(R.color.qs_transparent));
	}

	@Test
	public void stylesApplyAsThemes() {
		assertWindow(R.style.QSGame_Dialog, true, false, false);
		assertWindow(R.style.QSGame_AgeTips_Dialog, true, false, false);
		assertWindow(R.style.QSGame_Theme_FullScreen, false, false, true);
		assertWindow(R.style.QSGame_Theme_Translucent_FullScreen, false, true, true);
	}

	/**
	 * Flags missing from the theme read as false, and a failure message names the style's entry.
	 */
	private void assertWindow(int style, boolean floating, boolean translucent, boolean fullscreen) {
		Resources.Theme theme = res.newTheme();
		theme.applyStyle(style, true);
		TypedArray window = theme.obtainStyledAttributes(new int[] { android.R.attr.windowIsFloating,
				android.R.attr.windowIsTranslucent, android.R.attr.windowFullscreen });
		assertArrayEquals(res.getResourceEntryName(style), new boolean[] { floating, translucent, fullscreen },
				new boolean[] { window.getBoolean(0, false), window.getBoolean(1, false), window.getBoolean(2, false) });
	}

	@Test
	public void styledAttributesResolve() {
		// Mimics layout XML that references resources, so the TypedArray must resolve these
		// references to ids and colour values.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.delSrc, "@drawable/qs_delete")
				.addAttribute(R.attr.dotColor, "@color/qs_line")
				.build();
		TypedArray delete = context.obtainStyledAttributes(attrs, R.styleable.ETWithDelete);
		assertEquals(R.drawable.qs_delete, delete.getResourceId(R.styleable.ETWithDelete_delSrc, 0));
		TypedArray dotted = context.obtainStyledAttributes(attrs, R.styleable.DottedLine);
		assertEquals(context.getColor(R.color.qs_line), dotted.getColor(R.styleable.DottedLine_dotColor, 0));
	}
}
