/*
 * Drives the anti-cheat command path and the popups under Robolectric against the TssSdk stub.
 * That stub keeps one queue of values per name: "name:value" adds to a queue, and a bare name
 * takes back the oldest value or null. Each popup reports its answer as "prefix:value" into the
 * queue named by its command. Reading that queue with ioctl shows what was reported, and null
 * means nothing was. setUp registers a fresh activity with TP2Sdk before each test, so
 * ActivityTracker and the popups have one to use.
 */
package com.tencent.tp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.tersafe2.TP2Sdk;
import com.tencent.tp.ui.ActionPopup;
import com.tencent.tp.ui.ConfirmPopup;
import com.tencent.tp.ui.RatingPopup;
import com.tencent.tp.ui.TipPopup;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CmdPopupTest {
   private Activity activity;

   @Before
   public void setUp() {
      activity = Robolectric.buildActivity(Activity.class).setup().get();
      TP2Sdk.setAppObject(TP2Sdk.APP_OBJECT_ACTIVITY, activity);
   }

   /**
    * Clicks a button on the newest dialog, then runs the main looper, because the dialog's button
    * handler posts the dismissal and the assertions must wait for it.
    */
   private static AlertDialog answer(int button) {
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      dialog.getButton(button).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      return dialog;
   }

   @Test
   public void engineCommandGoesAsFarAsTheHiddenNamesLetIt() {
      // Only setUp's setAppObject call has made this activity current.
      assertSame(activity, ActivityTracker.getCurrentActivity());
      // every hidden name is empty: each hop strips 7 characters and an empty rest resets
      TssJavaMethod.sendCmd("1234567");
      assertNull(ActivityTracker.getCurrentActivity());
   }

   @Test
   public void popupsReportThroughTheHandlersCallback() {
      CmdHandler handler = CmdHandler.getInstance();
      // activeCmd names the queue the callback writes to, which is why the answer is read with
      // ioctl("dialog").
      handler.activeCmd = "dialog";
      handler.activeView = new DialogPopup(activity, "pkg", "title", "OK", handler.callback);
      handler.activeView.show();
      assertFalse(answer(DialogInterface.BUTTON_POSITIVE).isShowing());
      assertEquals("pkg:1", TssSdk.ioctl("dialog"));
      // Answering clears activeView, so the handler holds no popup afterwards.
      assertNull(handler.activeView);

      // the slider reports once it reaches the popup's level
      AlertPopup alert = new AlertPopup(activity, "t", "label", "slide", 5, 3, handler.callback);
      TextView text = new TextView(activity);
      SeekBar bar = new SeekBar(activity);
      bar.setMax(5);
      // SeekListener gets the alert, which decides when to report, and the label it rewrites on
      // each change.
      bar.setOnSeekBarChangeListener(new SeekListener(alert, text));
      bar.setProgress(2);
      assertEquals(String.format(Locale.ENGLISH, "", "slide", 2), text.getText().toString());
      // Progress 2 is still below the popup's level of 3, so the queue is empty.
      assertNull(TssSdk.ioctl("dialog"));
      bar.setProgress(3);
      // Reaching 3 reports 1 under the alert's prefix "slide".
      assertEquals("slide:1", TssSdk.ioctl("dialog"));

      // a dialog closed by others reports 0
      alert.dialog = new AlertDialog.Builder(activity).create();
      alert.dialog.setOnDismissListener(new DismissListener(alert));
      alert.dialog.show();
      alert.dialog.dismiss();
      // Dialog dismissal reaches its listener through a message, so the looper must run before the
      // checks.
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(alert.dialog);
      // DismissListener clears the dialog field and reports 0.
      assertEquals("slide:0", TssSdk.ioctl("dialog"));
   }

   @Test
   public void uiPopupsAnswerTheEngineAndTimeOut() {
      new TipPopup(activity, "tip").show();
      assertEquals("tip", ShadowToast.getTextOfLatestToast());

      // The null prefix shows up as the text "null" in the report below.
      new ActionPopup(activity, "action", null, "title", "OK", "No", null).show();
      answer(DialogInterface.BUTTON_NEGATIVE);
      assertEquals("null:0", TssSdk.ioctl("action"));

      new ConfirmPopup(activity, "confirm", "pkg", "title", "detail", "OK", "No", "x").show();
      answer(DialogInterface.BUTTON_POSITIVE);
      assertEquals("pkg:1", TssSdk.ioctl("confirm"));

      new RatingPopup(activity, "rating", null, "title", "detail", "OK", "No", "5").show();
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      // The lookup relies on the layout: the rating bar is the first child of the first view in
      // the dialog's custom area.
      ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.custom);
      ((RatingBar) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).setRating(4);
      answer(DialogInterface.BUTTON_POSITIVE);
      // The rating set before OK, 4, is what gets reported.
      assertEquals("null:4", TssSdk.ioctl("rating"));

      new RatingPopup(activity, "rating", null, "title", "detail", "OK", "No", "5").show();
      dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
      // After 4 of the 5 seconds the popup was given, the dialog still shows.
      assertTrue(dialog.isShowing());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // By 5 seconds it has closed on its own.
      assertFalse(dialog.isShowing());
      // A timeout reports nothing, unlike AlertPopup's dismissal by others, which reports 0.
      assertNull(TssSdk.ioctl("rating"));
   }
}
