package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone would (see Host) and then plays a user's taps given in the system
 * property "steps", separated by ";":
 * type:ID=text, click:ID, text:Shown text, enter:ID (Done key), menu:ID (options menu),
 * drawer (toolbar's navigation icon), nav:ID (drawer item), search:query, back or back:n (n quick
 * presses), wait:ms (main-thread clock), settle:ms (real time), shot:name, mail:ID=address (types
 * the last reset code mailed there), pick:file (answers the camera or gallery with a picture),
 * expire (the backend ends every session), touch:ID=fraction (a tap at that fraction of its
 * width), drag:ID=fraction (of its height: < 0 scrolls on, > 0 pulls to refresh),
 * grant:permission, start (the launcher again). A screenshot is saved after every step under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() {
        Host host = new Host();
        host.start();
        host.shot("launch");
        String launcher = host.top().getClass().getName();
        host.until(() -> !host.top().getClass().getName().equals(launcher));
        host.settle(1000);
        host.shot("started");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            System.out.println("[host] step: " + step);
            switch (verb) {
                case "type":
                    host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "click":
                    host.click(arg);
                    break;
                case "text":
                    host.clickText(arg);
                    break;
                case "enter":
                    host.enter(arg);
                    break;
                case "menu":
                    host.menu(arg);
                    break;
                case "drawer":
                    host.drawer();
                    break;
                case "nav":
                    host.nav(arg);
                    break;
                case "search":
                    host.search(arg);
                    break;
                case "back":
                    for (int n = arg.isEmpty() ? 1 : Integer.parseInt(arg); n > 0; n--) {
                        host.back();
                    }
                    break;
                case "touch":
                    host.touch(arg.substring(0, arg.indexOf('=')), Float.parseFloat(arg.substring(arg.indexOf('=') + 1)));
                    break;
                case "drag":
                    host.drag(arg.substring(0, arg.indexOf('=')), Float.parseFloat(arg.substring(arg.indexOf('=') + 1)));
                    break;
                case "grant":
                    host.grant(arg);
                    break;
                case "start":
                    host.start();
                    break;
                case "wait":
                    host.idle(Long.parseLong(arg));
                    break;
                case "settle":
                    host.settle(Long.parseLong(arg));
                    break;
                case "shot":
                    break;
                case "mail":
                    host.type(arg.substring(0, arg.indexOf('=')),
                            Host.servers().backend().lastResetCode(arg.substring(arg.indexOf('=') + 1)));
                    break;
                case "pick":
                    host.answer(new java.io.File(arg));
                    break;
                case "expire":
                    Host.servers().backend().expireSessions();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            host.settle(800);
            if (host.top() == null) {
                System.out.println("[host] the app has finished");
                break;
            }
            host.shot(verb.equals("shot") ? arg : verb);
        }
    }
}
