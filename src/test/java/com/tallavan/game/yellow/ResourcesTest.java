/*
 * Checks under Robolectric that the built resource table agrees with R: each R field resolves back
 * to its own name, two colours hold their expected values, and a drawable and a mipmap load.
 */
package com.tallavan.game.yellow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void everyIdInRNamesItsOwnResource() throws IllegalAccessException {
    Resources resources = app.getResources();
    int count = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        String name = BuildConfig.APPLICATION_ID + ":" + type.getSimpleName() + "/" + field.getName();
        // An id that points at a different type or entry returns another name here, so any
        // misnumbered resource fails.
        assertEquals(name, resources.getResourceName(field.getInt(null)));
        count++;
      }
    }
    // Adding or removing any R field changes this total.
    assertEquals(432 + 97 + 1 + 71, count);
  }

  @Test
  public void hexNamedColoursHaveTheirValueAndTransparentHasNoAlpha() {
    assertEquals(0xffbf8734, app.getColor(R.color.color_BF8734));
    // The unsigned shift keeps only the alpha byte.
    assertEquals(0, app.getColor(R.color.transparent) >>> 24);
  }

  @Test
  public void drawablesAndMipmapsLoad() {
    assertNotNull(app.getDrawable(R.drawable.yellow_circle));
    assertNotNull(app.getDrawable(R.mipmap.vip_privilege_member));
  }
}
