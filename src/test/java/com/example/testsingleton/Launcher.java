package com.example.testsingleton;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here, Robolectric, as Android's launcher would, and prints what the
 * start screen shows. Not one of the tests: README.md says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws InterruptedException {
        MainActivity main = MainActivityTest.launch();
        Thread.sleep(1000); // the update check
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = MainActivityTest.dialog();
        System.out.println("Dialog: " + MainActivityTest.title(dialog) + " / " + MainActivityTest.message(dialog));
        for (int id : new int[]{R.id.button2, R.id.btnProvaScatole, R.id.buttonSettings, R.id.buttonSupport}) {
            System.out.println("Button: " + ((Button) main.findViewById(id)).getText());
        }
    }
}
