/*
 * Checks that the service is declared in the manifest, then creates it under Robolectric, delivers
 * one start command and waits until the service has stopped itself.
 */
package com.cyremex.serivce;

import android.content.ComponentName;
import android.content.Context;

import com.cyremex.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyIntroServiceTest {

    @Test
    public void startedServiceRunsItsWorkAndStopsItself() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException when the component is not in the merged
        // manifest, and that exception fails the test through the throws clause.
        assertNotNull(context.getPackageManager().getServiceInfo(new ComponentName(context, CompanyIntroService.class), 0));
        final CompanyIntroService service = Robolectric.buildService(CompanyIntroService.class).create().startCommand(0, 1).get();
        AppTestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }
}
