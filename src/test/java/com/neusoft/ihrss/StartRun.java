/*
 * Walks the start flow the way a user would and prints to standard output the visible text of each
 * screen it reaches: the privacy dialog, then up to three screens after the launcher. It clicks
 * through welcome screens and stops at the first other screen. texts collects the text of visible
 * views depth-first, and lastClickable picks the view to click. There are no assertions; only
 * waitFor fails the run, and it does so if the launcher never finishes.
 */
package com.neusoft.ihrss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.ihrss.activity.InitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the launcher through the start flow against the server
 * stand-in, printing each screen reached and its visible text.
 */
public class StartRun extends ServerTestBase {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartFlowTest.PERMISSIONS);
        // Built directly instead of through StartFlowTest.launch so that the dialog can be printed
        // before its OK button is clicked.
        ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("隐私政策对话框", dialog.getWindow().getDecorView());
        dialog.findViewById(com.neusoft.ihrss.widget.R.id.okBtn).performClick();
        waitFor(() -> init.get().isFinishing());
        Activity current = init.get();
        for (int screen = 0; screen < 3; screen++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            // An intent with no component is implicit, so it is not a screen of the app that could
            // be built here.
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            final Activity shown = Robolectric.buildActivity(type, next).setup().get();
            // waitFor serves as a 1.5 s pause that keeps idling the main looper, so that network
            // answers and posted work reach the screen before its text is read.
            long until = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > until);
            print(type.getSimpleName(), shown.getWindow().getDecorView());
            View clickable = lastClickable(shown.getWindow().getDecorView());
            // Only welcome screens are clicked through; any other screen ends the run after it is
            // printed.
            if (clickable == null || !type.getSimpleName().equals("WelcomeActivity")) {
                break;
            }
            clickable.performClick();
            current = shown;
        }
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The last clickable view in depth-first order wins. For example, a root with clickable child
     * A and a child B that holds clickable C gives C. A clickable parent yields to any clickable
     * descendant it contains.
     */
    private static View lastClickable(View view) {
        View found = view.hasOnClickListeners() ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = lastClickable(((ViewGroup) view).getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }
}
