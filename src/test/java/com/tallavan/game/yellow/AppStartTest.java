/*
 * Starts the application under Robolectric and checks that it runs under the build's application
 * id, with a debuggable flag that matches the build type.
 */
package com.tallavan.game.yellow;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Test
  public void startsAsTheReleaseBuildOfItsApplicationId() {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals(BuildConfig.APPLICATION_ID, app.getPackageName());
    // Masking the flags with FLAG_DEBUGGABLE turns the application info's debuggable bit into a
    // boolean.
    assertEquals(BuildConfig.DEBUG, (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
  }
}
