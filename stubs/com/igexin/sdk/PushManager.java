// Stand-in for the Getui push SDK (a push service that can't be had): initialize gives this device a client id
// and hands it to the GTIntentService the manifest declares, as the SDK does; tags, alias and feedback are kept.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static PushManager instance;
    private String clientId;
    private String alias;
    private final List<String> tags = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Makes the client id here as 32 hex digits and calls both callbacks at once on this thread;
     * the real SDK gets the id from the Getui service later.
     */
    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        GTIntentService service = findService(context);
        if (service != null) {
            service.onReceiveOnlineState(context, true);
            service.onReceiveClientId(context, clientId);
        }
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public int setTag(Context context, Tag[] tagList, String sn) {
        if (clientId == null) {
            return 20001;
        }
        tags.clear();
        for (Tag tag : tagList) {
            tags.add(tag.getName());
        }
        return 0;
    }

    public boolean bindAlias(Context context, String alias) {
        if (clientId == null || alias == null || alias.isEmpty()) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    public String getAlias() {
        return alias;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + ":" + messageId + ":" + actionId);
        return true;
    }

    public List<String> getFeedback() {
        return feedback;
    }

    private static GTIntentService findService(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services == null) {
                return null;
            }
            for (ServiceInfo info : services) {
                Class<?> c = Class.forName(info.name);
                if (GTIntentService.class.isAssignableFrom(c)) {
                    // A plain instance, not one Android starts, so it has no base context.
                    return (GTIntentService) c.getDeclaredConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
