package defaultpackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app config store. Configs are numbered entries and named switches, read from the bundled
 * asset config.json; setConfig replaces one of them by its key (the number, "switch", "keyword"). A config is asked for with its holder class, and
 * the answer is the holder's nested entry class: one entry for a JSON object, a list of entries for
 * a JSON array, null when the config is absent.
 */
public class ConfigCenter {
    private static final String ACTION_CONFIG_CHANGED = "com.braneria.camera.CONFIG_CHANGED_";
    private static ConfigCenter instance;
    private final Gson gson = new Gson();
    private JsonObject configs = new JsonObject();

    public static synchronized ConfigCenter getInstance() {
        if (instance == null) {
            instance = new ConfigCenter();
        }
        return instance;
    }

    public void init(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("config.json"), "UTF-8")) {
            configs = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            configs = new JsonObject();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfig(int id, Class<?> holder) {
        JsonElement value = configs.get(String.valueOf(id));
        if (value == null || value.isJsonNull()) {
            return null;
        }
        Class<?> entry = holder.getDeclaredClasses().length > 0 ? holder.getDeclaredClasses()[0] : holder;
        if (value.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : value.getAsJsonArray()) {
                list.add(gson.fromJson(element, entry));
            }
            return (T) list;
        }
        return (T) gson.fromJson(value, entry);
    }

    public void setConfig(String key, String json) {
        configs.add(key, JsonParser.parseString(json));
        notifyChanged(key);
    }

    public boolean getSwitch(String name) {
        JsonObject switches = configs.getAsJsonObject("switch");
        return switches != null && switches.has(name) && switches.get(name).getAsBoolean();
    }

    public String getString(String name) {
        return configs.has(name) ? configs.get(name).getAsString() : "";
    }

    /** The receiver hears a broadcast each time the config with this number is set. */
    public void registerReceiver(int id, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(AppContext.getContext())
                .registerReceiver(receiver, new IntentFilter(ACTION_CONFIG_CHANGED + id));
    }

    /** The receiver hears no more of the configs it was registered for. */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(receiver);
    }

    /** The ad presenter for an ad place, such as "app_exit". */
    public ResultItem getAdItem(String adTag) {
        return new ResultItem(AppContext.getContext(), 0L, adTag, null);
    }

    /** Tells the config's receivers; a change of the switches or the strategy (139) is posted as AppStrategyUpdateEvent. */
    private void notifyChanged(String key) {
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent(ACTION_CONFIG_CHANGED + key));
        if ("switch".equals(key) || "139".equals(key)) {
            EventBus.getDefault().post(new AppStrategyUpdateEvent());
        }
    }
}
