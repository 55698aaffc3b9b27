/*
 * Checks that Robolectric builds the manifest's application as MainApplication, that its startup
 * logs a completed HyDJ init under the tag "opposdk", and that onTerminate is passed on to HyDJ.
 */
package com.welreria.train3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest
{
	@Test
	public void initialisesHyDJAndHandsOnTerminate()
	{
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(MainApplication.class, app.getClass());
		assertTrue(Logs.of("opposdk").contains(" init completed."));
		app.onTerminate();
		assertTrue(Logs.of("HyDJ").contains("onTerminate"));
	}
}
