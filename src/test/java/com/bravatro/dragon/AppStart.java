package com.bravatro.dragon;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import gameserver.Player;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start, not a test: launches the app on the phone and plays the lines of the file named by
 * -Dplay, one action each, printing after each what the screen shows. Lines:
 * tap ID | tapText TEXT | type ID TEXT | drag ID ID | back | close | launch | wait SECONDS | shot FILE.png |
 * server FIELD VALUE (the server stand-in's state, set before the launch) | press ID (a hidden view's click) | page HANDLER DATA (the web page calls the JS bridge's handler)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void play() throws Exception {
        Phone phone = new Phone();
        System.setSecurityManager(new Phone.AppEnd());
        try {
            boolean launched = false;
            for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
                String[] words = line.trim().split(" ", 2);
                String arg = words.length > 1 ? words[1] : "";
                if (words[0].equals("server")) {
                    Field field = Player.class.getField(arg.split(" ")[0]);
                    String value = arg.split(" ")[1];
                    field.set(phone.server.player, field.getType() == int.class ? Integer.valueOf(value)
                            : field.getType() == double.class ? Double.valueOf(value) : value);
                    continue;
                }
                if (!launched) {
                    launched = true;
                    phone.launch();
                    print(phone, "launch");
                }
                switch (words[0]) {
                    case "tap": phone.tap(arg); break;
                    case "tapText": phone.tapText(arg); break;
                    case "press": phone.press(arg); break;
                    case "type": phone.type((arg + " ").split(" ", 2)[0], (arg + " ").split(" ", 2)[1].trim()); break;
                    case "drag": phone.drag(arg.split(" ")[0], arg.split(" ")[1]); break;
                    case "back": phone.back(); break;
                    case "close": phone.close(); break;
                    case "launch": phone.launch(); break;
                    case "wait": phone.waitSeconds(Integer.parseInt(arg)); break;
                    case "shot": phone.screenshot(arg); break;
                    case "page":
                        String[] call = (arg + " ").split(" ", 2);
                        phone.asked.add("page got: " + phone.pageCalls("JsBridge", "callHandler", call[0], call[1].trim(), "answer"));
                        break;
                    default: continue;
                }
                print(phone, line.trim());
            }
        } catch (SecurityException e) {
            System.out.println("== " + e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static void print(Phone phone, String action) {
        System.out.println("== " + action);
        for (String request : phone.asked) {
            System.out.println("   " + request);
        }
        phone.asked.clear();
        System.out.println("   screen: " + (phone.front() == null ? "none" : phone.front().getClass().getSimpleName()));
        Dialog dialog = phone.dialog();
        if (dialog != null) {
            System.out.println("   dialog: " + dialog.getClass().getSimpleName());
        }
        String toast = phone.toast();
        if (toast != null) {
            System.out.println("   toast: " + toast);
        }
        if (phone.front() != null) {
            System.out.println("   texts: " + String.join(" | ", phone.texts()));
        }
    }
}
