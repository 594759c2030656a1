/*
 * Drives the app from a line-based script the way React Native's JavaScript side would, and prints
 * everything observable to one stream. start must come first. It builds a ReactApplicationContext
 * over a proxied CatalystInstance, registers the app's own native modules and view managers by
 * name, and gives them a plain Activity. run turns each line into a method call, a view action, a
 * screen change, a push delivery or a device-state change. Nearly every action ends with idle, so
 * work posted to the main looper has run before anything is printed. activity holds the screen
 * that later lines act on, and it is replaced whenever a screen is started.
 */
package com.melnerio.example;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.google.firebase.messaging.RemoteMessage;
import com.melnerio.MainApplication;
import com.melnerio.MyFirebaseMessagingService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import xmcloud.XMQrCamera;

import static org.robolectric.Shadows.shadowOf;

/**
 * The JavaScript host's part, and no more: starts MainApplication, takes the packages from its
 * ReactNativeHost, creates each native module and view manager as React Native does, and plays
 * script lines as JS would. Events the app sends to JS and method results are printed.
 */
public class JsHost {
    private final PrintStream out;
    /**
     * Keyed by getName(). A later module with the same name replaces the earlier one. Iteration
     * follows the order of the packages.
     */
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    /**
     * Keyed by getName(), like modules, with the same replacement rule for duplicate names.
     */
    public final Map<String, ViewManager> managers = new LinkedHashMap<>();
    /**
     * Filled by createView under the script's tag. Reusing a tag replaces the map entry, but the
     * earlier view stays in the content layout.
     */
    public final Map<Integer, View> views = new LinkedHashMap<>();
    /**
     * The manager that created each tag's view, so command and prop reach the right manager
     * without naming it again.
     */
    private final Map<Integer, ViewManager> viewManagers = new LinkedHashMap<>();
    /**
     * Event lines in the order they were sent. The list is synchronized because JS-module proxies
     * are called from the app's own threads as well as the main thread.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public MainApplication app;
    public ReactApplicationContext reactContext;
    public Activity activity;

    public JsHost(PrintStream out) {
        this.out = out;
    }

    /** Starts the app and registers every module and view manager of its packages. */
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Runs before any package code, so native-library loads during module creation do nothing.
        SoLoader.setInTestMode();
        // Sends android.util.Log output, the app's own logging included, to the same stream as the
        // script output.
        ShadowLog.stream = out;
        app = (MainApplication) RuntimeEnvironment.getApplication();
        reactContext = new ReactApplicationContext(app);
        // The context needs its catalyst instance before modules are created, because modules ask
        // it for queues and JS modules.
        reactContext.initializeWithInstance(catalyst());
        // getPackages is not public, so it is reached by reflection. Looking it up on
        // ReactNativeHost still dispatches to the app's override when it is invoked.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        ReactNativeHost host = app.getReactNativeHost();
        for (ReactPackage p : (List<ReactPackage>) getPackages.invoke(host)) {
            if (p.getClass().getName().startsWith("com.facebook.")) {
                continue; // React Native's own core package: the JS runtime's, not the app's
            }
            for (NativeModule m : p.createNativeModules(reactContext)) {
                modules.put(m.getName(), m);
                out.println("module " + m.getName() + " (" + m.getClass().getName() + ")");
            }
            for (ViewManager vm : (List<ViewManager>) p.createViewManagers(reactContext)) {
                managers.put(vm.getName(), vm);
                out.println("viewManager " + vm.getName() + " (" + vm.getClass().getName() + ")");
            }
        }
        // A bare Activity driven through its setup lifecycle. Its content is a FrameLayout, so
        // createView can add views under android.R.id.content.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        // Hands the activity to the context, so modules that ask for the current activity get this
        // one and resume listeners are told.
        reactContext.onHostResume(activity);
    }

    /** Runs one script line. */
    public void run(String line) throws Exception {
        // Blank lines and lines starting with # are skipped without being echoed.
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        out.println("> " + line);
        // The line is split into at most four words, so the last word keeps the rest of the line,
        // spaces included. For example, "call Wifi connect [1, true]" gives call, Wifi, connect
        // and "[1, true]".
        String[] w = line.split("\\s+", 4);
        switch (w[0]) {
            case "call": // call Module method [json args]
                // When no arguments are given, an empty JSON array is used.
                call(w[1], w[2], new JSONArray(w.length > 3 ? w[3] : "[]"));
                break;
            case "view": // view Manager tag
                createView(w[1], Integer.parseInt(w[2]));
                break;
            case "command": // command tag name [json args]
                command(Integer.parseInt(w[1]), w[2], new JSONArray(w.length > 3 ? w[3] : "[]"));
                break;
            case "prop": // prop tag name json-value
                // Wrapping the value in brackets lets any JSON value, a bare number or string
                // included, be parsed by JSONArray. For example, "prop 5 enabled true" yields
                // Boolean.TRUE.
                prop(Integer.parseInt(w[1]), w[2], new JSONArray("[" + w[3] + "]").get(0));
                break;
            case "start": // start ActivityClass [json extras]
                // The extras run from the first '{' in the whole line to its end, not from w, so
                // the JSON may contain spaces.
                startActivity(w[1], new JSONObject(w.length > 2 ? line.substring(line.indexOf('{')) : "{}"));
                break;
            // The text is everything after the first occurrence of the id name in the line,
            // trimmed, so inner spaces survive. For example, "type name Ann Lee" sets "Ann Lee".
            case "type": // type idName text
                ((TextView) find(w[1])).setText(line.substring(line.indexOf(w[1]) + w[1].length()).trim());
                idle();
                break;
            case "click": // click idName
                find(w[1]).performClick();
                idle();
                // This runs after the click's posted work, so an activity started by the click
                // becomes the current screen.
                followStartedActivity();
                break;
            case "texts":
                // Only visible, non-empty texts are listed, in depth-first order.
                out.println("texts " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
                break;
            case "push": // push {json data}: the messaging service hands the app a push message
                Map<String, String> data = new LinkedHashMap<>();
                // Every value is stored in its string form, because the message data is a string
                // map. For example, {"n": 3} stores "3".
                JSONObject o = new JSONObject(line.substring(line.indexOf('{')));
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    data.put(k, String.valueOf(o.get(k)));
                }
                push(s -> s.onMessageReceived(new RemoteMessage.Builder("host@fcm").setData(data).build()));
                break;
            case "token": // token value: the messaging service hands the app a new token
                push(s -> s.onNewToken(w[1]));
                break;
            case "umeng": // umeng {json message}: Umeng's push agent hands its message handler a message
                // The handler that PushAgent holds for the app receives the message; idle then
                // runs what it posted.
                PushAgent.getInstance(app).getMessageHandler()
                        .handleMessage(app, new UMessage(new JSONObject(line.substring(line.indexOf('{')))));
                idle();
                break;
            case "server": // server StandInClass: its start() (static, or of a new one) binds it on loopback
                // The class is loaded by name. start() is invoked with no target when it is
                // static, otherwise on a new instance from the public no-argument constructor. Its
                // return value is printed.
                Class<?> server = Class.forName(w[1]);
                java.lang.reflect.Method start = server.getMethod("start");
                out.println("server " + start.invoke(java.lang.reflect.Modifier.isStatic(start.getModifiers()) ? null : server.getConstructor().newInstance()));
                break;
            case "wifi": // wifi ssid: the phone is on that Wi-Fi
                // Only the SSID is set. The WifiManager shadow then reports this connection info
                // to the app.
                WifiInfo wifi = ShadowWifiInfo.newInstance();
                shadowOf(wifi).setSSID(w[1]);
                shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
                break;
            case "scan": // scan devId name ssid password: a stand-in camera that knows that router reads the QR code shown
                // The line is split into at most five words, so the password, the last word, may
                // contain spaces.
                String[] c = line.split("\\s+", 5);
                // The camera gets the device id and name plus the router's SSID and password,
                // scans the current screen's decor view, and its result is printed.
                out.println("scan " + new XMQrCamera(c[1], c[2]).router(c[3], c[4]).scan(activity.getWindow().getDecorView()));
                break;
            case "print": // the latest toast, the open dialog's texts and the images shown
                print();
                break;
            case "wait": // wait ms
                waitFor(Long.parseLong(w[1]));
                break;
            default:
                // Any other first word fails the line, and the exception reaches the script
                // runner.
                throw new IllegalArgumentException("unknown script line: " + line);
        }
    }

    public Object call(String module, String method, JSONArray args) throws Exception {
        NativeModule m = modules.get(module);
        for (Method x : m.getClass().getMethods()) {
            if (x.getName().equals(method) && x.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = x.getParameterTypes();
                Object[] values = new Object[types.length];
                int j = 0;
                // Callback and Promise parameters are built here and consume no JSON argument. The
                // other parameters take the args in order. For (String, Callback, int) with ["a",
                // 3], the values are "a", a callback and 3. opt returns null past the end, so
                // missing arguments arrive as null.
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == Callback.class ? callback(module + "." + method)
                            : types[i] == Promise.class ? promise(module + "." + method)
                            : convert(types[i], args.opt(j++));
                }
                Object result = x.invoke(m, values);
                // Idling before printing makes callbacks and events the method posted print ahead
                // of the result line.
                idle();
                // Only methods with a return value print a result line. Void methods report
                // through their callback or promise.
                if (x.getReturnType() != void.class) {
                    out.println("result " + module + "." + method + " " + result);
                }
                return result;
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + module + "." + method);
    }

    @SuppressWarnings("unchecked")
    public View createView(String manager, int tag) {
        ViewManager vm = managers.get(manager);
        // Created under a ThemedReactContext for the current activity, with the remaining
        // arguments passed as null. The view then goes into that activity's content.
        View v = vm.createView(tag, new ThemedReactContext(reactContext, activity), null, null, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(v);
        views.put(tag, v);
        viewManagers.put(tag, vm);
        idle();
        out.println("view " + manager + " tag=" + tag + " " + v.getClass().getName());
        return v;
    }

    @SuppressWarnings("unchecked")
    public void command(int tag, String name, JSONArray args) throws Exception {
        ViewManager vm = viewManagers.get(tag);
        // A name found in the manager's commands map is sent by its numeric id; otherwise it is
        // sent by name. For example, with the map {"play": 1}, "play" goes as 1 and "stop" goes as
        // "stop". A null map always sends names.
        Map<String, Integer> commands = vm.getCommandsMap();
        Integer id = commands == null ? null : commands.get(name);
        if (id != null) {
            // The cast holds because toJs turns a JSONArray into a JavaOnlyArray.
            vm.receiveCommand(views.get(tag), id, (ReadableArray) toJs(args));
        } else {
            vm.receiveCommand(views.get(tag), name, (ReadableArray) toJs(args));
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    public void prop(int tag, String name, Object value) throws Exception {
        // A one-entry diff map whose value is converted as JS would send it, so numbers arrive as
        // doubles. For example, "prop 3 volume 5" sets volume to 5.0.
        viewManagers.get(tag).updateProperties(views.get(tag),
                new ReactStylesDiffMap(JavaOnlyMap.of(name, toJs(value))));
        idle();
    }

    /** Runs the app's messaging service as Android would, then prints the lines it added to its token log. */
    public void push(Consumer<MyFirebaseMessagingService> delivery) throws Exception {
        // The line count before delivery marks where new lines begin, so only appended lines are
        // printed. A missing file counts as zero lines.
        File log = new File(Environment.getExternalStorageDirectory(), "exampleapp/token.txt");
        int before = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
        // Each delivery gets a newly built and created service, so no state is kept in the service
        // object between pushes.
        delivery.accept(Robolectric.buildService(MyFirebaseMessagingService.class).create().get());
        idle();
        List<String> lines = log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<>();
        for (String l : lines.subList(before, lines.size())) {
            out.println("token.txt " + l);
        }
    }

    public Activity startActivity(String className, JSONObject extras) throws Exception {
        Intent intent = new Intent(app, Class.forName(className));
        for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = extras.get(k);
            // Integer JSON values become int extras and booleans become boolean extras. Everything
            // else is put as a string, doubles and nested objects included. For example, {"id": 7,
            // "x": 1.5} gives int 7 and string "1.5".
            if (v instanceof Integer) intent.putExtra(k, (Integer) v);
            else if (v instanceof Boolean) intent.putExtra(k, (Boolean) v);
            else intent.putExtra(k, String.valueOf(v));
        }
        // setup drives the new activity through create, start and resume. It becomes the screen
        // for later lines, and the previous one is left as it was.
        activity = (Activity) Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent)
                .setup().get();
        idle();
        out.println("activity " + activity.getClass().getName());
        return activity;
    }

    /** A screen that the current one started becomes the screen the next lines act on. */
    private void followStartedActivity() throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each start is
        // followed once and only one per click. Intents without a component are not followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idle();
            out.println("activity " + activity.getClass().getName());
        }
    }

    /** A view of the current screen by its id name. */
    private View find(String idName) {
        // getIdentifier returns 0 for an unknown name.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = activity.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getName());
        }
        return v;
    }

    /** What a user sees beside the screen's texts: the latest toast, an open dialog, the images. */
    public void print() {
        if (ShadowToast.getLatestToast() != null) {
            out.println("toast " + ShadowToast.getTextOfLatestToast());
            // Resetting after printing means each toast prints once. A later print shows no toast
            // line unless a new toast appears.
            ShadowToast.reset();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is printed. Its texts list and images list are printed back
        // to back after "dialog".
        if (dialog != null && dialog.isShowing()) {
            out.println("dialog " + texts(dialog.getWindow().getDecorView(), new ArrayList<>())
                    + images(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        // Always printed, as [] when the screen shows no images.
        out.println("images " + images(activity.getWindow().getDecorView(), new ArrayList<>()));
    }

    /** Each visible image with a picture, as idName=WxH. */
    public static List<String> images(View v, List<String> into) {
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (v.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            Drawable d = ((ImageView) v).getDrawable();
            // Views without a positive id are listed as "image". The size is the drawable's
            // intrinsic size, for example logo=48x48, which is -1 for drawables that have none.
            into.add((v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "image")
                    + "=" + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                images(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Collects the non-empty text of every visible TextView, buttons and edit fields included,
     * depth-first into the given list and returns it. A hidden parent skips its subtree.
     */
    public static List<String> texts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Lets the main looper and the app's own threads run for ms milliseconds. */
    public void waitFor(long ms) throws InterruptedException {
        // Each step advances the main looper's clock by 10 ms and sleeps 10 ms of real time, so
        // delayed posts come due while the app's threads get real time. The loop runs at least
        // once, so "wait 0" still advances 10 ms.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        idle();
    }

    /**
     * Runs everything already due on the main looper without moving its clock. Delayed posts wait
     * for waitFor.
     */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Callback callback(String name) {
        // Every invocation prints, so a callback called twice prints two lines.
        return args -> out.println("callback " + name + " " + Arrays.toString(args));
    }

    /** A promise prints how it settles: resolve [value] or reject [code, message, ...]. */
    private Promise promise(String name) {
        // Any Promise method, resolve or any reject overload, prints its name and arguments.
        // Nothing is returned.
        return stub(Promise.class, (p, m, a) -> {
            out.println("callback " + name + " " + m.getName() + " " + Arrays.toString(a));
            return null;
        });
    }

    /**
     * A missing value or JSON null gives null. Numbers are narrowed to the parameter type, so 2.9
     * for an int gives 2. Booleans pass through. A String parameter takes any value's string form,
     * so 5 becomes "5". Any other type gets toJs's map, array or double.
     */
    private Object convert(Class<?> type, Object json) throws Exception {
        if (json == null || json == JSONObject.NULL) return null;
        if (type == int.class || type == Integer.class) return ((Number) json).intValue();
        if (type == double.class || type == Double.class) return ((Number) json).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) json).floatValue();
        if (type == boolean.class || type == Boolean.class) return json;
        if (type == String.class) return String.valueOf(json);
        return toJs(json);
    }

    /** JSON as React Native hands it to native code: numbers as doubles, maps and arrays Java-only. */
    public static Object toJs(Object json) throws Exception {
        // Converts nested structures recursively. For example, {"a": 1, "b": [true, null]} becomes
        // a map with a=1.0 and b=[true, null], where JSON null becomes a stored null.
        if (json instanceof JSONObject) {
            JavaOnlyMap map = new JavaOnlyMap();
            JSONObject o = (JSONObject) json;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = toJs(o.get(k));
                if (v == null) map.putNull(k);
                else if (v instanceof Double) map.putDouble(k, (Double) v);
                else if (v instanceof Boolean) map.putBoolean(k, (Boolean) v);
                else if (v instanceof String) map.putString(k, (String) v);
                else if (v instanceof JavaOnlyMap) map.putMap(k, (JavaOnlyMap) v);
                else map.putArray(k, (JavaOnlyArray) v);
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JavaOnlyArray array = new JavaOnlyArray();
            JSONArray a = (JSONArray) json;
            for (int i = 0; i < a.length(); i++) {
                Object v = toJs(a.get(i));
                if (v == null) array.pushNull();
                else if (v instanceof Double) array.pushDouble((Double) v);
                else if (v instanceof Boolean) array.pushBoolean((Boolean) v);
                else if (v instanceof String) array.pushString((String) v);
                else if (v instanceof JavaOnlyMap) array.pushMap((JavaOnlyMap) v);
                else array.pushArray((JavaOnlyArray) v);
            }
            return array;
        }
        if (json instanceof Number) return ((Number) json).doubleValue();
        // JSONObject.NULL becomes null. Strings and booleans pass through unchanged.
        return json == JSONObject.NULL ? null : json;
    }

    /** The host side of the bridge: JS modules the app asks for print what is sent to them. */
    private CatalystInstance catalyst() {
        // Every runOnQueue task runs at once on the calling thread, so work sent to any React
        // queue is synchronous. Boolean methods answer true, so checks asking whether the caller
        // is on the queue pass.
        MessageQueueThread queue = stub(MessageQueueThread.class, (p, m, a) -> {
            if (m.getName().equals("runOnQueue")) ((Runnable) a[0]).run();
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
        // Every queue getter of the configuration returns that one queue.
        ReactQueueConfiguration queues = stub(ReactQueueConfiguration.class,
                (p, m, a) -> m.getReturnType() == MessageQueueThread.class ? queue : null);
        // Player threads and the main thread ask for JS modules at once.
        Map<Class<?>, Object> jsModules = new ConcurrentHashMap<>();
        // Each JS-module interface is proxied once and cached. Every call on it records and prints
        // "event", the method name and the arguments. For example, emit("ready", null) prints
        // "event emit [ready, null]". deepToString shows the contents of array arguments.
        return stub(CatalystInstance.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getReactQueueConfiguration":
                    return queues;
                case "getJSModule":
                    Class<?> type = (Class<?>) a[0];
                    return jsModules.computeIfAbsent(type, t -> stub(t, (pp, mm, aa) -> {
                        String event = "event " + mm.getName() + " " + Arrays.deepToString(aa);
                        events.add(event);
                        out.println(event);
                        return null;
                    }));
                default:
                    // All other catalyst methods do nothing, answering false for booleans and null
                    // otherwise.
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    /**
     * Builds a JDK dynamic proxy, so type must be an interface. hashCode, equals and toString are
     * answered here by identity and as SimpleName@host, so the given handler never sees them.
     */
    private static <T> T stub(Class<T> type, InvocationHandler h) {
        InvocationHandler withObjectMethods = (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "hashCode": return System.identityHashCode(p);
                    case "equals": return p == a[0];
                    default: return type.getSimpleName() + "@host";
                }
            }
            return h.invoke(p, m, a);
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, withObjectMethods));
    }
}
