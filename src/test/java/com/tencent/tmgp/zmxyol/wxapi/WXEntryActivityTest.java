/*
 * Checks under Robolectric that WXEntryActivity is declared in the manifest, hands the intent it
 * was started with to YSDKApi, and then finishes.
 */
package com.tencent.tmgp.zmxyol.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void declaredEntryHandsItsIntentToTheSdkAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("code", "abc");
        // resolveActivity gives null for an activity the manifest does not declare, so this line
        // fails if the declaration goes.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();

        // The stub's handleIntent keeps its argument in lastIntent, so the extra shows which
        // intent reached the SDK.
        assertEquals("abc", YSDKApi.lastIntent.getStringExtra("code"));
        assertTrue(activity.isFinishing());
    }
}
